/*
 * Implements ModuleMavDao as blocking Room calls on the given database. Writes run in a
 * transaction through the insert or update adapter. Reads and the delete use shared QueryFunction
 * objects.
 */
package feed.reader.app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.dao.EntityInserter;
import app.dao.EntityUpdater;
import queries.QueryFunction;

import feed.reader.app.db.entity.modules.ModuleMavEntity;

import java.util.List;

/**
 * Room's implementation of {@link ModuleMavDao}.
 */
public final class ModuleMavDao_Impl extends ModuleMavDao {
   private final RoomDatabase __db;
   private final EntityInserter __insertAdapterOfModuleMavEntity = new EntityInserter(6);
   private final EntityUpdater __updateAdapterOfModuleMavEntity = new EntityUpdater(2);

   public ModuleMavDao_Impl(RoomDatabase __db) {
      super(__db);
      this.__db = __db;
   }

   @Override
   public void insertAll(List<ModuleMavEntity> modules) {
      // Each call inserts its whole list in one transaction. reloadModules' delete and this insert
      // are two separate transactions.
      DBUtil.performBlocking(__db, false, true, connection -> {
         __insertAdapterOfModuleMavEntity.insert(connection, modules);
         return null;
      });
   }

   @Override
   public void updateAll(List<ModuleMavEntity> modules) {
      // The block returns handleMultiple's result directly, so it needs no explicit null as
      // insertAll does.
      DBUtil.performBlocking(__db, false, true,
            connection -> __updateAdapterOfModuleMavEntity.handleMultiple(connection, modules));
   }

   @Override
   public List<ModuleMavEntity> getAll() {
      return (List<ModuleMavEntity>) DBUtil.performBlocking(__db, true, false, new QueryFunction(18));
   }

   @Override
   public List<ModuleMavEntity> getYoutubeModules() {
      return (List<ModuleMavEntity>) DBUtil.performBlocking(__db, true, false, new QueryFunction(16));
   }

   @Override
   public void deleteYoutubeModules() {
      // Runs as a write inside a transaction, unlike the reads above.
      DBUtil.performBlocking(__db, false, true, new QueryFunction(17));
   }
}
