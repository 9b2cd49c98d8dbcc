package app.feed.viewmodel;

import app.rx.MaybeCallback;
import app.youtube.KeyedItem;

/**
 * A delivered value loads more results for the pending query. Completion without a value does
 * nothing.
 */
public final class RefreshCallback extends MaybeCallback {
    public final SearchViewModel viewModel;
    public RefreshCallback(SearchViewModel viewModel){
        this.viewModel = viewModel;
    }
    @Override
    public final void onSuccess(Object value) {
        KeyedItem item = (KeyedItem) value;
        SearchViewModel model = viewModel;
        model.loadMoreSearchResults(model.pendingQuery);
    }

    @Override
    public final void onComplete() {
    }
}
