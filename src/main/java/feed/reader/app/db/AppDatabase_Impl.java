/*
 * Supplies Room's runtime pieces for AppDatabase: the open delegate that holds the schema, the
 * invalidation tracker that tells observers which tables changed, the full table wipe, and one
 * lazily built DAO per accessor. Each DAO receives this database and is built at most once,
 * guarded by a volatile field and a lock on this instance, so all callers share it. The open
 * delegate calls initInvalidationTracker when a connection opens.
 */
package feed.reader.app.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.adapter2.AppDatabaseOpenDelegate;

import feed.reader.app.db.dao.CategoryDao;
import feed.reader.app.db.dao.CategoryDao_Impl;
import feed.reader.app.db.dao.EntryDao;
import feed.reader.app.db.dao.EntryDao_Impl;
import feed.reader.app.db.dao.EntrySearchDao;
import feed.reader.app.db.dao.EntrySearchDao_Impl;
import feed.reader.app.db.dao.FeedDao;
import feed.reader.app.db.dao.FeedDao_Impl;
import feed.reader.app.db.dao.ModuleMavDao;
import feed.reader.app.db.dao.ModuleMavDao_Impl;
import feed.reader.app.db.dao.YoutubeSearchDao;
import feed.reader.app.db.dao.YoutubeSearchDao_Impl;
import feed.reader.app.db.dao.YoutubeVideoDao;
import feed.reader.app.db.dao.YoutubeVideoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of {@link AppDatabase}; the schema lives in {@link AppDatabaseOpenDelegate}.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is volatile, so a thread that reads it as non-null also sees the fully built
     * DAO. The fields are written only inside the synchronized blocks below.
     */
    private volatile EntryDao _entryDao;
    private volatile EntrySearchDao _entrySearchDao;
    private volatile FeedDao _feedDao;
    private volatile CategoryDao _categoryDao;
    private volatile ModuleMavDao _moduleMavDao;
    private volatile YoutubeVideoDao _youtubeVideoDao;
    private volatile YoutubeSearchDao _youtubeSearchDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // A new delegate, bound to this database so it can reach initInvalidationTracker.
        return new AppDatabaseOpenDelegate(this);
    }

    // Called by the open delegate when a connection opens.
    public void initInvalidationTracker(SQLiteConnection connection) {
        // Lets the delegate, which lives in another package, start change tracking on the newly
        // opened connection.
        internalInitInvalidationTracker(connection);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Maps the FTS table to its content table, so observers of entries_fts are also told about
        // writes to entries.
        Map<String, String> shadowTablesMap = new HashMap<>(1);
        shadowTablesMap.put("entries_fts", "entries");
        // The schema has no views, so this map stays empty.
        Map<String, Set<String>> viewTables = new HashMap<>(0);
        // These nine names must match the entities in AppDatabase's @Database list. A table left
        // out here never notifies its observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "feed", "category", "entries",
                "entry_search", "entries_fts", "mav_module", "youtube_video", "youtube_search", "dummy_table");
    }

    @Override
    public void clearAllTables() {
        // Deletes from the same nine tables the tracker watches. The true argument tells Room the
        // schema has foreign keys, which it must account for during the deletes.
        performClear(true, "feed", "category", "entries", "entry_search", "entries_fts", "mav_module",
                "youtube_video", "youtube_search", "dummy_table");
    }

    @Override
    public EntryDao entryDao() {
        // Double-checked locking: the first read skips the lock once the DAO exists. The second
        // read, inside the lock, stops two threads that both saw null from building two DAOs. The
        // other accessors repeat this pattern.
        if (_entryDao == null) {
            synchronized (this) {
                if (_entryDao == null) {
                    _entryDao = new EntryDao_Impl(this);
                }
            }
        }
        return _entryDao;
    }

    @Override
    public EntrySearchDao entrySearchDao() {
        if (_entrySearchDao == null) {
            synchronized (this) {
                if (_entrySearchDao == null) {
                    _entrySearchDao = new EntrySearchDao_Impl(this);
                }
            }
        }
        return _entrySearchDao;
    }

    @Override
    public FeedDao feedDao() {
        if (_feedDao == null) {
            synchronized (this) {
                if (_feedDao == null) {
                    _feedDao = new FeedDao_Impl(this);
                }
            }
        }
        return _feedDao;
    }

    @Override
    public CategoryDao categoryDao() {
        if (_categoryDao == null) {
            synchronized (this) {
                if (_categoryDao == null) {
                    _categoryDao = new CategoryDao_Impl(this);
                }
            }
        }
        return _categoryDao;
    }

    @Override
    public ModuleMavDao kindDao() {
        if (_moduleMavDao == null) {
            synchronized (this) {
                if (_moduleMavDao == null) {
                    _moduleMavDao = new ModuleMavDao_Impl(this);
                }
            }
        }
        return _moduleMavDao;
    }

    @Override
    public YoutubeVideoDao videoDao() {
        if (_youtubeVideoDao == null) {
            synchronized (this) {
                if (_youtubeVideoDao == null) {
                    _youtubeVideoDao = new YoutubeVideoDao_Impl(this);
                }
            }
        }
        return _youtubeVideoDao;
    }

    @Override
    public YoutubeSearchDao youtubeSearchDao() {
        if (_youtubeSearchDao == null) {
            synchronized (this) {
                if (_youtubeSearchDao == null) {
                    _youtubeSearchDao = new YoutubeSearchDao_Impl(this);
                }
            }
        }
        return _youtubeSearchDao;
    }
}
