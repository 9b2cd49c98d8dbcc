/*
 * Defines, creates, migrates and checks the SQLite schema of a feed reader database through Room's
 * open-delegate hooks. The schema covers categories, feeds, entries, a search copy of entries, an
 * FTS4 index over entry titles and content, modules, videos and video search results. Room runs
 * createAllTables on a fresh database, onOpen on every open, onPreMigrate and onPostMigrate around
 * migrations, and onValidateSchema to compare the expected structure with what SQLite reports. The
 * same SQL text and column rules are repeated across creation, post-migration and validation, so a
 * schema change has to be made in every place at once.
 */
package app.adapter2;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import feed.reader.app.db.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import kotlin.jdk7.AutoCloseableKt;

/**
 * Room open delegate for the app database: creates, drops and validates the schema.
 */
public final class AppDatabaseOpenDelegate extends RoomOpenDelegate {
    /**
     * Generated database object, set once in the constructor; onOpen uses it to start its
     * invalidation tracker on each opened connection.
     */
    public final AppDatabase_Impl database;

    /**
     * The 1 passed to the superclass is the schema version Room compares with the version stored
     * in the database file; a mismatch routes opening through migration instead of plain
     * validation.
     */
    public AppDatabaseOpenDelegate(AppDatabase_Impl appDatabase_Impl) {
        // The first hash is the identity hash also written into room_master_table in createAllTables; the two
        // must change together whenever the schema changes, or an opened database will not match
        // its recorded identity.
        super(1, "092c43f6e2c135b8b5883a97fbbf77f3", "dd6819445b8ab3895a2ca2377739e273");
        this.database = appDatabase_Impl;
    }

