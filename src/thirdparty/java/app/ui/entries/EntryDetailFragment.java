// androidx Fragment.setHasOptionsMenu(true), as the minifier inlined it into EntryDetailFragment.onCreate (which now calls setHasOptionsMenu):
        if (!mHasMenu) {
            mHasMenu = true;
            // The activity's menu is rebuilt only while the fragment is added and not hidden; a
            // repeat call does nothing.
            if (isAdded() && !isHidden()) {
                mHost.activity.invalidateOptionsMenu();
            }
        }
