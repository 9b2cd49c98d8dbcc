package app.ui.entries;

import A0.O_2;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.ExecutorService;

import app.adapter.CategoryLoader;
import app.view.FeedAdapter;
import app.viewmodel.EntryViewModel;
import app.model.G_2;
import app.model.w_2;

public final class FeedTabsObserver implements Observer {

  public final int kind;
  public final EntrySearchFragment host;

  public FeedTabsObserver(EntrySearchFragment host, int kind) {
    this.kind = kind;
    this.host = host;
  }

  @Override
  public final void onChanged(Object value) {
    // kind 0 takes a paged list for the adapter; any other value takes a plain list of entries.
    int i = this.kind;
    EntrySearchFragment host = this.host;
    switch (i) {
      case 0:
        O_2 pagedList = (O_2) value;
        if (pagedList != null) {
          FeedAdapter adapter = host.entryAdapter;
          if (adapter != null) {
            // A null adapter means the view is gone, and the update is dropped.
            adapter.differ.e(pagedList);
          }
        }
        return;

      default:

        List entries = (List) value;
        if (entries == null) {
          return;
        }

        if (entries.size() > 0) {
          G_2 firstItem = (G_2) entries.get(0);
          // If the first entry's state check fails, loading is still under way, so the progress
          // bar stays visible and no follow-up load starts.
          if (!w_2.b(firstItem.l)) {
            View view = host.progressBar;
            if (view != null) {
              view.setVisibility(View.VISIBLE);
            }
            return;
          }

          View view = host.progressBar;
          if (view != null) {
            view.setVisibility(View.INVISIBLE);
          }

          EntryViewModel viewModel = host.viewModel;
          String query = host.query;
          // Runs the follow-up load for the current query on the view model's background executor,
          // off the main thread.
          CategoryLoader categoryLoader = new CategoryLoader(viewModel, 2, query);
          ((ExecutorService) viewModel.executors.backgroundExecutor).execute(categoryLoader);
        }
        return;
    }
  }
}
