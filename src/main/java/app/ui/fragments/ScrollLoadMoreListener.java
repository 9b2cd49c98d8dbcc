/*
 * Requests more search results for the view model's pendingQuery each time a downward scroll
 * reaches the bottom of the list.
 */
package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

/** At the end of the results, the next page is asked for (the web page scrolls, or the API's next page). */
public final class ScrollLoadMoreListener extends RecyclerView.OnScrollListener {
    public final YoutubeSearchFragment fragment;

    public ScrollLoadMoreListener(YoutubeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A dy above zero filters out upward scrolls, and canScrollVertically(1) false means the
        // end is reached; nothing happens without a view model.
        if (dy > 0 && !recyclerView.canScrollVertically(1) && fragment.getViewModel() != null) {
            fragment.getViewModel().loadMoreSearchResults(fragment.getViewModel().pendingQuery);
        }
    }
}
