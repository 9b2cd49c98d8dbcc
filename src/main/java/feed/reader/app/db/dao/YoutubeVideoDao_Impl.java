/*
 * Room DAO for the youtube_video table: each of the three writes runs synchronously through
 * DBUtil.performBlocking, as a writable transaction on one connection, and hands the SQL to a
 * prebuilt adapter. byKind builds a paged source for the videos of one mav_module page that
 * reloads when the table changes. The write calls block the calling thread until the write
 * finishes.
 */
package feed.reader.app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.dao.EntityInserter;
import app.dao.EntityUpdater;
import app.dao.TableObservableQuery;

import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

import java.util.List;

/**
 * Room's implementation of {@link YoutubeVideoDao}.
 */
public final class YoutubeVideoDao_Impl extends YoutubeVideoDao {
   private final RoomDatabase __db;
   /**
    * The insert, update and delete adapters are created once per DAO and reused by every call;
    * each is built with its own numeric argument.
    */
   private final EntityInserter __insertAdapterOfYoutubeVideoEntity = new EntityInserter(2);
   private final EntityUpdater __updateAdapterOfYoutubeVideoEntity = new EntityUpdater(4);
   private final EntityUpdater __deleteAdapterOfYoutubeVideoEntity = new EntityUpdater(3);

   public YoutubeVideoDao_Impl(RoomDatabase __db) {
      super(__db);
      this.__db = __db;
   }

   @Override
   public void insertAll(List<YoutubeVideoEntity> videos) {
      // The arguments are the database, read-only false and in-transaction true, so a failure
      // partway through the list rolls back the whole list. The lambda returns null because the
      // block must yield a value.
      DBUtil.performBlocking(__db, false, true, connection -> {
         __insertAdapterOfYoutubeVideoEntity.insert(connection, videos);
         return null;
      });
   }

   @Override
   public void updateAll(List<YoutubeVideoEntity> videos) {
      DBUtil.performBlocking(__db, false, true,
            connection -> __updateAdapterOfYoutubeVideoEntity.handleMultiple(connection, videos));
   }

   @Override
   public void delete(YoutubeVideoEntity video) {
      DBUtil.performBlocking(__db, false, true,
            connection -> __deleteAdapterOfYoutubeVideoEntity.handle(connection, video));
   }

   @Override
   public DataSource.Factory<Integer, YoutubeVideoEntity> byKind(int kindId) {
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM youtube_video WHERE kindId = ? ORDER BY id", 1);
      statement.bindLong(1, kindId);
      return new DataSource.Factory<Integer, YoutubeVideoEntity>() {
         @Override
         public DataSource<Integer, YoutubeVideoEntity> create() {
            // Each create() call makes a new source that watches youtube_video, so any write to
            // that table invalidates it and the pager reloads.
            return new TableObservableQuery(__db, statement, new String[]{"youtube_video"}, 6);
         }
      };
   }
}
