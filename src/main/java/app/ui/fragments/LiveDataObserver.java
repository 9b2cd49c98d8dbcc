/*
 * One Observer class serves three LiveData sources of VideoListFragment. The kind chosen at
 * construction decides how the value is cast and which views change, and every call returns at
 * once while the fragment has no view.
 */
package app.ui.fragments;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.work.WorkInfo;

import java.util.List;

/**
 * VideoListFragment's observers: kind 0 the module's paged videos, kind 1 the refresh work, kind 2
 * the load-more work.
 */
public final class LiveDataObserver implements Observer<Object> {
    public final VideoListFragment fragment;
    public final int kind;

    public LiveDataObserver(VideoListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (fragment.getView() == null) return;
        switch (kind) {
            case 0: {
                PagedList list = (PagedList) value;
                fragment.adapter.differ.submitList(list);
                // The progress bar is hidden only once a non-empty list arrives; a null or empty
                // list leaves it as it is.
                if (list != null && !list.isEmpty() && fragment.getProgressBar() != null) {
                    fragment.getProgressBar().setVisibility(View.GONE);
                }
                return;
            }
            default: {
                boolean running = false;
                // Work counts as running if any WorkInfo is not finished; an empty list leaves
                // running false, so the indicators are hidden.
                for (WorkInfo info : (List<WorkInfo>) value) {
                    if (!info.getState().isFinished()) running = true;
                }
                if (kind == 1) {
                    // Refresh work only turns the indicators off here and never shows them.
                    if (!running && fragment.getSwipeRefreshLayout() != null) {
                        fragment.getSwipeRefreshLayout().setRefreshing(false);
                    }
                    if (!running && fragment.getProgressBar() != null) {
                        fragment.getProgressBar().setVisibility(View.GONE);
                    }
                } else if (fragment.getProgressBar() != null) {
                    fragment.getProgressBar().setVisibility(running ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
