/*
 * Asks the view model for more videos of this kind id and unique id; an isChannel() value of 1 is
 * passed as true.
 */
package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

/** VideoListFragment's list: at its end, the next page of the module's videos is requested. */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final VideoListFragment fragment;

    public ScrollListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count, and only when the list cannot scroll any further down, that
        // is, at its bottom.
        if (dy > 0 && !recyclerView.canScrollVertically(1) && fragment.getViewModel() != null) {
            fragment.getViewModel().loadMoreKindVideos(fragment.getKindId(), fragment.getUniqueId(), fragment.isChannel() == 1);
        }
    }
}
