/*
 * Implements EntryDao by running each call through DBUtil.performBlocking on the AppDatabase it
 * was built with. Writes run in a transaction and reads run read-only. Batch writes copy the
 * caller's list and pass it, with this DAO, to DeferredQuery. queryEntriesByIds builds its SQL
 * with one placeholder per id.
 */
package feed.reader.app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.dao.DeferredQuery;
import app.dao.EntityInserter;
import app.dao.EntityUpdater;
import app.dao.EntryListQuery;
import app.dao.FeedQuery;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.entity.feed.EntryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of {@link EntryDao}.
 */
public final class EntryDao_Impl extends EntryDao {
   /**
    * Public, like the adapters below; DeferredQuery receives this DAO.
    */
   public final RoomDatabase __db;
   public final EntityInserter __insertAdapterOfEntryEntity;
   public final EntityUpdater __updateAdapterOfEntryEntity;

   public EntryDao_Impl(AppDatabase database) {
      super(database);
      this.__db = database;
      this.__insertAdapterOfEntryEntity = new EntityInserter(1);
      this.__updateAdapterOfEntryEntity = new EntityUpdater(0);
   }

   @Override
   public long insert(EntryEntity entry) {
      return DBUtil.performBlocking(this.__db, false, true,
            connection -> this.__insertAdapterOfEntryEntity.insertAndReturnId(connection, entry));
   }

   @Override
   public void insertAll(List<? extends EntryEntity> entries) {
      DBUtil.performBlocking(this.__db, false, true, new DeferredQuery(this, new ArrayList(entries), 1));
   }

   @Override
   public void updateAll(List<? extends EntryEntity> entries) {
      DBUtil.performBlocking(this.__db, false, true, new DeferredQuery(this, new ArrayList(entries), 0));
   }

   @Override
   public EntryEntity getById(int id) {
      return (EntryEntity) DBUtil.performBlocking(this.__db, true, false, new FeedQuery(id, 2));
   }

   @Override
   public List queryEntriesByIds(ArrayList ids) {
      StringBuilder builder = new StringBuilder("SELECT * FROM entries WHERE id IN (");
      // Adds one "?" per id, comma separated: three ids give "IN (?,?,?)". With no ids the clause
      // is "IN ()", which SQLite accepts and which matches nothing. A very long list can exceed
      // SQLite's limit on bound parameters.
      StringUtil.appendPlaceholders(builder, ids.size());
      // GROUP BY url collapses entries that share a url into one row, and SQLite picks which row
      // of a group is returned. Results are newest first by dateMillis, with ties broken by id.
      String sql = builder.append(") GROUP BY url ORDER BY dateMillis DESC, id").toString();
      // The SQL and the ids go together to EntryListQuery, which runs read-only outside a
      // transaction.
      return (List)DBUtil.performBlocking(this.__db, true, false, new EntryListQuery(0, sql, ids));
   }
}
