/*
 * Declares the category table calls used by AppDatabase.install and FeedCatalogue.insertInto;
 * database keeps the instance the implementation runs on.
 */
package feed.reader.app.db.dao;

import androidx.room.Dao;
import androidx.room.RoomDatabase;

import feed.reader.app.db.entity.feed.CategoryEntity;

import java.util.List;

/**
 * Access to the category table.
 */
@Dao
public abstract class CategoryDao {
    public final RoomDatabase database;

    public CategoryDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Returns the new row id, which insertInto gives to that category's feeds.
     */
    public abstract long insert(CategoryEntity category);

    public abstract List<CategoryEntity> getAll();

    public abstract void deleteAll();
}
