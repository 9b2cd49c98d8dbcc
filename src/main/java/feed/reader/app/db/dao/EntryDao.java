/*
 * Declares the entries table calls; the database field, set in the constructor, gives callers the
 * same Room instance for their own queries.
 */
package feed.reader.app.db.dao;

import androidx.room.Dao;
import androidx.room.RoomDatabase;

import feed.reader.app.db.entity.feed.EntryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the entries table. Callers also run the generated queries of app.dao on
 * {@link #database} themselves.
 */
@Dao
public abstract class EntryDao {
    public final RoomDatabase database;

    public EntryDao(RoomDatabase database) {
        this.database = database;
    }

    public abstract long insert(EntryEntity entry);

    public abstract void insertAll(List<? extends EntryEntity> entries);

    public abstract void updateAll(List<? extends EntryEntity> entries);

    public abstract EntryEntity getById(int id);

    /**
     * Takes and returns raw lists; the implementation keeps one row per url.
     */
    public abstract List queryEntriesByIds(ArrayList ids);
}
