// androidx FragmentTransaction.setCustomAnimations(), as the minifier inlined it into EntryDetailsActivity.onCreate (which now calls setCustomAnimations):
            transaction.enterAnim = R.anim.slide_up;
            transaction.exitAnim = R.anim.no_animation;
            /**
             * These are the same four values as in EntryDetailActivity; the 0 pop animations leave
             * back-stack pops without custom animation.
             */
            transaction.popEnterAnim = 0;
            transaction.popExitAnim = 0;
