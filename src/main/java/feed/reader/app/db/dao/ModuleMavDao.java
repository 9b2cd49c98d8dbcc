/*
 * Declares the mav_module calls: FeedCatalogue.insertInto and AppDatabase.reloadModules insert
 * rows, reloadModules first calls deleteYoutubeModules, and the rest read or update rows.
 */
package feed.reader.app.db.dao;

import androidx.room.Dao;
import androidx.room.RoomDatabase;

import feed.reader.app.db.entity.modules.ModuleMavEntity;

import java.util.List;

/**
 * Access to the mav_module table (video module pages).
 */
@Dao
public abstract class ModuleMavDao {
    public final RoomDatabase database;

    public ModuleMavDao(RoomDatabase database) {
        this.database = database;
    }

    public abstract void insertAll(List<ModuleMavEntity> modules);

    public abstract void updateAll(List<ModuleMavEntity> modules);

    public abstract List<ModuleMavEntity> getAll();

    public abstract List<ModuleMavEntity> getYoutubeModules();

    public abstract void deleteYoutubeModules();
}
