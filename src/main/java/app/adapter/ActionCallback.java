package app.adapter;

import app.util.AppUtils;

import app.ui.entries.FeedTabsFragment;

import app.ui.base.BaseFragment;

import app.callback.CallbackTask;
import app.callback.TaskCallback;

/**
 * Task callback whose kind picks how owner is cast; results and errors are ignored.
 */
public final class ActionCallback implements TaskCallback {

    public final int kind;
    public final BaseFragment owner;

    /**
     * Kind 0 expects a MavModuleFragment owner and any other kind a FeedTabsFragment, or the cast
     * in onCompleted throws.
     */
    public ActionCallback(int kind, BaseFragment target) {
        this.kind = kind;
        this.owner = target;
    }

    private final void ignoreResult(CallbackTask task) {
    }

    private final void ignoreError(CallbackTask task) {
    }

    @Override
    public final void onCompleted() {
        // Both branches only send a toolbar-clicked notice; requireContext throws
        // IllegalStateException if the fragment is no longer attached.
        switch (kind) {
            case 0:
                MavModuleFragment mModuleFrag = (MavModuleFragment) owner;
                AppUtils.notifyToolbarClicked(mModuleFrag.requireContext());
                break;
            default:
                FeedTabsFragment feedTabsFrag = (FeedTabsFragment) owner;
                AppUtils.notifyToolbarClicked(feedTabsFrag.requireContext());
                break;
        }
    }

    @Override
    public final void onTaskResult(CallbackTask task) {
    }
}
