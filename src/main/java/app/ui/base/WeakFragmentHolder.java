/*
 * Holds an EntryDetailFragment only through a WeakReference, so a pending load does not keep a
 * closed fragment in memory. loadEntries runs the related-entry query through Room synchronously
 * and returns its list.
 */
package app.ui.base;

import androidx.room.util.DBUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import app.search.EntryQueries;
import app.ui.entries.EntryDetailFragment;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.entity.feed.EntryEntity;

/**
 * Loads the related entries under an article (the latest entries other than this one), holding
 * the fragment weakly.
 */
public final class WeakFragmentHolder {
    public final WeakReference<EntryDetailFragment> reference;
    public final WeakReference<EntryDetailFragment> fragmentRef;

    public WeakFragmentHolder(EntryDetailFragment fragment) {
        this.reference = new WeakReference<>(fragment);
        // Both fields point at the same WeakReference.
        this.fragmentRef = reference;
    }

    @SuppressWarnings("unchecked")
    public List<EntryEntity> loadEntries() {
        EntryDetailFragment fragment = reference.get();
        // Returns null, not an empty list, when the fragment has been collected or is no longer
        // added, so callers must check for null.
        if (fragment == null || !fragment.isAdded()) {
            return null;
        }
        AppDatabase db = (AppDatabase) ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository().target;
        return (List<EntryEntity>) DBUtil.performBlocking(db.entryDao().database, true, false, new EntryQueries(fragment.entryLink, 4));
    }
}
