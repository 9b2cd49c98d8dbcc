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
 * Room's implementation of {@link EntryDao}: context is the database, primary the insert adapter,
 * secondary the update adapter.
 */
public final class EntryDao_Impl extends EntryDao {
   public final Object context;
   public final Object primary;
   public Object secondary;

   public EntryDao_Impl(AppDatabase database) {
      super(database);
      this.context = database;
      this.primary = new EntityInserter(1);
      this.secondary = new EntityUpdater(0);
   }

   @Override
   public long insert(EntryEntity entry) {
      return DBUtil.performBlocking((RoomDatabase) this.context, false, true,
            connection -> ((EntityInserter) this.primary).insertAndReturnId(connection, entry));
   }

   @Override
   public void insertAll(List<? extends EntryEntity> entries) {
      DBUtil.performBlocking((RoomDatabase) this.context, false, true, new DeferredQuery(this, new ArrayList(entries), 1));
   }

   @Override
   public void updateAll(List<? extends EntryEntity> entries) {
      DBUtil.performBlocking((RoomDatabase) this.context, false, true, new DeferredQuery(this, new ArrayList(entries), 0));
   }

   @Override
   public EntryEntity getById(int id) {
      return (EntryEntity) DBUtil.performBlocking((RoomDatabase) this.context, true, false, new FeedQuery(id, 2));
   }

   @Override
   public List queryEntriesByIds(ArrayList ids) {
      StringBuilder builder = new StringBuilder("SELECT * FROM entries WHERE id IN (");
      StringUtil.appendPlaceholders(builder, ids.size());
      String sql = builder.append(") GROUP BY url ORDER BY dateMillis DESC, id").toString();
      return (List)DBUtil.performBlocking((RoomDatabase)this.context, true, false, new EntryListQuery(0, sql, ids));
   }
}