    // Creates all tables, indices, FTS triggers and the Room master table.
    @Override // K0.I_2
    public final void createAllTables(SQLiteConnection sqlDatabase) {

        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `feed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER NOT NULL, `title` TEXT, `feedUrl` TEXT, `siteUrl` TEXT, `googleBlogId` TEXT, `orderBy` TEXT, `iconUrl` TEXT, `maxResults` INTEGER NOT NULL, `hasIcon` INTEGER NOT NULL, `isJson` INTEGER NOT NULL, `isFetch` INTEGER NOT NULL, `isNotify` INTEGER NOT NULL, `isSearch` INTEGER NOT NULL, `isShowInHome` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL, `isOpenInBrowser` INTEGER NOT NULL, FOREIGN KEY(`categoryId`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Plain index on the foreign key column, so cascading deletes and lookups by category do
        // not scan the whole feed table.
        SQLite.execSQL(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_feed_categoryId` ON `feed` (`categoryId`)");
        // Unique on feedUrl: a second insert with the same URL fails with a constraint error
        // unless the insert names a conflict strategy. Rows with NULL feedUrl never collide,
        // because SQLite treats NULLs as distinct in unique indexes.
        SQLite.execSQL(sqlDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS `index_feed_feedUrl` ON `feed` (`feedUrl`)");
        // title is NOT NULL here and unique through the next index, so every category needs a name
        // and two categories cannot share one.
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `isExpanded` INTEGER NOT NULL, `orderNum` INTEGER NOT NULL)");
        SQLite.execSQL(sqlDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS `index_category_title` ON `category` (`title`)");

        // Entries cascade from feed, so deleting a category first removes its feeds and then,
        // through this key, their entries. The INTEGER NOT NULL columns have no default, so every
        // insert has to supply them.
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedId` INTEGER NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `streamData` TEXT, `excerpt` TEXT, `isUnread` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `feedTitle` TEXT, `isShowInHome` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL, `isOpenInBrowser` INTEGER NOT NULL, FOREIGN KEY(`feedId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_entries_feedId` ON `entries` (`feedId`)");
        // Same columns as entries plus timeStamp, with its own cascading key to feed. It is a
        // separate table, so nothing here copies rows between the two.
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `entry_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER NOT NULL, `feedId` INTEGER NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `streamData` TEXT, `excerpt` TEXT, `isUnread` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `feedTitle` TEXT, `isShowInHome` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL, `isOpenInBrowser` INTEGER NOT NULL, FOREIGN KEY(`feedId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_entry_search_feedId` ON `entry_search` (`feedId`)");
        // External-content FTS4 table: content=`entries` means entries_fts keeps only the
        // full-text index and reads title and content back from entries by rowid. The four
        // triggers below are the only thing keeping that index in step with entries.
        SQLite.execSQL(sqlDatabase, "CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)");
        // The old index row has to be removed before the entries row changes, because an
        // external-content FTS4 table reads the current content row to know which tokens to
        // delete. Running it after the update would leave stale tokens behind.
        SQLite.execSQL(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
        SQLite.execSQL(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
        // Together with the BEFORE UPDATE trigger this turns every update into a delete plus a
        // reinsert. For example, editing the title of rowid 7 first drops docid 7 and then indexes
        // the new title under docid 7.
        SQLite.execSQL(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
        // New entries are indexed under docid equal to their rowid, which is the key the delete
        // triggers later match on.
        SQLite.execSQL(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");

        // uniqueId is unique through the following index, so a module can be looked up or upserted
        // by it; NULL values do not collide.
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `mav_module` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subModuleId` TEXT, `uniqueId` TEXT, `title` TEXT, `url` TEXT, `layout` TEXT, `orderBy` TEXT, `orderNum` INTEGER NOT NULL, `isChannel` INTEGER NOT NULL)");
        SQLite.execSQL(sqlDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS `index_mav_module_uniqueId` ON `mav_module` (`uniqueId`)");

        // Videos cascade from mav_module through kindId, so deleting a module removes its videos.
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `youtube_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kindId` INTEGER NOT NULL, `videoId` TEXT, `title` TEXT, `channel` TEXT, `channelId` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `isLive` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumbUrl` TEXT, `metadata` TEXT, FOREIGN KEY(`kindId`) REFERENCES `mav_module`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_youtube_video_kindId` ON `youtube_video` (`kindId`)");

        // Keyed by the text videoId instead of an autoincrement id, so the same video cannot
        // appear twice; a repeated videoId conflicts on insert.
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `youtube_search` (`videoId` TEXT NOT NULL, `title` TEXT, `channel` TEXT, `channelId` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `isLive` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumbUrl` TEXT, `metadata` TEXT, PRIMARY KEY(`videoId`))");

        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS `dummy_table` (`mDummy` TEXT NOT NULL, PRIMARY KEY(`mDummy`))");


        // Room reads this table to check that the schema in the file matches the compiled identity
        // hash.
        SQLite.execSQL(sqlDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one identity row, even when this method
        // runs again after dropAllTables.
        SQLite.execSQL(sqlDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '092c43f6e2c135b8b5883a97fbbf77f3')");
    }

    // Drops all tables.
    @Override // K0.I_2
    public final void dropAllTables(SQLiteConnection sqlDatabase) {
        // Dropping a table also drops its indices and triggers in SQLite, so the FTS sync triggers
        // go with entries. room_master_table is not in this list; its row survives until
        // createAllTables replaces it.
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `feed`");
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `category`");
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `entries`");
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `entry_search`");
        // A virtual table is dropped with the ordinary DROP TABLE statement, which also removes
        // its shadow tables.
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `entries_fts`");
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `mav_module`");
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `youtube_video`");
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `youtube_search`");
        SQLite.execSQL(sqlDatabase, "DROP TABLE IF EXISTS `dummy_table`");
    }

    /**
     * Left empty: createAllTables has already built the schema and written the identity row, and
     * no starting rows are inserted here.
     */
    @Override // K0.I_2
    public final void onCreate(SQLiteConnection sqlDatabase) {
    }

    // On open: enables foreign keys and hands the connection to the database.
    @Override // K0.I_2
    public final void onOpen(SQLiteConnection sqlDatabase) {
        SQLite.execSQL(sqlDatabase, "PRAGMA foreign_keys = ON");
        this.database.initInvalidationTracker(sqlDatabase);
    }

    // After migrating: recreates the FTS content sync triggers.
    @Override // K0.I_2
    public final void onPostMigrate(SQLiteConnection sqlDatabase) {
        // These are the same four trigger statements as in createAllTables; IF NOT EXISTS makes repeating them
        // harmless, and any change to the trigger text must be made in both places.
        SQLite.execSQL(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
        SQLite.execSQL(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
        SQLite.execSQL(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
        SQLite.execSQL(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
    }

    /**
     * Runs before migrations, so that migration statements on entries do not fire the sync
     * triggers against entries_fts. onPostMigrate recreates the triggers afterwards.
     */
    @Override // K0.I_2
    public final void onPreMigrate(SQLiteConnection sqlDatabase) {
        // Removes the Room FTS content sync triggers, the room_fts_content_sync_* family created
        // in createAllTables.
        DBUtil.dropFtsSyncTriggers(sqlDatabase);
    }

    // Compares the expected schema of every table with the one found in the database.
    @Override // K0.I_2
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection sqlDatabase) {

        // Column arguments are name, declared type, NOT NULL flag, position in the primary key (0
        // when the column is not part of it), default value and origin marker. For id, true and 1
        // mean NOT NULL and the first key column, matching INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL. The map capacity of 18 equals the column count.
        HashMap feedColumns = new HashMap(18);
        feedColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        feedColumns.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        feedColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        feedColumns.put("feedUrl", new TableInfo.Column("feedUrl", "TEXT", false, 0, null, 1));
        feedColumns.put("siteUrl", new TableInfo.Column("siteUrl", "TEXT", false, 0, null, 1));
        feedColumns.put("googleBlogId", new TableInfo.Column("googleBlogId", "TEXT", false, 0, null, 1));
        feedColumns.put("orderBy", new TableInfo.Column("orderBy", "TEXT", false, 0, null, 1));
        feedColumns.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        feedColumns.put("maxResults", new TableInfo.Column("maxResults", "INTEGER", true, 0, null, 1));
        feedColumns.put("hasIcon", new TableInfo.Column("hasIcon", "INTEGER", true, 0, null, 1));
        feedColumns.put("isJson", new TableInfo.Column("isJson", "INTEGER", true, 0, null, 1));
        feedColumns.put("isFetch", new TableInfo.Column("isFetch", "INTEGER", true, 0, null, 1));
        feedColumns.put("isNotify", new TableInfo.Column("isNotify", "INTEGER", true, 0, null, 1));
        feedColumns.put("isSearch", new TableInfo.Column("isSearch", "INTEGER", true, 0, null, 1));
        feedColumns.put("isShowInHome", new TableInfo.Column("isShowInHome", "INTEGER", true, 0, null, 1));
        feedColumns.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1));
        feedColumns.put("isVisitWebsite", new TableInfo.Column("isVisitWebsite", "INTEGER", true, 0, null, 1));
        feedColumns.put("isOpenInBrowser", new TableInfo.Column("isOpenInBrowser", "INTEGER", true, 0, null, 1));
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns. The order matters: swapping
        // CASCADE and NO ACTION would no longer match the SQL.
        HashSet feedForeignKeys = new HashSet(1);
        feedForeignKeys.add(new TableInfo.ForeignKey("category", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"categoryId"}), Arrays.asList(new String[]{"id"})));
        // Index arguments are the name, the unique flag, the columns and their sort orders; ASC
        // matches an index created without an explicit order.
        HashSet feedIndices = new HashSet(2);
        feedIndices.add(new TableInfo.Index("index_feed_categoryId", false, Arrays.asList(new String[]{"categoryId"}), Arrays.asList(new String[]{"ASC"})));
        // The boolean is the unique flag and must agree with CREATE UNIQUE INDEX in createAllTables;
        // index_feed_feedUrl is unique, index_feed_categoryId is not.
        feedIndices.add(new TableInfo.Index("index_feed_feedUrl", true, Arrays.asList(new String[]{"feedUrl"}), Arrays.asList(new String[]{"ASC"})));
        // The expected table model built from the maps and sets above, to be compared with what
        // SQLite actually holds.
        TableInfo feedTableInfo = new TableInfo("feed", feedColumns, feedForeignKeys, feedIndices);
        TableInfo feedTableFound = TableInfo.read(sqlDatabase, "feed");
        // Validation stops at the first table that differs and returns a failure, so tables later
        // in this method are not checked in that run.
        if (!feedTableInfo.equals(feedTableFound)) {
            // The message names the table, its entity class, and both the expected and the found
            // structure, which is what a maintainer sees when the schema and this code disagree.
            return new RoomOpenDelegate.ValidationResult(false, "feed(feed.reader.app.db.entity.feed.FeedEntity).\n Expected:\n" + feedTableInfo + "\n Found:\n" + feedTableFound);
        }
        HashMap categoryColumns = new HashMap(4);
        categoryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        categoryColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        categoryColumns.put("isExpanded", new TableInfo.Column("isExpanded", "INTEGER", true, 0, null, 1));
        categoryColumns.put("orderNum", new TableInfo.Column("orderNum", "INTEGER", true, 0, null, 1));
        // Empty sets still take part in the comparison, so a foreign key present in the database
        // but not listed here makes validation fail.
        HashSet categoryForeignKeys = new HashSet(0);
        HashSet categoryIndices = new HashSet(1);
        categoryIndices.add(new TableInfo.Index("index_category_title", true, Arrays.asList(new String[]{"title"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo categoryTableInfo = new TableInfo("category", categoryColumns, categoryForeignKeys, categoryIndices);
        TableInfo categoryTableFound = TableInfo.read(sqlDatabase, "category");
        if (!categoryTableInfo.equals(categoryTableFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "category(feed.reader.app.db.entity.feed.CategoryEntity).\n Expected:\n" + categoryTableInfo + "\n Found:\n" + categoryTableFound);
        }
        // Nineteen columns, in line with the entries CREATE TABLE; nullability must match it
        // exactly, for example content is nullable and isUnread is not.
        HashMap entryColumns = new HashMap(19);
        entryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        entryColumns.put("feedId", new TableInfo.Column("feedId", "INTEGER", true, 0, null, 1));
        entryColumns.put("postId", new TableInfo.Column("postId", "TEXT", false, 0, null, 1));
        entryColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        entryColumns.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        entryColumns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        entryColumns.put("dateMillis", new TableInfo.Column("dateMillis", "INTEGER", true, 0, null, 1));
        entryColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        entryColumns.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, null, 1));
        entryColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        entryColumns.put("streamData", new TableInfo.Column("streamData", "TEXT", false, 0, null, 1));
        entryColumns.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0, null, 1));
        entryColumns.put("isUnread", new TableInfo.Column("isUnread", "INTEGER", true, 0, null, 1));
        entryColumns.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", true, 0, null, 1));
        entryColumns.put("feedTitle", new TableInfo.Column("feedTitle", "TEXT", false, 0, null, 1));
        entryColumns.put("isShowInHome", new TableInfo.Column("isShowInHome", "INTEGER", true, 0, null, 1));
        entryColumns.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1));
        entryColumns.put("isVisitWebsite", new TableInfo.Column("isVisitWebsite", "INTEGER", true, 0, null, 1));
        entryColumns.put("isOpenInBrowser", new TableInfo.Column("isOpenInBrowser", "INTEGER", true, 0, null, 1));
        HashSet entryForeignKeys = new HashSet(1);
        entryForeignKeys.add(new TableInfo.ForeignKey("feed", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"feedId"}), Arrays.asList(new String[]{"id"})));
        HashSet entryIndices = new HashSet(1);
        entryIndices.add(new TableInfo.Index("index_entries_feedId", false, Arrays.asList(new String[]{"feedId"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo entryTableInfo = new TableInfo("entries", entryColumns, entryForeignKeys, entryIndices);
        TableInfo entryTableFound = TableInfo.read(sqlDatabase, "entries");
        if (!entryTableInfo.equals(entryTableFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "entries(feed.reader.app.db.entity.feed.EntryEntity).\n Expected:\n" + entryTableInfo + "\n Found:\n" + entryTableFound);
        }
        // Twenty columns: the entries layout plus timeStamp, which is NOT NULL.
        HashMap searchColumns = new HashMap(20);
        searchColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        searchColumns.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        searchColumns.put("feedId", new TableInfo.Column("feedId", "INTEGER", true, 0, null, 1));
        searchColumns.put("postId", new TableInfo.Column("postId", "TEXT", false, 0, null, 1));
        searchColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        searchColumns.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        searchColumns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        searchColumns.put("dateMillis", new TableInfo.Column("dateMillis", "INTEGER", true, 0, null, 1));
        searchColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        searchColumns.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, null, 1));
        searchColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        searchColumns.put("streamData", new TableInfo.Column("streamData", "TEXT", false, 0, null, 1));
        searchColumns.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0, null, 1));
        searchColumns.put("isUnread", new TableInfo.Column("isUnread", "INTEGER", true, 0, null, 1));
        searchColumns.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", true, 0, null, 1));
        searchColumns.put("feedTitle", new TableInfo.Column("feedTitle", "TEXT", false, 0, null, 1));
        searchColumns.put("isShowInHome", new TableInfo.Column("isShowInHome", "INTEGER", true, 0, null, 1));
        searchColumns.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1));
        searchColumns.put("isVisitWebsite", new TableInfo.Column("isVisitWebsite", "INTEGER", true, 0, null, 1));
        searchColumns.put("isOpenInBrowser", new TableInfo.Column("isOpenInBrowser", "INTEGER", true, 0, null, 1));
        HashSet searchForeignKeys = new HashSet(1);
        searchForeignKeys.add(new TableInfo.ForeignKey("feed", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"feedId"}), Arrays.asList(new String[]{"id"})));
        HashSet searchIndices = new HashSet(1);
        searchIndices.add(new TableInfo.Index("index_entry_search_feedId", false, Arrays.asList(new String[]{"feedId"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo searchTableInfo = new TableInfo("entry_search", searchColumns, searchForeignKeys, searchIndices);
        TableInfo searchTableFound = TableInfo.read(sqlDatabase, "entry_search");
        if (!searchTableInfo.equals(searchTableFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "entry_search(feed.reader.app.db.entity.feed.EntrySearchEntity).\n Expected:\n" + searchTableInfo + "\n Found:\n" + searchTableFound);
        }
        // Only column names are compared for the FTS table; the types in the CREATE statement are
        // not part of this set.
        HashSet ftsColumns = new HashSet(2);
        ftsColumns.add("title");
        ftsColumns.add("content");
        // The expected FTS definition is parsed from the same CREATE VIRTUAL TABLE text used in
        // createAllTables, so editing one string without the other makes every validation fail on entries_fts.
        FtsTableInfo ftsExpected = new FtsTableInfo("entries_fts", ftsColumns, "CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)");
        HashSet ftsColumnNames = new HashSet();
        SQLiteStatement cursor = sqlDatabase.prepare("PRAGMA table_info(`entries_fts`)");
        try {
            if (cursor.step()) {
                // The index of the name column is looked up once on the first row and reused for
                // every later row.
                int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "name");
                do {
                    ftsColumnNames.add(cursor.getText(nameIndex));
                } while (cursor.step());
            }
        } catch (Throwable e) {
            // On failure the statement is closed before the exception propagates; closeFinally
            // attaches any close error to the original exception as a suppressed one.
            try {
                throw e;
            } finally {
                AutoCloseableKt.closeFinally(cursor, e);
            }
        }
        // Normal path: the statement is closed with no pending exception once every row has been
        // read.
        AutoCloseableKt.closeFinally(cursor, null);
        HashSet ftsFoundColumns = ftsColumnNames;
        // sqlite_master holds the stored CREATE statement of entries_fts, which FtsTableInfo
        // parses for its options.
        SQLiteStatement masterCursor = sqlDatabase.prepare("SELECT * FROM sqlite_master WHERE `name` = 'entries_fts'");
        String ftsSql;
        try {
            // If no row exists the SQL falls back to an empty string, so the found info carries no
            // content option and cannot match the expected one.
            ftsSql = masterCursor.step() ? masterCursor.getText(SQLiteStatementUtil.getColumnIndexOrThrow(masterCursor, "sql")) : "";
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AutoCloseableKt.closeFinally(masterCursor, e);
            }
        }
        AutoCloseableKt.closeFinally(masterCursor, null);
        FtsTableInfo ftsInfo = new FtsTableInfo("entries_fts", ftsFoundColumns, ftsSql);
        // Equality covers the table name, the column names and the parsed options, so a table
        // rebuilt without content=`entries` fails here even when its columns are right.
        if (!ftsExpected.equals(ftsInfo)) {
            return new RoomOpenDelegate.ValidationResult(false, "entries_fts(feed.reader.app.db.entity.feed.EntrySearchEntityFts).\n Expected:\n" + ftsExpected + "\n Found:\n" + ftsInfo);
        }
        // Nine columns; only id, orderNum and isChannel are NOT NULL.
        HashMap moduleColumns = new HashMap(9);
        moduleColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        moduleColumns.put("subModuleId", new TableInfo.Column("subModuleId", "TEXT", false, 0, null, 1));
        moduleColumns.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0, null, 1));
        moduleColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        moduleColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        moduleColumns.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, 1));
        moduleColumns.put("orderBy", new TableInfo.Column("orderBy", "TEXT", false, 0, null, 1));
        moduleColumns.put("orderNum", new TableInfo.Column("orderNum", "INTEGER", true, 0, null, 1));
        moduleColumns.put("isChannel", new TableInfo.Column("isChannel", "INTEGER", true, 0, null, 1));
        HashSet moduleForeignKeys = new HashSet(0);
        HashSet moduleIndices = new HashSet(1);
        // Unique flag true matches the CREATE UNIQUE INDEX on uniqueId.
        moduleIndices.add(new TableInfo.Index("index_mav_module_uniqueId", true, Arrays.asList(new String[]{"uniqueId"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo moduleTableInfo = new TableInfo("mav_module", moduleColumns, moduleForeignKeys, moduleIndices);
        TableInfo moduleTableFound = TableInfo.read(sqlDatabase, "mav_module");
        if (!moduleTableInfo.equals(moduleTableFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "mav_module(feed.reader.app.db.entity.modules.ModuleMavEntity).\n Expected:\n" + moduleTableInfo + "\n Found:\n" + moduleTableFound);
        }
        // Thirteen columns, with kindId as the NOT NULL foreign key column to mav_module.
        HashMap videoColumns = new HashMap(13);
        videoColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        videoColumns.put("kindId", new TableInfo.Column("kindId", "INTEGER", true, 0, null, 1));
        videoColumns.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, 1));
        videoColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        videoColumns.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
        videoColumns.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0, null, 1));
        videoColumns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        videoColumns.put("dateMillis", new TableInfo.Column("dateMillis", "INTEGER", true, 0, null, 1));
        videoColumns.put("isLive", new TableInfo.Column("isLive", "INTEGER", true, 0, null, 1));
        videoColumns.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        videoColumns.put("views", new TableInfo.Column("views", "TEXT", false, 0, null, 1));
        videoColumns.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, null, 1));
        videoColumns.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, 1));
        HashSet videoForeignKeys = new HashSet(1);
        // The reference to mav_module id, with a CASCADE delete action, has to match the FOREIGN
        // KEY clause in createAllTables.
        videoForeignKeys.add(new TableInfo.ForeignKey("mav_module", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"kindId"}), Arrays.asList(new String[]{"id"})));
        HashSet videoIndices = new HashSet(1);
        videoIndices.add(new TableInfo.Index("index_youtube_video_kindId", false, Arrays.asList(new String[]{"kindId"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo videoTableInfo = new TableInfo("youtube_video", videoColumns, videoForeignKeys, videoIndices);
        TableInfo videoTableFound = TableInfo.read(sqlDatabase, "youtube_video");
        if (!videoTableInfo.equals(videoTableFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "youtube_video(feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity).\n Expected:\n" + videoTableInfo + "\n Found:\n" + videoTableFound);
        }
        // This table has no id column; its key is the text videoId alone.
        HashMap youtubeSearchColumns = new HashMap(11);
        // Primary key position 1 on a TEXT column that is also NOT NULL, matching the PRIMARY
        // KEY(`videoId`) clause together with videoId TEXT NOT NULL.
        youtubeSearchColumns.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, 1));
        youtubeSearchColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        youtubeSearchColumns.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
        youtubeSearchColumns.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0, null, 1));
        youtubeSearchColumns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        youtubeSearchColumns.put("dateMillis", new TableInfo.Column("dateMillis", "INTEGER", true, 0, null, 1));
        youtubeSearchColumns.put("isLive", new TableInfo.Column("isLive", "INTEGER", true, 0, null, 1));
        youtubeSearchColumns.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        youtubeSearchColumns.put("views", new TableInfo.Column("views", "TEXT", false, 0, null, 1));
        youtubeSearchColumns.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, null, 1));
        youtubeSearchColumns.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, 1));
        HashSet youtubeSearchForeignKeys = new HashSet(0);
        // No indices or foreign keys are expected, so adding an index to youtube_search in SQL
        // alone would make validation fail.
        HashSet youtubeSearchIndices = new HashSet(0);
        TableInfo youtubeSearchTableInfo = new TableInfo("youtube_search", youtubeSearchColumns, youtubeSearchForeignKeys, youtubeSearchIndices);
        TableInfo youtubeSearchTableFound = TableInfo.read(sqlDatabase, "youtube_search");
        if (!youtubeSearchTableInfo.equals(youtubeSearchTableFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "youtube_search(feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity).\n Expected:\n" + youtubeSearchTableInfo + "\n Found:\n" + youtubeSearchTableFound);
        }
        // A single NOT NULL text column that is also the whole primary key.
        HashMap dummyColumns = new HashMap(1);
        dummyColumns.put("mDummy", new TableInfo.Column("mDummy", "TEXT", true, 1, null, 1));
        HashSet dummyForeignKeys = new HashSet(0);
        HashSet dummyIndices = new HashSet(0);
        TableInfo dummyTableInfo = new TableInfo("dummy_table", dummyColumns, dummyForeignKeys, dummyIndices);
        TableInfo dummyTableFound = TableInfo.read(sqlDatabase, "dummy_table");
        if (!dummyTableInfo.equals(dummyTableFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "dummy_table(feed.reader.app.db.entity.DummyEntity).\n Expected:\n" + dummyTableInfo + "\n Found:\n" + dummyTableFound);
        }
        // Reached only when every table above matched its expected structure; a null message
        // accompanies success.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
