/*
 * Declares the youtube_video calls: batch insert and update, deletion of one video, and a paged
 * read of one kind's videos as a DataSource.Factory; database keeps the instance the
 * implementation runs on.
 */
package feed.reader.app.db.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.RoomDatabase;

import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

import java.util.List;

/**
 * Access to the youtube_video table.
 */
@Dao
public abstract class YoutubeVideoDao {
    public final RoomDatabase database;

    public YoutubeVideoDao(RoomDatabase database) {
        this.database = database;
    }

    public abstract void insertAll(List<YoutubeVideoEntity> videos);

    public abstract void updateAll(List<YoutubeVideoEntity> videos);

    public abstract void delete(YoutubeVideoEntity video);

    public abstract DataSource.Factory<Integer, YoutubeVideoEntity> byKind(int kindId);
}
