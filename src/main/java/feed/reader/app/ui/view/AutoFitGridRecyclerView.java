/*
 * Turns a RecyclerView into a vertical grid whose column count is the measured width divided by
 * the android:columnWidth attribute. It also manages optional companion views for the empty,
 * error, load-more and recommended-title states. The visibility field keeps what the caller last
 * requested, while the update methods call super.setVisibility directly, so they can hide the list
 * without overwriting that request. Adapter changes reach the view through dataObserver, which
 * setAdapter moves from the old adapter to the new one. Each setter and setVisibility reruns the
 * update methods so the companions follow the item count.
 */
package feed.reader.app.ui.view;

import observers.ViewDataObserver;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridRecyclerView extends RecyclerView {
    /**
     * Attached only to the current adapter at any time.
     */
    public final ViewDataObserver dataObserver;

    public GridLayoutManager gridLayoutManager;

    public View emptyView,
            errorView,
            loadMoreButtonView,
            recommendedTitleView;

    /**
     * columnWidth stays -1 when the attribute is absent, which keeps a single column. visibility
     * is the caller's requested state, which may differ from the list's actual state.
     */
    public int columnWidth, visibility;


    public AutoFitGridRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        columnWidth = -1;
        dataObserver = new ViewDataObserver(0, AutoFitGridRecyclerView.this);
        try {
            if (attrs != null) {
                final int[] attrsArray = {
                        android.R.attr.columnWidth,
                };

                final TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
                // Reads the dimension in pixels, with -1 meaning unset.
                columnWidth = array.getDimensionPixelSize(0, -1);
                array.recycle();
            }

            // Starts with one span; onMeasure replaces the count once the width is known.
            gridLayoutManager = new GridLayoutManager(context, 1);
            setLayoutManager(gridLayoutManager);
        } catch (Exception e) {
            // layout setup failures are ignored
        }

        // Captures any XML visibility, because super has already applied the attributes.
        visibility = getVisibility();
    }

    public final void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            // The list hides whenever the empty view shows or the caller has hidden it.
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible && visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            super.setVisibility(emptyViewVisible || visibility != View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateLoadMoreButton() {
        if (loadMoreButtonView != null && getAdapter() != null) {
            final int itemCount = getAdapter().getItemCount();
            // Example: 9 items hide the button, 10 to 30 items show it, and 31 items hide it
            // again.
            final boolean loadMoreButtonVisible = itemCount >= 10 && itemCount <= 30;
            loadMoreButtonView.setVisibility(loadMoreButtonVisible && visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            // Uses the same list-visibility result as the other two update methods, so the order
            // in which the three run does not change the outcome.
            super.setVisibility(visibility == View.VISIBLE && (emptyView == null || itemCount > 0) ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateRecommendedTitle() {
        if (recommendedTitleView != null && getAdapter() != null) {
            final boolean recommendedTitleVisible = getAdapter().getItemCount() > 0;
            recommendedTitleView.setVisibility(recommendedTitleVisible && visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            super.setVisibility(visibility == View.VISIBLE && (emptyView == null || recommendedTitleVisible) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onMeasure(final int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        try {
            if (columnWidth > 0) {
                // Example: a measured width of 1080 px with 300 px columns gives 3 spans. A width
                // of 200 px gives 0, which is raised to 1.
                final int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
                gridLayoutManager.setSpanCount(spanCount);
            }
        } catch (Exception e) {
            // span updates failures are ignored
        }
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        // The observer is unhooked from the old adapter first, so that adapter's later changes no
        // longer drive these views.
        final Adapter oldAdapter = getAdapter();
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
        // A newly attached error view starts hidden; setVisibility hides it again on every call.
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
        // Applies the state, records it, and then recomputes the companions. Hiding the list
        // therefore also hides the empty, title and load-more views.
        super.setVisibility(visibility);
        this.visibility = visibility;
        if (errorView != null) errorView.setVisibility(View.GONE);
        updateEmptyView();
        updateRecommendedTitle();
        updateLoadMoreButton();
    }
}
