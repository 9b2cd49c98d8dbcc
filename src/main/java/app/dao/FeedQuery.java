/*
 * Implements a Kotlin one-argument function that takes a SQLite connection, prepares one SQL
 * statement picked by kind, binds targetId to its single placeholder, runs it and closes the
 * statement before returning. Reads from the entries table either map a row into an EntryEntity or
 * collect the id column into an int array. Reads from the feed table map rows into FeedEntity
 * objects, returned alone or in a list. The two delete kinds return null. Both fields are final,
 * so one instance runs the same statement with the same argument every time it is invoked, and the
 * caller must cast the Object result to the type its kind produces.
 */
package app.dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import feed.reader.app.db.entity.feed.FeedEntity;
import feed.reader.app.db.entity.feed.EntryEntity;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.functions.Function1;

/**
 * Runs one of several queries on a database connection.
 * {@code kind} selects the query, {@code targetId} is bound as its only argument.
 */
public final class FeedQuery implements Function1 {
    /**
     * Picks the branch taken in invoke. Values 0 through 8 each name one statement. Every other
     * value, negative ones included, falls to the default branch, which deletes from
     * youtube_video.
     */
    public final int kind;
    /**
     * Widened to long and bound to the single placeholder of the chosen statement. Depending on
     * kind it is compared with an entry id, a feed id, a feed's categoryId or a youtube_video
     * kindId.
     */
    public final int targetId;

    /**
     * Takes targetId first and kind second, the reverse of the field order. For example new
     * FeedQuery(42, 3) lists entry ids for feed 42; it does not run a query of kind 42.
     */
    public FeedQuery(int targetId, int kind) {
        this.kind = kind;
        this.targetId = targetId;
    }

