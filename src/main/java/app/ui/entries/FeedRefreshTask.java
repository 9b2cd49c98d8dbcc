package app.ui.entries;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Spinner control for an entry list: 0 hides, 1 shows, any other type opens the pending entry.
 */
public final class FeedRefreshTask implements Runnable {

    public final EntryListFragment fragment;
    public final int type;

    public FeedRefreshTask(EntryListFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                SwipeRefreshLayout layout = fragment.swipeRefresh;
                if (layout != null) {
                    layout.setRefreshing(false);
                }
                break;
            }
            case 1: {
                SwipeRefreshLayout layout = fragment.swipeRefresh;
                if (layout != null) {
                    layout.setRefreshing(true);
                }
                break;
            }
            default: {
                // Opening is skipped once the fragment is detached or being removed.
                if (fragment.isAdded() && !fragment.removing) {
                    fragment.openEntry(fragment.pendingBundle);
                }
                break;
            }
        }
    }
}
