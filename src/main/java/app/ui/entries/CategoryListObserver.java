/*
 * Reacts to the list of WorkManager job states for a refresh started from an EntryListFragment2,
 * looking only at the first WorkInfo of each update. While that work is unfinished, it posts a
 * CategoryRefreshTask that turns on the swipe spinner. Once the work has finished, it records the
 * refresh through AppUtils under index and posts a task that turns the spinner off. The type field
 * only chooses which AppUtils record is written. Both types otherwise follow the same path.
 */
package app.ui.entries;

import app.util.AppUtils;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import androidx.work.WorkInfo;

/**
 * Same as the feed list observer but for a category list; type 0 marks a category updated, other
 * types a feed.
 */
public final class CategoryListObserver implements Observer {

    /**
     * Fragment whose swipeRefresh view is driven here; it also supplies the activity or context
     * used to record the finished refresh.
     */
    public final EntryListFragment2 fragment;
    public final int index;
    public final int type;

    public CategoryListObserver(EntryListFragment2 fragment, int index, int type) {
        this.type = type;
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onChanged(Object entryItems) {
        // A null or empty list does nothing, so the spinner keeps whatever state it had.
        List list = (List) entryItems;
        switch (type) {
            case 0: {
                if (list != null && !list.isEmpty()) {
                    // WorkInfo states count as finished when succeeded, failed or cancelled, so
                    // any of these ends the spinner and is recorded as refreshed.
                    if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                        SwipeRefreshLayout layout = fragment.swipeRefresh;
                        // The isRefreshing check keeps repeated unfinished updates from stacking
                        // show tasks; type 2 falls into CategoryRefreshTask's default branch,
                        // which shows the spinner.
                        if (layout != null && !layout.isRefreshing()) {
                            layout.postOnAnimationDelayed(new CategoryRefreshTask(fragment, 2), 150L);
                        }
                    } else {
                        AppUtils.setCategoryRefreshed(fragment.requireActivity(), index, true);
                        View view = fragment.swipeRefresh;
                        if (view != null) {
                            view.postOnAnimationDelayed(new CategoryRefreshTask(fragment, 0), 250L);
                        }
                    }
                }
                break;
            }
            default: {
                if (list != null && !list.isEmpty()) {
                    if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                        SwipeRefreshLayout layout = fragment.swipeRefresh;
                        if (layout != null && !layout.isRefreshing()) {
                            layout.postOnAnimationDelayed(new CategoryRefreshTask(fragment, 2), 150L);
                        }
                    } else {
                        // Same flow as the first branch, but the finished refresh is stored as a
                        // feed, using requireContext instead of requireActivity.
                        AppUtils.setFeedRefreshed(fragment.requireContext(), index, true);
                        View view = fragment.swipeRefresh;
                        if (view != null) {
                            view.postOnAnimationDelayed(new CategoryRefreshTask(fragment, 0), 250L);
                        }
                    }
                }
                break;
            }
        }
    }
}
