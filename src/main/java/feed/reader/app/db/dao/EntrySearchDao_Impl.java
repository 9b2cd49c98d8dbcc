/*
 * Implements EntrySearchDao as blocking Room calls on the given database. The two batch writes
 * copy the list and pass it, with this DAO, to ForwardingFunction inside a transaction. getByLink
 * runs read-only through EntryQueries. The adapters are public fields, so they can be reached
 * through the DAO handed to ForwardingFunction.
 */
package feed.reader.app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.dao.EntityInserter;
import app.dao.EntityUpdater;
import app.dao.ForwardingFunction;
import app.search.EntryQueries;

import feed.reader.app.db.entity.feed.EntrySearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of {@link EntrySearchDao}.
 */
public final class EntrySearchDao_Impl extends EntrySearchDao {
   public final RoomDatabase __db;
   public final EntityInserter __insertAdapterOfEntrySearchEntity = new EntityInserter(0);
   public final EntityUpdater __updateAdapterOfEntrySearchEntity = new EntityUpdater(1);

   public EntrySearchDao_Impl(RoomDatabase __db) {
      super(__db);
      this.__db = __db;
   }

   @Override
   public void insertAll(List<? extends EntrySearchEntity> entries) {
      // insertAll and updateAll build the same ForwardingFunction except for its last argument.
      DBUtil.performBlocking(__db, false, true, new ForwardingFunction(this, new ArrayList(entries), 0));
   }

   @Override
   public void updateAll(List<? extends EntrySearchEntity> entries) {
      DBUtil.performBlocking(__db, false, true, new ForwardingFunction(this, new ArrayList(entries), 1));
   }

   @Override
   public EntrySearchEntity getByLink(String url) {
      // The url goes to EntryQueries and the row comes back cast from Object.
      return (EntrySearchEntity) DBUtil.performBlocking(__db, true, false, new EntryQueries(url, 7));
   }
}
