/*
 * Declares the entry_search calls: batch insert and update of search rows and a lookup of one row
 * by its link; database keeps the instance the implementation runs on.
 */
package feed.reader.app.db.dao;

import androidx.room.Dao;
import androidx.room.RoomDatabase;

import feed.reader.app.db.entity.feed.EntrySearchEntity;

import java.util.List;

/**
 * Access to the entry_search table (search hits).
 */
@Dao
public abstract class EntrySearchDao {
    public final RoomDatabase database;

    public EntrySearchDao(RoomDatabase database) {
        this.database = database;
    }

    public abstract void insertAll(List<? extends EntrySearchEntity> entries);

    public abstract void updateAll(List<? extends EntrySearchEntity> entries);

    public abstract EntrySearchEntity getByLink(String url);
}
