/*
 * Keeps EntryListFragment3's swipe spinner in step with background work for the item at position.
 * Kind 0 tracks a category and any other kind tracks a feed. While the first WorkInfo is
 * unfinished, it posts a RefreshRunnable that shows the spinner after 150 ms. Once that work
 * finishes, it marks the position as refreshed and posts a runnable that hides the spinner after
 * 250 ms.
 */
package app.ui.entries;

import app.util.AppUtils;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import androidx.work.WorkInfo;

public final class RefreshObserver implements Observer {

  public final int kind;
  public final EntryListFragment3 fragment;
  public final int position;

  public RefreshObserver(EntryListFragment3 fragment, int position, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public final void onChanged(Object value) {
    int kind = this.kind;
    int position = this.position;
    EntryListFragment3 fragment = this.fragment;
    List list = (List) value;
    switch (kind) {
      case 0:
        // A null or empty list is ignored. Only the first WorkInfo decides which branch runs.
        if (list != null && !list.isEmpty()) {
          if (!((WorkInfo) list.get(0)).getState().isFinished()) {
            SwipeRefreshLayout layout = fragment.swipeRefreshLayout;
            // Checking isRefreshing stops repeated updates from posting another show-spinner
            // runnable while the spinner is already visible.
            if (layout != null && !layout.isRefreshing()) {
              layout.postOnAnimationDelayed(new RefreshRunnable(fragment, 2), 150L);
            }
          } else {
            // requireActivity throws IllegalStateException if this update arrives after the
            // fragment has been detached.
            AppUtils.setCategoryRefreshed(fragment.requireActivity(), position, true);
            View view = fragment.swipeRefreshLayout;
            if (view != null) {
              view.postOnAnimationDelayed(new RefreshRunnable(fragment, 0), 250L);
            }
          }
        }
        return;
      default:
        if (list != null && !list.isEmpty()) {
          if (!((WorkInfo) list.get(0)).getState().isFinished()) {
            SwipeRefreshLayout layout = fragment.swipeRefreshLayout;
            if (layout != null && !layout.isRefreshing()) {
              layout.postOnAnimationDelayed(new RefreshRunnable(fragment, 2), 150L);
            }
          } else {
            // This is the feed counterpart of the category flag above, and requireContext throws
            // in the same way when the fragment is detached.
            AppUtils.setFeedRefreshed(fragment.requireContext(), position, true);
            View view = fragment.swipeRefreshLayout;
            if (view != null) {
              view.postOnAnimationDelayed(new RefreshRunnable(fragment, 0), 250L);
            }
          }
        }
        return;
    }
  }
}
