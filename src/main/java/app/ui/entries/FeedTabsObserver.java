/*
 * Observes LiveData for EntrySearchFragment, with its behaviour chosen by kind. Kind 0 pushes each
 * non-null paged list into the entry adapter's differ. Any other kind watches a list of WorkInfo:
 * while the first work item is unfinished it shows the progress bar. Once that item has finished,
 * it hides the bar and runs a CategoryLoader for the current query on the view model's executor.
 */
package app.ui.entries;

import androidx.paging.PagedList;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.ExecutorService;

import app.adapter.CategoryLoader;
import app.view.FeedAdapter;
import entries.EntrySearchViewModel;
import androidx.work.WorkInfo;

public final class FeedTabsObserver implements Observer {

  public final int kind;
  public final EntrySearchFragment host;

  public FeedTabsObserver(EntrySearchFragment host, int kind) {
    this.kind = kind;
    this.host = host;
  }

  @Override
  public final void onChanged(Object value) {
    int i = this.kind;
    EntrySearchFragment host = this.host;
    switch (i) {
      case 0:
        PagedList pagedList = (PagedList) value;
        // A null paged list, or a missing adapter, leaves the shown list unchanged.
        if (pagedList != null) {
          FeedAdapter adapter = host.entryAdapter;
          if (adapter != null) {
            adapter.differ.submitList(pagedList);
          }
        }
        return;

      default:

        List entries = (List) value;
        if (entries == null) {
          return;
        }

        // An empty list changes nothing. Only the first WorkInfo decides between waiting and
        // loading.
        if (entries.size() > 0) {
          WorkInfo firstItem = (WorkInfo) entries.get(0);
          if (!firstItem.getState().isFinished()) {
            View view = host.progressBar;
            if (view != null) {
              view.setVisibility(View.VISIBLE);
            }
            return;
          }

          View view = host.progressBar;
          if (view != null) {
            // INVISIBLE keeps the bar's layout space, so the results do not shift when it hides.
            view.setVisibility(View.INVISIBLE);
          }

          EntrySearchViewModel viewModel = host.viewModel;
          String query = host.query;
          // The loader takes the query read at the moment the work finished.
          CategoryLoader categoryLoader = new CategoryLoader(viewModel, 2, query);
          ((ExecutorService) viewModel.executorHolder.getValue()).execute(categoryLoader);
        }
        return;
    }
  }
}
