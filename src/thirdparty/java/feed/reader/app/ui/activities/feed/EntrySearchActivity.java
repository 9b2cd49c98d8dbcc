// androidx FragmentTransaction.setCustomAnimations(), as the minifier inlined it into EntrySearchActivity.onCreate (which now calls setCustomAnimations):
            ft.enterAnim = R.anim.enter_from_right;
            ft.exitAnim = R.anim.nochange;
            /**
             * Zero pop animations leave a back-stack pop of this transaction without custom
             * animation.
             */
            ft.popEnterAnim = 0;
            ft.popExitAnim = 0;
