/*
 * Paging boundary callback for search results: when the last loaded result is reached, it asks its
 * view model for another page of whatever query pendingQuery holds at that moment, and an empty
 * list triggers nothing.
 */
package app.feed.viewmodel;

import androidx.paging.PagedList;
import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity;

public final class RefreshCallback extends PagedList.BoundaryCallback {
    public final SearchViewModel viewModel;
    public RefreshCallback(SearchViewModel viewModel){
        this.viewModel = viewModel;
    }
    @Override
    public final void onItemAtEndLoaded(Object value) {
        YoutubeSearchEntity item = (YoutubeSearchEntity) value;
        SearchViewModel model = viewModel;
        model.loadMoreSearchResults(model.pendingQuery);
    }

    @Override
    public final void onZeroItemsLoaded() {
    }
}
