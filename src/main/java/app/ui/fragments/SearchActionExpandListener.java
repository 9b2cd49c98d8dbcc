/*
 * Both callbacks return true, which lets the search action expand and collapse normally.
 */
package app.ui.fragments;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Expand listener of a search screen's search action (kind 0 the YouTube search, 1 the entry
 * search): the screen opens with the action expanded, so collapsing it leaves the screen.
 */
public final class SearchActionExpandListener implements MenuItem.OnActionExpandListener {

    public final int kind;
    public final Fragment fragment;

    public SearchActionExpandListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // getActivity may return null once the fragment is detached, and an activity that is
        // already finishing is left alone, so finish is not called twice.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        return true;
    }
}
