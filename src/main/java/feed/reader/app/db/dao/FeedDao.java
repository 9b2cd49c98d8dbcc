/*
 * Declares the feed table calls: insertAll takes the rows FeedCatalogue builds, getFeed finds one
 * row by id, and getFeeds and getNotifyFeeds return lists.
 */
package feed.reader.app.db.dao;

import androidx.room.Dao;
import androidx.room.RoomDatabase;

import feed.reader.app.db.entity.feed.FeedEntity;

import java.util.List;

/**
 * Access to the feed table.
 */
@Dao
public abstract class FeedDao {
    public final RoomDatabase database;

    public FeedDao(RoomDatabase database) {
        this.database = database;
    }

    public abstract void insertAll(List<FeedEntity> feeds);

    public abstract List<FeedEntity> getFeeds();

    public abstract FeedEntity getFeed(int id);

    public abstract List<FeedEntity> getNotifyFeeds();
}
