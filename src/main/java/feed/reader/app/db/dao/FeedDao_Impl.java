/*
 * Implements FeedDao as blocking Room calls on the given database. Inserts go through one insert
 * adapter, and reads go through the shared query objects, read-only and outside a transaction.
 */
package feed.reader.app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.dao.EntityInserter;
import app.dao.FeedQuery;
import queries.QueryFunction;

import feed.reader.app.db.entity.feed.FeedEntity;

import java.util.List;

/**
 * Room's implementation of {@link FeedDao}.
 */
public final class FeedDao_Impl extends FeedDao {
   private final RoomDatabase __db;
   private final EntityInserter __insertAdapterOfFeedEntity = new EntityInserter(4);

   public FeedDao_Impl(RoomDatabase __db) {
      super(__db);
      this.__db = __db;
   }

   @Override
   public void insertAll(List<FeedEntity> feeds) {
      // The whole list is inserted in one transaction, so a row that fails rolls back the others
      // from the same call. The block returns null because performBlocking expects a value.
      DBUtil.performBlocking(__db, false, true, connection -> {
         __insertAdapterOfFeedEntity.insert(connection, feeds);
         return null;
      });
   }

   @Override
   public List<FeedEntity> getFeeds() {
      return (List<FeedEntity>) DBUtil.performBlocking(__db, true, false, new QueryFunction(15));
   }

   @Override
   public FeedEntity getFeed(int id) {
      // The id goes to FeedQuery and the row comes back cast from Object.
      return (FeedEntity) DBUtil.performBlocking(__db, true, false, new FeedQuery(id, 8));
   }

   @Override
   public List<FeedEntity> getNotifyFeeds() {
      return (List<FeedEntity>) DBUtil.performBlocking(__db, true, false, new QueryFunction(11));
   }
}
