/*
 * Holds the detail fragment weakly and, on load, submits the read task to the fragment's own
 * executor.
 */
package loader;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import app.exec.BackgroundTask;
import app.ui.entries.EntryDetailFragment;

/**
 * Loads one entry for the detail screen: BackgroundTask 14 reads the row off the main thread and
 * 15 renders it into the fragment.
 */
public final class EntryLoader {
    /**
     * Weak, so a pending loader does not keep a closed screen alive.
     */
    public final WeakReference<EntryDetailFragment> fragmentRef;
    public final int entryId;

    public EntryLoader(EntryDetailFragment fragment, int entryId) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.entryId = entryId;
    }

    public void load() {
        EntryDetailFragment fragment = fragmentRef.get();
        // A collected or detached fragment drops the load without notice; the cast needs
        // executorHolder.executor to be an ExecutorService.
        if (fragment != null && fragment.isAdded()) {
            ((ExecutorService) fragment.executorHolder.executor).execute(new BackgroundTask(this, 14, fragment));
        }
    }
}
