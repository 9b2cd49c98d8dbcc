package app.adapter2;

import K0.H_2;
import K0.I_2;

import R0.i;
import R0.k_2;
import R0.l;
import R0.m_2;
import R0.n_2;

import com.facebook.appevents.j_2;
import com.google.android.gms.internal.measurement.v1_2;

import feed.reader.app.db.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import t4.u0_2;

import U0.a_2;
import U0.c_2;

/**
 * Room open delegate for the app database: creates, drops and validates the schema.
 */
public final class AppDatabaseOpenDelegate extends I_2 {
    public final AppDatabase_Impl database;

    public AppDatabaseOpenDelegate(AppDatabase_Impl appDatabase_Impl) {
        // The first hash is the identity hash also written into room_master_table in a(); the two
        // must change together whenever the schema changes, or an opened database will not match
        // its recorded identity.
        super(1, "092c43f6e2c135b8b5883a97fbbf77f3", "ddc62e14afe30fdaf2dd5e5d0cd9e0f7");
        this.database = appDatabase_Impl;
    }

    // Creates all tables, indices, FTS triggers and the Room master table.
    @Override // K0.I_2
    public final void a(a_2 sqlDatabase) {

        // feed references category, which is created after it; SQLite accepts a forward reference
        // in a FOREIGN KEY clause, so this order works, but the referenced table must exist before
        // rows are inserted.
        j_2.i(sqlDatabase, "CREATE TABLE IF NOT EXISTS `feed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER NOT NULL, `title` TEXT, `feedUrl` TEXT, `siteUrl` TEXT, `googleBlogId` TEXT, `orderBy` TEXT, `iconUrl` TEXT, `maxResults` INTEGER NOT NULL, `hasIcon` INTEGER NOT NULL, `isJson` INTEGER NOT NULL, `isFetch` INTEGER NOT NULL, `isNotify` INTEGER NOT NULL, `isSearch` INTEGER NOT NULL, `isShowInHome` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL, `isOpenInBrowser` INTEGER NOT NULL, FOREIGN KEY(`categoryId`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        j_2.i(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_feed_categoryId` ON `feed` (`categoryId`)");
        // Unique on feedUrl: a second feed with the same URL fails to insert, while several rows
        // with a NULL feedUrl are allowed because SQLite treats NULLs as distinct in unique
        // indexes.
        j_2.i(sqlDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS `index_feed_feedUrl` ON `feed` (`feedUrl`)");
        j_2.i(sqlDatabase, "CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `isExpanded` INTEGER NOT NULL, `orderNum` INTEGER NOT NULL)");
        // Category titles are unique and NOT NULL, so a duplicate title fails on insert.
        j_2.i(sqlDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS `index_category_title` ON `category` (`title`)");

        j_2.i(sqlDatabase, "CREATE TABLE IF NOT EXISTS `entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedId` INTEGER NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `streamData` TEXT, `excerpt` TEXT, `isUnread` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `feedTitle` TEXT, `isShowInHome` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL, `isOpenInBrowser` INTEGER NOT NULL, FOREIGN KEY(`feedId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        j_2.i(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_entries_feedId` ON `entries` (`feedId`)");
        j_2.i(sqlDatabase, "CREATE TABLE IF NOT EXISTS `entry_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER NOT NULL, `feedId` INTEGER NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `streamData` TEXT, `excerpt` TEXT, `isUnread` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `feedTitle` TEXT, `isShowInHome` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL, `isOpenInBrowser` INTEGER NOT NULL, FOREIGN KEY(`feedId`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        j_2.i(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_entry_search_feedId` ON `entry_search` (`feedId`)");
        // entries_fts is an external-content FTS4 table over entries: it stores no text of its
        // own, and the four triggers below are what keep its index in step with entries rows.
        j_2.i(sqlDatabase, "CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)");
        // The BEFORE triggers remove the old index entry while OLD values are still readable; the
        // AFTER triggers re-add it from NEW values, so an update is a delete followed by an insert
        // keyed by rowid.
        j_2.i(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
        j_2.i(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
        j_2.i(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
        j_2.i(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");

        j_2.i(sqlDatabase, "CREATE TABLE IF NOT EXISTS `mav_module` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subModuleId` TEXT, `uniqueId` TEXT, `title` TEXT, `url` TEXT, `layout` TEXT, `orderBy` TEXT, `orderNum` INTEGER NOT NULL, `isChannel` INTEGER NOT NULL)");
        // uniqueId is nullable, so the unique index only rejects duplicates among non-NULL values.
        j_2.i(sqlDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS `index_mav_module_uniqueId` ON `mav_module` (`uniqueId`)");

        j_2.i(sqlDatabase, "CREATE TABLE IF NOT EXISTS `youtube_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kindId` INTEGER NOT NULL, `videoId` TEXT, `title` TEXT, `channel` TEXT, `channelId` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `isLive` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumbUrl` TEXT, `metadata` TEXT, FOREIGN KEY(`kindId`) REFERENCES `mav_module`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        j_2.i(sqlDatabase, "CREATE INDEX IF NOT EXISTS `index_youtube_video_kindId` ON `youtube_video` (`kindId`)");

        // youtube_search is keyed by videoId text rather than an autoincrement id, so inserting
        // the same videoId twice conflicts on the primary key.
        j_2.i(sqlDatabase, "CREATE TABLE IF NOT EXISTS `youtube_search` (`videoId` TEXT NOT NULL, `title` TEXT, `channel` TEXT, `channelId` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `isLive` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumbUrl` TEXT, `metadata` TEXT, PRIMARY KEY(`videoId`))");

        j_2.i(sqlDatabase, "CREATE TABLE IF NOT EXISTS `dummy_table` (`mDummy` TEXT NOT NULL, PRIMARY KEY(`mDummy`))");


        // Room reads the identity hash from the row with id 42; INSERT OR REPLACE keeps exactly
        // one such row even if creation runs again.
        j_2.i(sqlDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        j_2.i(sqlDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '092c43f6e2c135b8b5883a97fbbf77f3')");
    }

    // Drops all tables.
    @Override // K0.I_2
    public final void c(a_2 sqlDatabase) {
        // No DROP is issued for the FTS triggers; SQLite removes a table's triggers when the table
        // is dropped, so dropping entries also removes them.
        j_2.i(sqlDatabase, "DROP TABLE IF EXISTS `feed`");
        j_2.i(sqlDatabase, "DROP TABLE IF EXISTS `category`");
        j_2.i(sqlDatabase, "DROP TABLE IF EXISTS `entries`");
        j_2.i(sqlDatabase, "DROP TABLE IF EXISTS `entry_search`");
        j_2.i(sqlDatabase, "DROP TABLE IF EXISTS `entries_fts`");
        j_2.i(sqlDatabase, "DROP TABLE IF EXISTS `mav_module`");
        j_2.i(sqlDatabase, "DROP TABLE IF EXISTS `youtube_video`");
        j_2.i(sqlDatabase, "DROP TABLE IF EXISTS `youtube_search`");
        j_2.i(sqlDatabase, "DROP TABLE IF EXISTS `dummy_table`");
    }

    @Override // K0.I_2
    public final void r(a_2 sqlDatabase) {
    }

    // On open: enables foreign keys and hands the connection to the database.
    @Override // K0.I_2
    public final void s(a_2 sqlDatabase) {
        j_2.i(sqlDatabase, "PRAGMA foreign_keys = ON");
        this.database.p(sqlDatabase);
    }

    // Before migrating: recreates the FTS content sync triggers.
    @Override // K0.I_2
    public final void t(a_2 sqlDatabase) {
        // These are the same four trigger statements as in a(); IF NOT EXISTS makes repeating them
        // harmless, and any change to the trigger text must be made in both places.
        j_2.i(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
        j_2.i(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
        j_2.i(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
        j_2.i(sqlDatabase, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
    }

    @Override // K0.I_2
    public final void u(a_2 sqlDatabase) {
        R0.j_2.e(sqlDatabase);
    }

    // Compares the expected schema of every table with the one found in the database.
    @Override // K0.I_2
    public final H_2 v(a_2 sqlDatabase) {

        // Each map's key must equal the column name and the set of keys must match the table
        // exactly; an extra, missing or retyped column makes equals() fail.
        HashMap feedColumns = new HashMap(18);
        // The first argument marks the primary-key position: 1 for the single key column, 0
        // elsewhere. NOT NULL flags must match the CREATE TABLE text, e.g. maxResults true and
        // title false.
        feedColumns.put("id", new k_2(1, 1, "id", "INTEGER", null, true));
        feedColumns.put("categoryId", new k_2(0, 1, "categoryId", "INTEGER", null, true));
        feedColumns.put("title", new k_2(0, 1, "title", "TEXT", null, false));
        feedColumns.put("feedUrl", new k_2(0, 1, "feedUrl", "TEXT", null, false));
        feedColumns.put("siteUrl", new k_2(0, 1, "siteUrl", "TEXT", null, false));
        feedColumns.put("googleBlogId", new k_2(0, 1, "googleBlogId", "TEXT", null, false));
        feedColumns.put("orderBy", new k_2(0, 1, "orderBy", "TEXT", null, false));
        feedColumns.put("iconUrl", new k_2(0, 1, "iconUrl", "TEXT", null, false));
        feedColumns.put("maxResults", new k_2(0, 1, "maxResults", "INTEGER", null, true));
        feedColumns.put("hasIcon", new k_2(0, 1, "hasIcon", "INTEGER", null, true));
        feedColumns.put("isJson", new k_2(0, 1, "isJson", "INTEGER", null, true));
        feedColumns.put("isFetch", new k_2(0, 1, "isFetch", "INTEGER", null, true));
        feedColumns.put("isNotify", new k_2(0, 1, "isNotify", "INTEGER", null, true));
        feedColumns.put("isSearch", new k_2(0, 1, "isSearch", "INTEGER", null, true));
        feedColumns.put("isShowInHome", new k_2(0, 1, "isShowInHome", "INTEGER", null, true));
        feedColumns.put("isHidden", new k_2(0, 1, "isHidden", "INTEGER", null, true));
        feedColumns.put("isVisitWebsite", new k_2(0, 1, "isVisitWebsite", "INTEGER", null, true));
        feedColumns.put("isOpenInBrowser", new k_2(0, 1, "isOpenInBrowser", "INTEGER", null, true));
        HashSet feedForeignKeys = new HashSet(1);
        // The action strings must match the declared clauses: CASCADE for ON DELETE, NO ACTION for
        // ON UPDATE, columns categoryId mapped to id.
        feedForeignKeys.add(new l("category", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"categoryId"}), Arrays.asList(new String[]{"id"})));
        HashSet feedIndices = new HashSet(2);
        feedIndices.add(new m_2("index_feed_categoryId", false, Arrays.asList(new String[]{"categoryId"}), Arrays.asList(new String[]{"ASC"})));
        // The boolean is the unique flag and must agree with CREATE UNIQUE INDEX in a();
        // index_feed_feedUrl is unique, index_feed_categoryId is not.
        feedIndices.add(new m_2("index_feed_feedUrl", true, Arrays.asList(new String[]{"feedUrl"}), Arrays.asList(new String[]{"ASC"})));
        n_2 feedTableInfo = new n_2("feed", feedColumns, feedForeignKeys, feedIndices);
        n_2 feedTableFound = R0.j_2.s(sqlDatabase, "feed");
        // Validation stops at the first mismatching table and returns a failing result with the
        // expected and found descriptions for that table only.
        if (!feedTableInfo.equals(feedTableFound)) {
            return new H_2(false, "feed(feed.reader.app.db.entity.feed.FeedEntity).\n Expected:\n" + feedTableInfo + "\n Found:\n" + feedTableFound, 0);
        }
        HashMap categoryColumns = new HashMap(4);
        categoryColumns.put("id", new k_2(1, 1, "id", "INTEGER", null, true));
        categoryColumns.put("title", new k_2(0, 1, "title", "TEXT", null, true));
        categoryColumns.put("isExpanded", new k_2(0, 1, "isExpanded", "INTEGER", null, true));
        categoryColumns.put("orderNum", new k_2(0, 1, "orderNum", "INTEGER", null, true));
        HashSet categoryForeignKeys = new HashSet(0);
        HashSet categoryIndices = new HashSet(1);
        categoryIndices.add(new m_2("index_category_title", true, Arrays.asList(new String[]{"title"}), Arrays.asList(new String[]{"ASC"})));
        n_2 categoryTableInfo = new n_2("category", categoryColumns, categoryForeignKeys, categoryIndices);
        n_2 categoryTableFound = R0.j_2.s(sqlDatabase, "category");
        if (!categoryTableInfo.equals(categoryTableFound)) {
            return new H_2(false, "category(feed.reader.app.db.entity.feed.CategoryEntity).\n Expected:\n" + categoryTableInfo + "\n Found:\n" + categoryTableFound, 0);
        }
        HashMap entryColumns = new HashMap(19);
        entryColumns.put("id", new k_2(1, 1, "id", "INTEGER", null, true));
        entryColumns.put("feedId", new k_2(0, 1, "feedId", "INTEGER", null, true));
        entryColumns.put("postId", new k_2(0, 1, "postId", "TEXT", null, false));
        entryColumns.put("title", new k_2(0, 1, "title", "TEXT", null, false));
        entryColumns.put("author", new k_2(0, 1, "author", "TEXT", null, false));
        entryColumns.put("date", new k_2(0, 1, "date", "TEXT", null, false));
        entryColumns.put("dateMillis", new k_2(0, 1, "dateMillis", "INTEGER", null, true));
        entryColumns.put("url", new k_2(0, 1, "url", "TEXT", null, false));
        entryColumns.put("thumbUrl", new k_2(0, 1, "thumbUrl", "TEXT", null, false));
        entryColumns.put("content", new k_2(0, 1, "content", "TEXT", null, false));
        entryColumns.put("streamData", new k_2(0, 1, "streamData", "TEXT", null, false));
        entryColumns.put("excerpt", new k_2(0, 1, "excerpt", "TEXT", null, false));
        entryColumns.put("isUnread", new k_2(0, 1, "isUnread", "INTEGER", null, true));
        entryColumns.put("isBookmarked", new k_2(0, 1, "isBookmarked", "INTEGER", null, true));
        entryColumns.put("feedTitle", new k_2(0, 1, "feedTitle", "TEXT", null, false));
        entryColumns.put("isShowInHome", new k_2(0, 1, "isShowInHome", "INTEGER", null, true));
        entryColumns.put("isHidden", new k_2(0, 1, "isHidden", "INTEGER", null, true));
        entryColumns.put("isVisitWebsite", new k_2(0, 1, "isVisitWebsite", "INTEGER", null, true));
        entryColumns.put("isOpenInBrowser", new k_2(0, 1, "isOpenInBrowser", "INTEGER", null, true));
        HashSet entryForeignKeys = new HashSet(1);
        entryForeignKeys.add(new l("feed", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"feedId"}), Arrays.asList(new String[]{"id"})));
        HashSet entryIndices = new HashSet(1);
        entryIndices.add(new m_2("index_entries_feedId", false, Arrays.asList(new String[]{"feedId"}), Arrays.asList(new String[]{"ASC"})));
        n_2 entryTableInfo = new n_2("entries", entryColumns, entryForeignKeys, entryIndices);
        n_2 entryTableFound = R0.j_2.s(sqlDatabase, "entries");
        if (!entryTableInfo.equals(entryTableFound)) {
            return new H_2(false, "entries(feed.reader.app.db.entity.feed.EntryEntity).\n Expected:\n" + entryTableInfo + "\n Found:\n" + entryTableFound, 0);
        }
        // entry_search mirrors entries with one extra timeStamp column, 20 columns versus 19; its
        // checks must be kept in step with its own CREATE TABLE, not with entries.
        HashMap searchColumns = new HashMap(20);
        searchColumns.put("id", new k_2(1, 1, "id", "INTEGER", null, true));
        searchColumns.put("timeStamp", new k_2(0, 1, "timeStamp", "INTEGER", null, true));
        searchColumns.put("feedId", new k_2(0, 1, "feedId", "INTEGER", null, true));
        searchColumns.put("postId", new k_2(0, 1, "postId", "TEXT", null, false));
        searchColumns.put("title", new k_2(0, 1, "title", "TEXT", null, false));
        searchColumns.put("author", new k_2(0, 1, "author", "TEXT", null, false));
        searchColumns.put("date", new k_2(0, 1, "date", "TEXT", null, false));
        searchColumns.put("dateMillis", new k_2(0, 1, "dateMillis", "INTEGER", null, true));
        searchColumns.put("url", new k_2(0, 1, "url", "TEXT", null, false));
        searchColumns.put("thumbUrl", new k_2(0, 1, "thumbUrl", "TEXT", null, false));
        searchColumns.put("content", new k_2(0, 1, "content", "TEXT", null, false));
        searchColumns.put("streamData", new k_2(0, 1, "streamData", "TEXT", null, false));
        searchColumns.put("excerpt", new k_2(0, 1, "excerpt", "TEXT", null, false));
        searchColumns.put("isUnread", new k_2(0, 1, "isUnread", "INTEGER", null, true));
        searchColumns.put("isBookmarked", new k_2(0, 1, "isBookmarked", "INTEGER", null, true));
        searchColumns.put("feedTitle", new k_2(0, 1, "feedTitle", "TEXT", null, false));
        searchColumns.put("isShowInHome", new k_2(0, 1, "isShowInHome", "INTEGER", null, true));
        searchColumns.put("isHidden", new k_2(0, 1, "isHidden", "INTEGER", null, true));
        searchColumns.put("isVisitWebsite", new k_2(0, 1, "isVisitWebsite", "INTEGER", null, true));
        searchColumns.put("isOpenInBrowser", new k_2(0, 1, "isOpenInBrowser", "INTEGER", null, true));
        HashSet searchForeignKeys = new HashSet(1);
        searchForeignKeys.add(new l("feed", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"feedId"}), Arrays.asList(new String[]{"id"})));
        HashSet searchIndices = new HashSet(1);
        searchIndices.add(new m_2("index_entry_search_feedId", false, Arrays.asList(new String[]{"feedId"}), Arrays.asList(new String[]{"ASC"})));
        n_2 searchTableInfo = new n_2("entry_search", searchColumns, searchForeignKeys, searchIndices);
        n_2 searchTableFound = R0.j_2.s(sqlDatabase, "entry_search");
        if (!searchTableInfo.equals(searchTableFound)) {
            return new H_2(false, "entry_search(feed.reader.app.db.entity.feed.EntrySearchEntity).\n Expected:\n" + searchTableInfo + "\n Found:\n" + searchTableFound, 0);
        }
        // Only title and content are expected; the content= option in the FTS declaration names
        // the source table and is not a column.
        HashSet ftsColumns = new HashSet(2);
        ftsColumns.add("title");
        ftsColumns.add("content");
        // The expected FTS definition is parsed from the same CREATE VIRTUAL TABLE text used in
        // a(), so editing one string without the other makes every validation fail on entries_fts.
        i ftsExpected = new i(ftsColumns, R0.j_2.o("CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)"));
        J7.l ftsColumnNames = new J7.l();
        // Column names are collected from table_info; an absent entries_fts yields an empty list,
        // which then fails the comparison instead of throwing.
        c_2 cursor = sqlDatabase.V("PRAGMA table_info(`entries_fts`)");
        try {
            if (cursor.P()) {
                int nameIndex = R0.j_2.b(cursor, "name");
                do {
                    ftsColumnNames.add(cursor.I(nameIndex));
                } while (cursor.P());
            }
        } catch (Throwable e) {
            // On failure the cursor is closed with the exception attached and the exception
            // rethrown, so the cursor is released on both paths; the call after the block closes
            // it on success.
            try {
                throw e;
            } finally {
                v1_2.b(cursor, e);
            }
        }
        v1_2.b(cursor, null);
        J7.l ftsFoundColumns = u0_2.d(ftsColumnNames);
        c_2 masterCursor = sqlDatabase.V("SELECT * FROM sqlite_master WHERE `name` = 'entries_fts'");
        String ftsSql;
        try {
            // If no sqlite_master row exists the SQL falls back to an empty string, so a missing
            // FTS table becomes a mismatch rather than an error.
            ftsSql = masterCursor.P() ? masterCursor.I(R0.j_2.b(masterCursor, "sql")) : "";
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                v1_2.b(masterCursor, e);
            }
        }
        v1_2.b(masterCursor, null);
        i ftsInfo = new i(ftsFoundColumns, R0.j_2.o(ftsSql));
        if (!ftsExpected.equals(ftsInfo)) {
            return new H_2(false, "entries_fts(feed.reader.app.db.entity.feed.EntrySearchEntityFts).\n Expected:\n" + ftsExpected + "\n Found:\n" + ftsInfo, 0);
        }
        HashMap moduleColumns = new HashMap(9);
        moduleColumns.put("id", new k_2(1, 1, "id", "INTEGER", null, true));
        moduleColumns.put("subModuleId", new k_2(0, 1, "subModuleId", "TEXT", null, false));
        moduleColumns.put("uniqueId", new k_2(0, 1, "uniqueId", "TEXT", null, false));
        moduleColumns.put("title", new k_2(0, 1, "title", "TEXT", null, false));
        moduleColumns.put("url", new k_2(0, 1, "url", "TEXT", null, false));
        moduleColumns.put("layout", new k_2(0, 1, "layout", "TEXT", null, false));
        moduleColumns.put("orderBy", new k_2(0, 1, "orderBy", "TEXT", null, false));
        moduleColumns.put("orderNum", new k_2(0, 1, "orderNum", "INTEGER", null, true));
        moduleColumns.put("isChannel", new k_2(0, 1, "isChannel", "INTEGER", null, true));
        HashSet moduleForeignKeys = new HashSet(0);
        HashSet moduleIndices = new HashSet(1);
        moduleIndices.add(new m_2("index_mav_module_uniqueId", true, Arrays.asList(new String[]{"uniqueId"}), Arrays.asList(new String[]{"ASC"})));
        n_2 moduleTableInfo = new n_2("mav_module", moduleColumns, moduleForeignKeys, moduleIndices);
        n_2 moduleTableFound = R0.j_2.s(sqlDatabase, "mav_module");
        if (!moduleTableInfo.equals(moduleTableFound)) {
            return new H_2(false, "mav_module(feed.reader.app.db.entity.modules.ModuleMavEntity).\n Expected:\n" + moduleTableInfo + "\n Found:\n" + moduleTableFound, 0);
        }
        HashMap videoColumns = new HashMap(13);
        videoColumns.put("id", new k_2(1, 1, "id", "INTEGER", null, true));
        videoColumns.put("kindId", new k_2(0, 1, "kindId", "INTEGER", null, true));
        videoColumns.put("videoId", new k_2(0, 1, "videoId", "TEXT", null, false));
        videoColumns.put("title", new k_2(0, 1, "title", "TEXT", null, false));
        videoColumns.put("channel", new k_2(0, 1, "channel", "TEXT", null, false));
        videoColumns.put("channelId", new k_2(0, 1, "channelId", "TEXT", null, false));
        videoColumns.put("date", new k_2(0, 1, "date", "TEXT", null, false));
        videoColumns.put("dateMillis", new k_2(0, 1, "dateMillis", "INTEGER", null, true));
        videoColumns.put("isLive", new k_2(0, 1, "isLive", "INTEGER", null, true));
        videoColumns.put("duration", new k_2(0, 1, "duration", "TEXT", null, false));
        videoColumns.put("views", new k_2(0, 1, "views", "TEXT", null, false));
        videoColumns.put("thumbUrl", new k_2(0, 1, "thumbUrl", "TEXT", null, false));
        videoColumns.put("metadata", new k_2(0, 1, "metadata", "TEXT", null, false));
        HashSet videoForeignKeys = new HashSet(1);
        videoForeignKeys.add(new l("mav_module", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"kindId"}), Arrays.asList(new String[]{"id"})));
        HashSet videoIndices = new HashSet(1);
        videoIndices.add(new m_2("index_youtube_video_kindId", false, Arrays.asList(new String[]{"kindId"}), Arrays.asList(new String[]{"ASC"})));
        n_2 videoTableInfo = new n_2("youtube_video", videoColumns, videoForeignKeys, videoIndices);
        n_2 videoTableFound = R0.j_2.s(sqlDatabase, "youtube_video");
        if (!videoTableInfo.equals(videoTableFound)) {
            return new H_2(false, "youtube_video(feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity).\n Expected:\n" + videoTableInfo + "\n Found:\n" + videoTableFound, 0);
        }
        HashMap youtubeSearchColumns = new HashMap(11);
        // Here videoId is the primary key, marked 1, and NOT NULL, matching PRIMARY KEY(`videoId`)
        // in youtube_search.
        youtubeSearchColumns.put("videoId", new k_2(1, 1, "videoId", "TEXT", null, true));
        youtubeSearchColumns.put("title", new k_2(0, 1, "title", "TEXT", null, false));
        youtubeSearchColumns.put("channel", new k_2(0, 1, "channel", "TEXT", null, false));
        youtubeSearchColumns.put("channelId", new k_2(0, 1, "channelId", "TEXT", null, false));
        youtubeSearchColumns.put("date", new k_2(0, 1, "date", "TEXT", null, false));
        youtubeSearchColumns.put("dateMillis", new k_2(0, 1, "dateMillis", "INTEGER", null, true));
        youtubeSearchColumns.put("isLive", new k_2(0, 1, "isLive", "INTEGER", null, true));
        youtubeSearchColumns.put("duration", new k_2(0, 1, "duration", "TEXT", null, false));
        youtubeSearchColumns.put("views", new k_2(0, 1, "views", "TEXT", null, false));
        youtubeSearchColumns.put("thumbUrl", new k_2(0, 1, "thumbUrl", "TEXT", null, false));
        youtubeSearchColumns.put("metadata", new k_2(0, 1, "metadata", "TEXT", null, false));
        HashSet youtubeSearchForeignKeys = new HashSet(0);
        HashSet youtubeSearchIndices = new HashSet(0);
        n_2 youtubeSearchTableInfo = new n_2("youtube_search", youtubeSearchColumns, youtubeSearchForeignKeys, youtubeSearchIndices);
        n_2 youtubeSearchTableFound = R0.j_2.s(sqlDatabase, "youtube_search");
        if (!youtubeSearchTableInfo.equals(youtubeSearchTableFound)) {
            return new H_2(false, "youtube_search(feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity).\n Expected:\n" + youtubeSearchTableInfo + "\n Found:\n" + youtubeSearchTableFound, 0);
        }
        HashMap dummyColumns = new HashMap(1);
        // dummy_table's only column is its text primary key and must stay NOT NULL to match the
        // CREATE TABLE statement.
        dummyColumns.put("mDummy", new k_2(1, 1, "mDummy", "TEXT", null, true));
        HashSet dummyForeignKeys = new HashSet(0);
        HashSet dummyIndices = new HashSet(0);
        n_2 dummyTableInfo = new n_2("dummy_table", dummyColumns, dummyForeignKeys, dummyIndices);
        n_2 dummyTableFound = R0.j_2.s(sqlDatabase, "dummy_table");
        if (!dummyTableInfo.equals(dummyTableFound)) {
            return new H_2(false, "dummy_table(feed.reader.app.db.entity.DummyEntity).\n Expected:\n" + dummyTableInfo + "\n Found:\n" + dummyTableFound, 0);
        }
        // Reached only when every table, including entries_fts, matched its expected definition.
        return new H_2(true, null, 0);
    }
}
