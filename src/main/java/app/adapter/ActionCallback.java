/*
 * Reacting only to a reselection of the current tab, this listener turns the tap into a
 * toolbar-clicked notification sent through AppUtils with the owning fragment's context.
 */
package app.adapter;

import app.util.AppUtils;

import app.ui.entries.FeedTabsFragment;

import app.ui.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener whose kind picks how owner is cast; only a reselected tab counts.
 */
public final class ActionCallback implements TabLayout.OnTabSelectedListener {

    public final int kind;
    public final BaseFragment owner;

    public ActionCallback(int kind, BaseFragment target) {
        this.kind = kind;
        this.owner = target;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab task) {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab task) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        switch (kind) {
            case 0:
                MavModuleFragment mModuleFrag = (MavModuleFragment) owner;
                AppUtils.notifyToolbarClicked(mModuleFrag.requireContext());
                break;
            // Any kind other than 0 requires owner to be a FeedTabsFragment, and the cast throws
            // ClassCastException otherwise.
            default:
                FeedTabsFragment feedTabsFrag = (FeedTabsFragment) owner;
                AppUtils.notifyToolbarClicked(feedTabsFrag.requireContext());
                break;
        }
    }

}