    /**
     * Casts db to SQLiteConnection inside each branch, so any other object fails with
     * ClassCastException before a statement is prepared. The result is null, a String, an
     * EntryEntity, a FeedEntity, an int[] or an ArrayList of FeedEntity, depending on kind, and is
     * returned as Object.
     */
    @Override
    public Object invoke(Object db) {
        // Each case prepares its own statement and closes it in a finally block. This holds even
        // when binding, stepping or reading a column throws, so no statement outlives the call.
        switch (kind) {
            case 0: {
                // Removes every entry row whose feedId equals targetId. Rows in other tables are
                // not touched.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "DELETE FROM entries WHERE feedId = ?");
                try {
                    // Placeholder positions start at 1, so position 1 is the only '?' in the SQL.
                    // The int id is widened to long because bindLong is the integer binder.
                    cursor.bindLong(1, (long) targetId);
                    // A single step executes the DELETE. Its boolean result is ignored because a
                    // delete produces no result rows.
                    cursor.step();
                } finally {
                    cursor.close();
                }
                // Returns null whether zero rows or many were removed, so the deleted count cannot
                // be learned from the result.
                return null;
            }
            case 1: {
                // Reads only the url column of the entry whose id equals targetId.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "SELECT url FROM entries WHERE id = ?");
                try {
                    cursor.bindLong(1, (long) targetId);
                    // The && short-circuits, so isNull is checked only after step has landed on a
                    // row. The result is null both when no entry has this id and when its url is
                    // NULL, and a caller cannot tell these cases apart.
                    return cursor.step() && !cursor.isNull(0) ? cursor.getText(0) : null;
                } finally {
                    // The return expression is evaluated before this finally block runs, so the
                    // text is read while the statement is still open.
                    cursor.close();
                }
            }
            case 2: {
                // Loads one full entry by id. LIMIT 1 caps the result at the single row that the
                // one step below reads.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "SELECT * FROM entries WHERE id = ? LIMIT 1");
                try {
                    cursor.bindLong(1, (long) targetId);
                    // Column positions are resolved by name before the first step, so the reads
                    // below do not depend on the column order of SELECT *. A renamed or missing
                    // column throws here, before any row is read.
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
                    int feedIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "feedId");
                    int postIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "postId");
                    int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "title");
                    int authorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "author");
                    int dateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "date");
                    int dateMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "dateMillis");
                    int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "url");
                    int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
                    int contentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "content");
                    int streamDataIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "streamData");
                    int excerptIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "excerpt");
                    int isUnreadIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isUnread");
                    int isBookmarkedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                    int feedTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "feedTitle");
                    int isShowInHomeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
                    int isHiddenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isHidden");
                    int isVisitWebsiteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
                    int isOpenInBrowserIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
                    // Stays null when step finds no row, so an unknown id yields null and never an
                    // empty entity.
                    EntryEntity feedEntry = null;
                    // Step is called once. It moves onto the first row if there is one and returns
                    // false when nothing matches.
                    if (cursor.step()) {
                        feedEntry = new EntryEntity();
                        // SQLite integers come back as long and are cast to int. A value outside
                        // the int range keeps only its low 32 bits, so 4294967297 would become 1.
                        feedEntry.id = (int) cursor.getLong(idIndex);
                        feedEntry.feedId = (int) cursor.getLong(feedIdIndex);
                        // Each text column is checked for NULL first, so a NULL column becomes a
                        // null field and getText is only called on non-NULL values.
                        if (cursor.isNull(postIdIndex)) {
                            feedEntry.postId = null;
                        } else {
                            feedEntry.postId = cursor.getText(postIdIndex);
                        }
                        if (cursor.isNull(titleIndex)) {
                            feedEntry.title = null;
                        } else {
                            feedEntry.title = cursor.getText(titleIndex);
                        }
                        if (cursor.isNull(authorIndex)) {
                            feedEntry.author = null;
                        } else {
                            feedEntry.author = cursor.getText(authorIndex);
                        }
                        if (cursor.isNull(dateIndex)) {
                            feedEntry.date = null;
                        } else {
                            feedEntry.date = cursor.getText(dateIndex);
                        }
                        // Unlike the text columns, dateMillis is read straight through getLong
                        // with no NULL check, and it stays a long.
                        feedEntry.dateMillis = cursor.getLong(dateMillisIndex);
                        if (cursor.isNull(urlIndex)) {
                            feedEntry.url = null;
                        } else {
                            feedEntry.url = cursor.getText(urlIndex);
                        }
                        if (cursor.isNull(thumbUrlIndex)) {
                            feedEntry.thumbUrl = null;
                        } else {
                            feedEntry.thumbUrl = cursor.getText(thumbUrlIndex);
                        }
                        if (cursor.isNull(contentIndex)) {
                            feedEntry.content = null;
                        } else {
                            feedEntry.content = cursor.getText(contentIndex);
                        }
                        if (cursor.isNull(streamDataIndex)) {
                            feedEntry.streamData = null;
                        } else {
                            feedEntry.streamData = cursor.getText(streamDataIndex);
                        }
                        if (cursor.isNull(excerptIndex)) {
                            feedEntry.excerpt = null;
                        } else {
                            feedEntry.excerpt = cursor.getText(excerptIndex);
                        }
                        // Flag columns are copied as int values with no NULL check and no
                        // conversion to boolean, so callers compare them against numbers.
                        feedEntry.isUnread = (int) cursor.getLong(isUnreadIndex);
                        feedEntry.isBookmarked = (int) cursor.getLong(isBookmarkedIndex);
                        if (cursor.isNull(feedTitleIndex)) {
                            feedEntry.feedTitle = null;
                        } else {
                            feedEntry.feedTitle = cursor.getText(feedTitleIndex);
                        }
                        feedEntry.isShowInHome = (int) cursor.getLong(isShowInHomeIndex);
                        feedEntry.isHidden = (int) cursor.getLong(isHiddenIndex);
                        feedEntry.isVisitWebsite = (int) cursor.getLong(isVisitWebsiteIndex);
                        feedEntry.isOpenInBrowser = (int) cursor.getLong(isOpenInBrowserIndex);
                    }
                    // Either a fully populated entity or null. Fields are never left partly
                    // filled, because all of them are assigned inside the same step branch.
                    return feedEntry;
                } finally {
                    cursor.close();
                }
            }
            case 3: {
                // Lists entry ids for one feed, keeping one id per distinct url. GROUP BY url
                // merges the rows that share a url, and for the bare id column SQLite takes the
                // value from one row of each group. Groups are sorted by dateMillis descending,
                // then by id ascending.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "SELECT id FROM entries WHERE feedId = ? GROUP BY url ORDER BY dateMillis DESC, id");
                try {
                    cursor.bindLong(1, (long) targetId);
                    // Rows are collected in a list first because the row count is not known until
                    // step returns false.
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        arrayList.add(cursor.isNull(0) ? null : Integer.valueOf((int) cursor.getLong(0)));
                    }
                    // The array is sized from the list, so a feed with no entries yields an empty
                    // array, never null. Three rows fill ids[0], ids[1] and ids[2].
                    int[] ids = new int[arrayList.size()];
                    Iterator it = arrayList.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        // Unboxes each element into the primitive array, keeping the order set by
                        // ORDER BY.
                        ids[i] = ((Integer) it.next()).intValue();
                        i++;
                    }
                    return ids;
                } finally {
                    cursor.close();
                }
            }
            case 4: {
                // Loads an entry by id the same way as kind 2, but without LIMIT 1. Only the first
                // row is used, because step is called just once.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "SELECT * FROM entries WHERE id = ?");
                try {
                    cursor.bindLong(1, (long) targetId);
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
                    int feedIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "feedId");
                    int postIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "postId");
                    int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "title");
                    int authorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "author");
                    int dateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "date");
                    int dateMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "dateMillis");
                    int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "url");
                    int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
                    int contentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "content");
                    int streamDataIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "streamData");
                    int excerptIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "excerpt");
                    int isUnreadIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isUnread");
                    int isBookmarkedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                    int feedTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "feedTitle");
                    int isShowInHomeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
                    int isHiddenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isHidden");
                    int isVisitWebsiteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
                    int isOpenInBrowserIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
                    // Null when no entry matches, so callers of this kind must handle a null
                    // result the same way as for kind 2.
                    EntryEntity feedEntry = null;
                    if (cursor.step()) {
                        feedEntry = new EntryEntity();
                        // Same mapping as kind 2. Integer columns are cast from long to int, and
                        // each text column is checked for NULL before it is read.
                        feedEntry.id = (int) cursor.getLong(idIndex);
                        feedEntry.feedId = (int) cursor.getLong(feedIdIndex);
                        if (cursor.isNull(postIdIndex)) {
                            feedEntry.postId = null;
                        } else {
                            feedEntry.postId = cursor.getText(postIdIndex);
                        }
                        if (cursor.isNull(titleIndex)) {
                            feedEntry.title = null;
                        } else {
                            feedEntry.title = cursor.getText(titleIndex);
                        }
                        if (cursor.isNull(authorIndex)) {
                            feedEntry.author = null;
                        } else {
                            feedEntry.author = cursor.getText(authorIndex);
                        }
                        if (cursor.isNull(dateIndex)) {
                            feedEntry.date = null;
                        } else {
                            feedEntry.date = cursor.getText(dateIndex);
                        }
                        feedEntry.dateMillis = cursor.getLong(dateMillisIndex);
                        if (cursor.isNull(urlIndex)) {
                            feedEntry.url = null;
                        } else {
                            feedEntry.url = cursor.getText(urlIndex);
                        }
                        if (cursor.isNull(thumbUrlIndex)) {
                            feedEntry.thumbUrl = null;
                        } else {
                            feedEntry.thumbUrl = cursor.getText(thumbUrlIndex);
                        }
                        if (cursor.isNull(contentIndex)) {
                            feedEntry.content = null;
                        } else {
                            feedEntry.content = cursor.getText(contentIndex);
                        }
                        if (cursor.isNull(streamDataIndex)) {
                            feedEntry.streamData = null;
                        } else {
                            feedEntry.streamData = cursor.getText(streamDataIndex);
                        }
                        if (cursor.isNull(excerptIndex)) {
                            feedEntry.excerpt = null;
                        } else {
                            feedEntry.excerpt = cursor.getText(excerptIndex);
                        }
                        feedEntry.isUnread = (int) cursor.getLong(isUnreadIndex);
                        feedEntry.isBookmarked = (int) cursor.getLong(isBookmarkedIndex);
                        if (cursor.isNull(feedTitleIndex)) {
                            feedEntry.feedTitle = null;
                        } else {
                            feedEntry.feedTitle = cursor.getText(feedTitleIndex);
                        }
                        feedEntry.isShowInHome = (int) cursor.getLong(isShowInHomeIndex);
                        feedEntry.isHidden = (int) cursor.getLong(isHiddenIndex);
                        feedEntry.isVisitWebsite = (int) cursor.getLong(isVisitWebsiteIndex);
                        feedEntry.isOpenInBrowser = (int) cursor.getLong(isOpenInBrowserIndex);
                    }
                    // The statement is closed by the finally block after this value has been
                    // computed.
                    return feedEntry;
                } finally {
                    cursor.close();
                }
            }
            case 5: {
                // Works like kind 3 but across a category. The subquery selects the id of every
                // feed whose categoryId equals targetId, and entries from all those feeds are
                // grouped by url together. A url shared by two feeds in the category therefore
                // yields one id, not two.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "SELECT id FROM entries WHERE feedId IN (SELECT id FROM feed WHERE categoryId = ?) GROUP BY url ORDER BY dateMillis DESC, id");
                try {
                    cursor.bindLong(1, (long) targetId);
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        arrayList.add(cursor.isNull(0) ? null : Integer.valueOf((int) cursor.getLong(0)));
                    }
                    // Empty when the category has no feeds or its feeds have no entries. The order
                    // follows dateMillis descending, then id.
                    int[] ids = new int[arrayList.size()];
                    Iterator it = arrayList.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ids[i] = ((Integer) it.next()).intValue();
                        i++;
                    }
                    return ids;
                } finally {
                    cursor.close();
                }
            }
            case 6: {
                // Fetches every feed in category targetId whose isFetch column equals exactly 1.
                // Feeds with any other isFetch value, NULL included, are left out.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "SELECT * FROM feed WHERE categoryId = ? AND isFetch = 1");
                try {
                    cursor.bindLong(1, (long) targetId);
                    // Indices are resolved once, before the loop, and reused for every row the
                    // loop reads.
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
                    int categoryIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "title");
                    int feedUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "feedUrl");
                    int siteUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "siteUrl");
                    int googleBlogIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "googleBlogId");
                    int orderByIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "orderBy");
                    int iconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "iconUrl");
                    int maxResultsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "maxResults");
                    int hasIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "hasIcon");
                    int isJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isJson");
                    int isFetchIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isFetch");
                    int isNotifyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isNotify");
                    int isSearchIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isSearch");
                    int isShowInHomeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
                    int isHiddenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isHidden");
                    int isVisitWebsiteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
                    int isOpenInBrowserIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
                    // The list is returned even when empty, so this kind never yields null.
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        // Builds a new FeedEntity for each row, so the list holds no shared
                        // objects between rows.
                        FeedEntity feed = new FeedEntity();
                        feed.id = (int) cursor.getLong(idIndex);
                        feed.categoryId = (int) cursor.getLong(categoryIdIndex);
                        // Text columns of a feed follow the same rule as those of an entry: NULL
                        // becomes a null field, and any other value is read as text.
                        if (cursor.isNull(titleIndex)) {
                            feed.title = null;
                        } else {
                            feed.title = cursor.getText(titleIndex);
                        }
                        if (cursor.isNull(feedUrlIndex)) {
                            feed.feedUrl = null;
                        } else {
                            feed.feedUrl = cursor.getText(feedUrlIndex);
                        }
                        if (cursor.isNull(siteUrlIndex)) {
                            feed.siteUrl = null;
                        } else {
                            feed.siteUrl = cursor.getText(siteUrlIndex);
                        }
                        if (cursor.isNull(googleBlogIdIndex)) {
                            feed.googleBlogId = null;
                        } else {
                            feed.googleBlogId = cursor.getText(googleBlogIdIndex);
                        }
                        if (cursor.isNull(orderByIndex)) {
                            feed.orderBy = null;
                        } else {
                            feed.orderBy = cursor.getText(orderByIndex);
                        }
                        if (cursor.isNull(iconUrlIndex)) {
                            feed.iconUrl = null;
                        } else {
                            feed.iconUrl = cursor.getText(iconUrlIndex);
                        }
                        // maxResults and every flag column are copied as int with no NULL check.
                        // Any 64-bit value is truncated by the cast.
                        feed.maxResults = (int) cursor.getLong(maxResultsIndex);
                        feed.hasIcon = (int) cursor.getLong(hasIconIndex);
                        feed.isJson = (int) cursor.getLong(isJsonIndex);
                        feed.isFetch = (int) cursor.getLong(isFetchIndex);
                        feed.isNotify = (int) cursor.getLong(isNotifyIndex);
                        feed.isSearch = (int) cursor.getLong(isSearchIndex);
                        feed.isShowInHome = (int) cursor.getLong(isShowInHomeIndex);
                        feed.isHidden = (int) cursor.getLong(isHiddenIndex);
                        feed.isVisitWebsite = (int) cursor.getLong(isVisitWebsiteIndex);
                        feed.isOpenInBrowser = (int) cursor.getLong(isOpenInBrowserIndex);
                        arrayList.add(feed);
                    }
                    // Rows appear in the order SQLite returns them. There is no ORDER BY here, so
                    // callers should not rely on a specific sequence.
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 7: {
                // Copies targetId into a local before preparing. The bound value is the same field
                // the other branches use.
                int i = this.targetId;
                // Looks up a feed by id, but only if its isFetch is 1, and returns a list. The
                // list is empty when the feed does not exist or is not marked for fetching.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "SELECT * FROM feed WHERE id = ? AND isFetch = 1");
                try {
                    cursor.bindLong(1, (long) i);
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
                    int categoryIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "title");
                    int feedUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "feedUrl");
                    int siteUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "siteUrl");
                    int googleBlogIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "googleBlogId");
                    int orderByIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "orderBy");
                    int iconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "iconUrl");
                    int maxResultsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "maxResults");
                    int hasIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "hasIcon");
                    int isJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isJson");
                    int isFetchIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isFetch");
                    int isNotifyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isNotify");
                    int isSearchIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isSearch");
                    int isShowInHomeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
                    int isHiddenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isHidden");
                    int isVisitWebsiteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
                    int isOpenInBrowserIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
                    // Collects every row that step yields. There is no LIMIT, so the list holds
                    // all matching rows.
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        FeedEntity feed = new FeedEntity();
                        feed.id = (int) cursor.getLong(idIndex);
                        feed.categoryId = (int) cursor.getLong(categoryIdIndex);
                        if (cursor.isNull(titleIndex)) {
                            feed.title = null;
                        } else {
                            feed.title = cursor.getText(titleIndex);
                        }
                        if (cursor.isNull(feedUrlIndex)) {
                            feed.feedUrl = null;
                        } else {
                            feed.feedUrl = cursor.getText(feedUrlIndex);
                        }
                        if (cursor.isNull(siteUrlIndex)) {
                            feed.siteUrl = null;
                        } else {
                            feed.siteUrl = cursor.getText(siteUrlIndex);
                        }
                        if (cursor.isNull(googleBlogIdIndex)) {
                            feed.googleBlogId = null;
                        } else {
                            feed.googleBlogId = cursor.getText(googleBlogIdIndex);
                        }
                        if (cursor.isNull(orderByIndex)) {
                            feed.orderBy = null;
                        } else {
                            feed.orderBy = cursor.getText(orderByIndex);
                        }
                        if (cursor.isNull(iconUrlIndex)) {
                            feed.iconUrl = null;
                        } else {
                            feed.iconUrl = cursor.getText(iconUrlIndex);
                        }
                        feed.maxResults = (int) cursor.getLong(maxResultsIndex);
                        feed.hasIcon = (int) cursor.getLong(hasIconIndex);
                        feed.isJson = (int) cursor.getLong(isJsonIndex);
                        feed.isFetch = (int) cursor.getLong(isFetchIndex);
                        feed.isNotify = (int) cursor.getLong(isNotifyIndex);
                        feed.isSearch = (int) cursor.getLong(isSearchIndex);
                        feed.isShowInHome = (int) cursor.getLong(isShowInHomeIndex);
                        feed.isHidden = (int) cursor.getLong(isHiddenIndex);
                        feed.isVisitWebsite = (int) cursor.getLong(isVisitWebsiteIndex);
                        feed.isOpenInBrowser = (int) cursor.getLong(isOpenInBrowserIndex);
                        arrayList.add(feed);
                    }
                    // Never null. Callers that want a single feed must take the first element and
                    // check for emptiness themselves.
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 8: {
                // Loads one feed by id with no isFetch filter, unlike kind 7. It returns the
                // entity itself, not a list.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "SELECT * FROM feed WHERE id = ? LIMIT 1");
                try {
                    cursor.bindLong(1, (long) targetId);
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
                    int categoryIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "title");
                    int feedUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "feedUrl");
                    int siteUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "siteUrl");
                    int googleBlogIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "googleBlogId");
                    int orderByIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "orderBy");
                    int iconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "iconUrl");
                    int maxResultsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "maxResults");
                    int hasIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "hasIcon");
                    int isJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isJson");
                    int isFetchIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isFetch");
                    int isNotifyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isNotify");
                    int isSearchIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isSearch");
                    int isShowInHomeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
                    int isHiddenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isHidden");
                    int isVisitWebsiteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
                    int isOpenInBrowserIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
                    // Stays null when no feed has this id, so a missing feed yields null rather
                    // than an empty list or an exception.
                    FeedEntity feed = null;
                    // Step is called once, which together with LIMIT 1 means at most one row is
                    // read.
                    if (cursor.step()) {
                        feed = new FeedEntity();
                        feed.id = (int) cursor.getLong(idIndex);
                        feed.categoryId = (int) cursor.getLong(categoryIdIndex);
                        if (cursor.isNull(titleIndex)) {
                            feed.title = null;
                        } else {
                            feed.title = cursor.getText(titleIndex);
                        }
                        if (cursor.isNull(feedUrlIndex)) {
                            feed.feedUrl = null;
                        } else {
                            feed.feedUrl = cursor.getText(feedUrlIndex);
                        }
                        if (cursor.isNull(siteUrlIndex)) {
                            feed.siteUrl = null;
                        } else {
                            feed.siteUrl = cursor.getText(siteUrlIndex);
                        }
                        if (cursor.isNull(googleBlogIdIndex)) {
                            feed.googleBlogId = null;
                        } else {
                            feed.googleBlogId = cursor.getText(googleBlogIdIndex);
                        }
                        if (cursor.isNull(orderByIndex)) {
                            feed.orderBy = null;
                        } else {
                            feed.orderBy = cursor.getText(orderByIndex);
                        }
                        if (cursor.isNull(iconUrlIndex)) {
                            feed.iconUrl = null;
                        } else {
                            feed.iconUrl = cursor.getText(iconUrlIndex);
                        }
                        feed.maxResults = (int) cursor.getLong(maxResultsIndex);
                        feed.hasIcon = (int) cursor.getLong(hasIconIndex);
                        feed.isJson = (int) cursor.getLong(isJsonIndex);
                        feed.isFetch = (int) cursor.getLong(isFetchIndex);
                        feed.isNotify = (int) cursor.getLong(isNotifyIndex);
                        feed.isSearch = (int) cursor.getLong(isSearchIndex);
                        feed.isShowInHome = (int) cursor.getLong(isShowInHomeIndex);
                        feed.isHidden = (int) cursor.getLong(isHiddenIndex);
                        feed.isVisitWebsite = (int) cursor.getLong(isVisitWebsiteIndex);
                        feed.isOpenInBrowser = (int) cursor.getLong(isOpenInBrowserIndex);
                    }
                    // Either a fully filled FeedEntity or null. The finally block closes the
                    // statement after this value is fixed.
                    return feed;
                } finally {
                    cursor.close();
                }
            }
            default: {
                // Reached by every kind outside 0 to 8. It removes the youtube_video rows whose
                // kindId equals targetId, so adding a new kind needs its own case, or it would run
                // this delete instead.
                SQLiteStatement cursor = ((SQLiteConnection) db).prepare(
                        "DELETE FROM youtube_video WHERE kindId = ?");
                try {
                    cursor.bindLong(1, (long) targetId);
                    // One step executes the DELETE. As in kind 0, nothing about the affected rows
                    // is returned.
                    cursor.step();
                } finally {
                    cursor.close();
                }
                // Null for any delete, matching kind 0. Callers ignore the result of these kinds.
                return null;
            }
        }
    }
}
