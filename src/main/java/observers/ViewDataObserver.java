/*
 * Refreshes a list's helper views after any adapter change. Inserts, removals and range changes
 * all route through onChanged, which casts view to the class chosen by kind and calls its update
 * methods.
 */
package observers;

import androidx.recyclerview.widget.RecyclerView;

import feed.reader.app.ui.view.AutoFitGridRecyclerView;
import feed.reader.app.ui.view.AutoFitStagGridRecyclerView;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;

/**
 * Keeps a list's empty view, recommended title and load-more button in step with its adapter;
 * kind picks the list class: 0 AutoFitGridRecyclerView, 1 AutoFitStagGridRecyclerView, any other
 * RecyclerEmptyErrorView.
 */
public final class ViewDataObserver extends RecyclerView.AdapterDataObserver {

    public final int kind;
    public final RecyclerView view;

    public ViewDataObserver(int kind, RecyclerView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onChanged() {
        // kind must match the view's real class, or the cast throws ClassCastException. The
        // staggered grid (kind 1) has no load-more update.
        switch (kind) {
            case 0: {
                AutoFitGridRecyclerView grid = (AutoFitGridRecyclerView) view;
                grid.updateEmptyView();
                grid.updateLoadMoreButton();
                grid.updateRecommendedTitle();
                break;
            }
            case 1: {
                AutoFitStagGridRecyclerView grid = (AutoFitStagGridRecyclerView) view;
                grid.updateEmptyView();
                grid.updateRecommendedTitle();
                break;
            }
            default: {
                RecyclerEmptyErrorView list = (RecyclerEmptyErrorView) view;
                list.updateEmptyView();
                list.updateLoadMoreButton();
                list.updateRecommendedTitle();
                break;
            }
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Positions and counts are not used: any change refreshes all helper views.
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    /**
     * Moves are not overridden and the base handler does nothing, so a pure move refreshes no
     * helper views.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }
}
