// androidx FragmentTransaction.setCustomAnimations(), as the minifier inlined it into YoutubeSearchActivity.onCreate (which now calls setCustomAnimations):
            ftb.enterAnim = R.anim.activity_fade_in;
            ftb.exitAnim = R.anim.activity_fade_out;
            /**
             * With both pop animations at 0, popping this transaction off the back stack runs no
             * custom animation.
             */
            ftb.popEnterAnim = 0;
            ftb.popExitAnim = 0;
