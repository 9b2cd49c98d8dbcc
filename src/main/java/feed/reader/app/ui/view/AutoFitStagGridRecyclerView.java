/*
 * Shows items in a vertical StaggeredGridLayoutManager whose span count is the measured width
 * divided by the android:columnWidth attribute, with a minimum of one. It keeps empty, error and
 * recommended-title companion views in step with the adapter's item count. The visibility field
 * holds the caller's request, and the update methods hide or show the list through
 * super.setVisibility without touching that request. This class has no load-more button.
 */
package feed.reader.app.ui.view;

import observers.ViewDataObserver;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class AutoFitStagGridRecyclerView extends RecyclerView {
    /**
     * Moved from the old adapter to the new one in setAdapter.
     */
    public final ViewDataObserver dataObserver;

    public StaggeredGridLayoutManager layoutManager;

    public View emptyView,
            errorView,
            recommendedTitleView;

    public int columnWidth, visibility;


    public AutoFitStagGridRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // -1 means no column width, which leaves the single starting span in place.
        columnWidth = -1;
        dataObserver = new ViewDataObserver(1, AutoFitStagGridRecyclerView.this);
        try {
            if (attrs != null) {
                final int[] attrsArray = {
                        android.R.attr.columnWidth,
                };

                final TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
                columnWidth = array.getDimensionPixelSize(0, -1);
                array.recycle();
            }

            // Starts with one vertical span until onMeasure knows the width.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            setLayoutManager(layoutManager);
        } catch (Exception e) {
            // layout setup failures are ignored
        }

        // Read after super so a visibility set in XML becomes the initial request.
        visibility = getVisibility();
    }

    public final void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible && visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            // Example: 0 items with a visible request shows the empty view and hides the list; 5
            // items hides the empty view and shows the list.
            super.setVisibility(emptyViewVisible || visibility != View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateRecommendedTitle() {
        if (recommendedTitleView != null && getAdapter() != null) {
            final boolean recommendedTitleVisible = getAdapter().getItemCount() > 0;
            recommendedTitleView.setVisibility(recommendedTitleVisible && visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            // Gives the same list visibility as updateEmptyView, so running both in either order
            // produces the same result.
            super.setVisibility(visibility == View.VISIBLE && (emptyView == null || recommendedTitleVisible) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onMeasure(final int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        try {
            if (columnWidth > 0) {
                // Example: a measured width of 900 px with 280 px columns gives 3 spans. A width
                // narrower than one column gives 0, which becomes 1.
                final int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
                layoutManager.setSpanCount(spanCount);
            }
        } catch (Exception e) {
            // span updates failures are ignored
        }
    }

    @Override
    public void setAdapter(final Adapter adapter) {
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
    }

    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setErrorView(final View errorView) {
        this.errorView = errorView;
        // The error view starts hidden when attached.
        if (errorView != null) errorView.setVisibility(View.GONE);
        updateEmptyView();
        updateRecommendedTitle();
    }

    public void setRecommendedTitleView(final View recommendedTitleView) {
        this.recommendedTitleView = recommendedTitleView;
        updateRecommendedTitle();
    }

    @Override
    public void setVisibility(final int visibility) {
        // Requested state is stored before the companions are recomputed from it.
        super.setVisibility(visibility);
        this.visibility = visibility;
        if (errorView != null) errorView.setVisibility(View.GONE);
        updateEmptyView();
        updateRecommendedTitle();
    }
}
