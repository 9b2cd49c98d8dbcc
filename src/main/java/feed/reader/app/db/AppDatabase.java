/*
 * Declares the Room schema of nine tables and the DAOs that reach them, plus three static helpers.
 * create builds the instance with a caller-supplied query executor. install seeds the catalogue
 * only while the category table is empty. reloadModules swaps the YouTube module rows for a fresh
 * read of the catalogue asset. install and reloadModules block on the database, so they belong on
 * a worker thread, as MyApplication does with install.
 */
package feed.reader.app.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.concurrent.ExecutorHolder;

import feed.reader.app.db.dao.CategoryDao;
import feed.reader.app.db.dao.EntryDao;
import feed.reader.app.db.dao.EntrySearchDao;
import feed.reader.app.db.dao.FeedDao;
import feed.reader.app.db.dao.ModuleMavDao;
import feed.reader.app.db.dao.YoutubeSearchDao;
import feed.reader.app.db.dao.YoutubeVideoDao;
import feed.reader.app.db.entity.DummyEntity;
import feed.reader.app.db.entity.feed.CategoryEntity;
import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import feed.reader.app.db.entity.feed.EntrySearchEntityFts;
import feed.reader.app.db.entity.feed.FeedEntity;
import feed.reader.app.db.entity.modules.ModuleMavEntity;
import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity;
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

/**
 * The app's Room database. {@link #install} fills the feed catalogue on first start and
 * {@link #reloadModules} re-reads the video modules, both from {@link FeedCatalogue}.
 */
@Database(entities = {FeedEntity.class, CategoryEntity.class, EntryEntity.class, EntrySearchEntity.class,
        EntrySearchEntityFts.class, ModuleMavEntity.class, YoutubeVideoEntity.class, YoutubeSearchEntity.class,
        DummyEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    // The database file name; changing it gives an empty database, which install then seeds again.
    public static final String NAME = "feed_reader.db";

    public abstract EntryDao entryDao();

    public abstract EntrySearchDao entrySearchDao();

    public abstract FeedDao feedDao();

    public abstract CategoryDao categoryDao();

    // kindDao serves the mav_module table through ModuleMavDao.
    public abstract ModuleMavDao kindDao();

    public abstract YoutubeVideoDao videoDao();

    public abstract YoutubeSearchDao youtubeSearchDao();

    // Builds the database on the holder's threads; nothing is opened until the first query.
    public static AppDatabase create(Context context, ExecutorHolder executors) {
        // Uses the application context, so the database holds no activity. The query executor runs
        // Room's asynchronous queries.
        return Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, NAME)
                .setQueryExecutor(executors.executor)
                .build();
    }

    // Loads the catalogue when the database has no category yet (first start).
    public static void install(Context context, AppDatabase database) {
        // Any existing category row skips the whole load, so the asset is read only while the
        // table is empty, for example on first start or after the tables were cleared.
        if (database.categoryDao().getAll().isEmpty()) {
            FeedCatalogue.load(context).insertInto(database);
        }
    }

    // Replaces the YouTube module pages with the catalogue's.
    public static void reloadModules(Context context, AppDatabase database) {
        // Delete runs before insert, each as its own call, so rows for kinds since removed or
        // disabled in the asset disappear. Between the two calls the table holds no YouTube module
        // rows.
        database.kindDao().deleteYoutubeModules();
        database.kindDao().insertAll(FeedCatalogue.load(context).modules());
    }
}
