/*
 * Works through the layout manager of the fragment's emptyErrorView list, and does nothing when
 * that list or its layout manager is missing.
 */
package app.ui.fragments;

import android.os.Parcelable;

/** Kind 0: puts VideoListFragment's list back at the scroll position it had. */
public final class RestoreScrollTask implements Runnable {
    public final VideoListFragment fragment;
    public final int kind;
    public Parcelable state;

    public RestoreScrollTask(VideoListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.emptyErrorView != null && fragment.emptyErrorView.getLayoutManager() != null) {
            // The snapshot taken here is kept in state and handed straight back to the same layout
            // manager.
            state = fragment.emptyErrorView.getLayoutManager().onSaveInstanceState();
            fragment.emptyErrorView.getLayoutManager().onRestoreInstanceState(state);
        }
    }
}
