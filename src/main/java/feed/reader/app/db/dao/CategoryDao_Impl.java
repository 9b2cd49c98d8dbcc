/*
 * Runs each CategoryDao call as one blocking Room operation on this database. Writes run inside a
 * transaction and reads run read-only outside one. Row binding and SQL come from EntityInserter
 * and QueryFunction.
 */
package feed.reader.app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.dao.EntityInserter;
import queries.QueryFunction;

import feed.reader.app.db.entity.feed.CategoryEntity;

import java.util.List;

/**
 * Room's implementation of {@link CategoryDao}.
 */
public final class CategoryDao_Impl extends CategoryDao {
   private final RoomDatabase __db;
   private final EntityInserter __insertAdapterOfCategoryEntity = new EntityInserter(5);

   public CategoryDao_Impl(RoomDatabase __db) {
      super(__db);
      this.__db = __db;
   }

   @Override
   public long insert(CategoryEntity category) {
      // The flags after the database are read-only false and in-transaction true. The call blocks
      // until the insert ends and returns its row id.
      return DBUtil.performBlocking(__db, false, true,
            connection -> __insertAdapterOfCategoryEntity.insertAndReturnId(connection, category));
   }

   @Override
   public List<CategoryEntity> getAll() {
      // Runs read-only outside a transaction; the result comes back as Object and is cast to the
      // list type.
      return (List<CategoryEntity>) DBUtil.performBlocking(__db, true, false, new QueryFunction(4));
   }

   @Override
   public void deleteAll() {
      DBUtil.performBlocking(__db, false, true, new QueryFunction(5));
   }
}
