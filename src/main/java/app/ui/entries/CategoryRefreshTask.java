/*
 * Runnable posted onto an EntryListFragment2's views. Type 0 stops the swipe spinner, 1 opens the
 * fragment's pending entry, and any other value starts the spinner; this is why the category
 * observer posts 2 to show it.
 */
package app.ui.entries;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class CategoryRefreshTask implements Runnable {

    public final EntryListFragment2 fragment;
    public final int type;

    public CategoryRefreshTask(EntryListFragment2 fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                SwipeRefreshLayout layout = fragment.swipeRefresh;
                if (layout != null) {
                    // A null swipeRefresh makes the task do nothing, for both hiding and showing.
                    layout.setRefreshing(false);
                }
                break;
            }
            case 1: {
                // Opening is skipped once the fragment is detached or being removed.
                if (fragment.isAdded() && !fragment.removing) {
                    fragment.openEntry(fragment.pendingBundle);
                }
                break;
            }
            default: {
                SwipeRefreshLayout layout = fragment.swipeRefresh;
                if (layout != null) {
                    layout.setRefreshing(true);
                }
                break;
            }
        }
    }
}
