/*
 * Implements YoutubeSearchDao: insertAll writes the batch in one blocking transaction. getAll
 * wraps a fixed query in SearchLoaderFactory without touching the database.
 */
package feed.reader.app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.dao.EntityInserter;
import app.dao.SearchLoaderFactory;

import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity;

import java.util.List;

/**
 * Room's implementation of {@link YoutubeSearchDao}.
 */
public final class YoutubeSearchDao_Impl extends YoutubeSearchDao {
   public final RoomDatabase __db;
   private final EntityInserter __insertAdapterOfYoutubeSearchEntity = new EntityInserter(3);

   public YoutubeSearchDao_Impl(RoomDatabase __db) {
      super(__db);
      this.__db = __db;
   }

   @Override
   public void insertAll(List<YoutubeSearchEntity> results) {
      DBUtil.performBlocking(__db, false, true, connection -> {
         __insertAdapterOfYoutubeSearchEntity.insert(connection, results);
         return null;
      });
   }

   @Override
   public DataSource.Factory<Integer, YoutubeSearchEntity> getAll() {
      // Acquired with 0 arguments because the SQL has no parameters, and it has no ORDER BY.
      // Nothing is read here; the query and this DAO are only handed to the factory.
      return new SearchLoaderFactory(this, RoomSQLiteQuery.acquire("SELECT * FROM youtube_search", 0), 1);
   }
}
