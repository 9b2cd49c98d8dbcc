package app.ui.entries;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshRunnable implements Runnable {

  /**
   * 0 stops the refresh spinner, 1 opens the pending entry, and any other value starts the
   * spinner.
   */
  public final int kind;
  public final EntryListFragment3 fragment;

  public RefreshRunnable(EntryListFragment3 fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    EntryListFragment3 fragment = this.fragment;
    switch (kind) {
      case 0:
        {
          SwipeRefreshLayout layout = fragment.swipeRefreshLayout;
          // The layout is null once the view is gone, and the runnable then does nothing.
          if (layout != null) {
            layout.setRefreshing(false);
          }
          return;
        }
      case 1:
        // Opens the entry only while the fragment is attached and not being removed, because the
        // runnable may run after the fragment has left.
        if (fragment.isAdded() && !fragment.removing) {
          fragment.openEntry(fragment.pendingArgs);
        }
        return;
      default:
        {
          SwipeRefreshLayout layout = fragment.swipeRefreshLayout;
          if (layout != null) {
            layout.setRefreshing(true);
          }
          return;
        }
    }
  }
}
