/*
 * Declares the youtube_search calls: a batch insert and a read of all rows as a
 * DataSource.Factory, from which paging makes a new source each time the previous one is
 * invalidated.
 */
package feed.reader.app.db.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.RoomDatabase;

import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity;

import java.util.List;

/**
 * Access to the youtube_search table.
 */
@Dao
public abstract class YoutubeSearchDao {
    public final RoomDatabase database;

    public YoutubeSearchDao(RoomDatabase database) {
        this.database = database;
    }

    public abstract void insertAll(List<YoutubeSearchEntity> results);

    public abstract DataSource.Factory<Integer, YoutubeSearchEntity> getAll();
}
