/*
 * Finds out whether a link tapped inside an article belongs to a stored entry. execute queues
 * BackgroundTask 18 on the fragment's executor, and loadEntry runs the blocking query for the url.
 * The fragment is held weakly, so a closed screen is neither kept alive nor acted on.
 */
package app.data;

import androidx.room.util.DBUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import app.exec.BackgroundTask;
import app.search.EntryQueries;
import app.ui.entries.EntryDetailFragment;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.entity.feed.EntryEntity;

/**
 * Resolves a link tapped in an article: BackgroundTask 18 looks the url up in the entries, and 19
 * opens the entry found or else the link itself.
 */
public final class SearchResultDao {
    public final WeakReference<EntryDetailFragment> fragmentRef;
    public final String url;

    public SearchResultDao(EntryDetailFragment fragment, String url) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.url = url;
    }

    public void execute() {
        EntryDetailFragment fragment = fragmentRef.get();
        // Nothing is queued once the fragment has been collected or detached, so a late tap does
        // no work.
        if (fragment != null && fragment.isAdded()) {
            ((ExecutorService) fragment.executorHolder.executor).execute(new BackgroundTask(this, 18, fragment));
        }
    }

    public EntryEntity loadEntry() {
        EntryDetailFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        AppDatabase db = (AppDatabase) ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository().target;
        // The call blocks the calling thread until the read-only query ends, so it belongs on the
        // executor thread that execute uses.
        return (EntryEntity) DBUtil.performBlocking(db.entryDao().database, true, false, new EntryQueries(url, 3));
    }
}
