/*
 * Extends RecyclerView with optional empty, error, load-more and recommended-title companion views
 * whose visibility follows the adapter's item count. Unlike the two grid views, it sets no layout
 * manager and no column count of its own. The visibility field holds the caller's request. The
 * update methods call super.setVisibility so they can hide the list, for example when it is empty,
 * without losing that request. dataObserver moves to each new adapter in setAdapter.
 */
package feed.reader.app.ui.view;

import observers.ViewDataObserver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerEmptyErrorView extends RecyclerView {
    public final ViewDataObserver dataObserver;

    public View emptyView,
            errorView,
            loadMoreButtonView,
            recommendedTitleView;

    public int visibility;


    public RecyclerEmptyErrorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        dataObserver = new ViewDataObserver(2, RecyclerEmptyErrorView.this);
        // Captures the XML visibility as the initial requested state.
        visibility = getVisibility();
    }

    public final void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible && visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            // The list shows only when it has items and the caller asked for it to be visible.
            super.setVisibility(emptyViewVisible || visibility != View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateLoadMoreButton() {
        if (loadMoreButtonView != null && getAdapter() != null) {
            final int itemCount = getAdapter().getItemCount();
            // Example: 15 items show the button; 5 or 40 items hide it.
            final boolean loadMoreButtonVisible = itemCount >= 10 && itemCount <= 30;
            loadMoreButtonView.setVisibility(loadMoreButtonVisible && visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            super.setVisibility(visibility == View.VISIBLE && (emptyView == null || itemCount > 0) ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateRecommendedTitle() {
        if (recommendedTitleView != null && getAdapter() != null) {
            final boolean recommendedTitleVisible = getAdapter().getItemCount() > 0;
            recommendedTitleView.setVisibility(recommendedTitleVisible && visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            // Matches the list visibility computed by the other update methods, so calling them in
            // any order gives the same result.
            super.setVisibility(visibility == View.VISIBLE && (emptyView == null || recommendedTitleVisible) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        // Detaches from the previous adapter so its notifications stop driving these views.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        updateEmptyView();
        updateRecommendedTitle();
        updateLoadMoreButton();
    }

    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setErrorView(final View errorView) {
        this.errorView = errorView;
        // The error view is hidden on attach and again on every setVisibility call.
        if (errorView != null) errorView.setVisibility(View.GONE);
        updateEmptyView();
        updateRecommendedTitle();
        updateLoadMoreButton();
    }

    public void setLoadMoreButtonView(final View loadMoreButtonView) {
        this.loadMoreButtonView = loadMoreButtonView;
        updateLoadMoreButton();
    }

    public void setRecommendedTitleView(final View recommendedTitleView) {
        this.recommendedTitleView = recommendedTitleView;
        updateRecommendedTitle();
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        // Records the request before rerunning the updates, which then hide every companion when
        // the list is hidden.
        this.visibility = visibility;
        if (errorView != null) errorView.setVisibility(View.GONE);
        updateEmptyView();
        updateRecommendedTitle();
        updateLoadMoreButton();
    }
}
