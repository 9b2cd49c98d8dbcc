/*
 * Runs the stored SQL on the SQLiteConnection passed to invoke, binding the args list from
 * parameter 1 onward, and kind picks both the element type and what comes back. Kind 0 binds Long
 * values, maps every result row into an EntryEntity and returns the list. Kind 1 binds String
 * values and any other kind binds Integer values, and each of these executes the statement once
 * and returns null. Each branch closes the statement on a normal exit and on a thrown exception.
 */
package app.dao;

import feed.reader.app.db.entity.feed.EntryEntity;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class EntryListQuery implements Function1 {
    public final int kind;
    public final String sql;
    /**
     * Must not be null, since each branch calls iterator on it directly, and its elements must be
     * Long, String or Integer to match the kind, or the cast throws ClassCastException.
     */
    public final ArrayList args;

    /**
     * Stores the three values without checks, so a null args list fails only later, when invoke
     * iterates it.
     */
    public EntryListQuery(int kind, String sql, ArrayList args) {
        this.kind = kind;
        this.sql = sql;
        this.args = args;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Binds the Long arguments and reads the matching entries.
                SQLiteConnection _connection = (SQLiteConnection) obj;
                String query = this.sql;
                SQLiteStatement cursor = _connection.prepare(query);
                try {
                    // Example: args of 5 and null bind 5 to parameter 1 and NULL to parameter 2.
                    Iterator args = this.args.iterator();
                    int i = 1;
                    // An empty args list binds nothing, so any placeholders keep SQLite's default
                    // of NULL.
                    while (args.hasNext()) {
                        Long value = (Long) args.next();
                        if (value == null) {
                            cursor.bindNull(i);
                        } else {
                            cursor.bindLong(i, value);
                        }
                        i++;
                    }
                    // Column positions are looked up by name once, before the row loop; a missing
                    // column throws instead of reading the wrong value, and the order of the
                    // SELECT list does not matter.
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
                    int feedIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "feedId");
                    int postIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "postId");
                    int titleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "title");
                    int authorColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "author");
                    int dateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "date");
                    int dateMillisColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "dateMillis");
                    int urlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "url");
                    int thumbUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
                    int contentColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "content");
                    int streamDataColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "streamData");
                    int excerptColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "excerpt");
                    int isUnreadColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isUnread");
                    int isBookmarkedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                    int feedTitleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "feedTitle");
                    int isShowInHomeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
                    int isHiddenColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isHidden");
                    int isVisitWebsiteColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
                    int isOpenInBrowserColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
                    // Stays empty, not null, when the query yields no rows.
                    ArrayList<EntryEntity> arrayList = new ArrayList();
                    while (cursor.step()) {
                        EntryEntity _item = new EntryEntity();
                        // id and feedId are read as longs and narrowed to int, so values outside
                        // the int range would wrap.
                        _item.id = (int) cursor.getLong(idColumn);
                        _item.feedId = (int) cursor.getLong(feedIdColumn);
                        // Each text column is checked with isNull first, so a SQL NULL becomes a
                        // Java null instead of going through getText.
                        if (cursor.isNull(postIdColumn)) {
                            _item.postId = null;
                        } else {
                            _item.postId = cursor.getText(postIdColumn);
                        }
                        if (cursor.isNull(titleColumn)) {
                            _item.title = null;
                        } else {
                            _item.title = cursor.getText(titleColumn);
                        }
                        if (cursor.isNull(authorColumn)) {
                            _item.author = null;
                        } else {
                            _item.author = cursor.getText(authorColumn);
                        }
                        if (cursor.isNull(dateColumn)) {
                            _item.date = null;
                        } else {
                            _item.date = cursor.getText(dateColumn);
                        }
                        // dateMillis stays a long and gets no null check, unlike the text columns.
                        _item.dateMillis = cursor.getLong(dateMillisColumn);
                        if (cursor.isNull(urlColumn)) {
                            _item.url = null;
                        } else {
                            _item.url = cursor.getText(urlColumn);
                        }
                        if (cursor.isNull(thumbUrlColumn)) {
                            _item.thumbUrl = null;
                        } else {
                            _item.thumbUrl = cursor.getText(thumbUrlColumn);
                        }
                        if (cursor.isNull(contentColumn)) {
                            _item.content = null;
                        } else {
                            _item.content = cursor.getText(contentColumn);
                        }
                        if (cursor.isNull(streamDataColumn)) {
                            _item.streamData = null;
                        } else {
                            _item.streamData = cursor.getText(streamDataColumn);
                        }
                        if (cursor.isNull(excerptColumn)) {
                            _item.excerpt = null;
                        } else {
                            _item.excerpt = cursor.getText(excerptColumn);
                        }
                        // Flag columns are read as longs and narrowed to int, with no null check.
                        _item.isUnread = (int) cursor.getLong(isUnreadColumn);
                        _item.isBookmarked = (int) cursor.getLong(isBookmarkedColumn);
                        if (cursor.isNull(feedTitleColumn)) {
                            _item.feedTitle = null;
                        } else {
                            _item.feedTitle = cursor.getText(feedTitleColumn);
                        }
                        _item.isShowInHome = (int) cursor.getLong(isShowInHomeColumn);
                        _item.isHidden = (int) cursor.getLong(isHiddenColumn);
                        _item.isVisitWebsite = (int) cursor.getLong(isVisitWebsiteColumn);
                        _item.isOpenInBrowser = (int) cursor.getLong(isOpenInBrowserColumn);
                        // Rows are added in the order step returns them, so any ORDER BY in the
                        // SQL carries through to the list.
                        arrayList.add(_item);
                    }
                    // Closed explicitly before the return and again in the catch before the
                    // rethrow, covering both exits.
                    cursor.close();
                    return arrayList;
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }
            // Binds String arguments, runs the statement a single time and returns null without
            // reading any row.
            case 1: {
                SQLiteConnection _connection = (SQLiteConnection) obj;
                String query = this.sql;
                SQLiteStatement cursor = _connection.prepare(query);
                try {
                    Iterator args = this.args.iterator();
                    int i = 1;
                    while (args.hasNext()) {
                        String value = (String) args.next();
                        if (value == null) {
                            cursor.bindNull(i);
                        } else {
                            cursor.bindText(i, value);
                        }
                        i++;
                    }
                    // step is called once and its result ignored, so a statement that yields rows
                    // is stepped only to its first row.
                    cursor.step();
                    cursor.close();
                    return null;
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }
            // Reached for any kind other than 0 and 1; Integer arguments are bound through
            // bindLong.
            default: {
                SQLiteConnection _connection = (SQLiteConnection) obj;
                String query = this.sql;
                SQLiteStatement cursor = _connection.prepare(query);
                try {
                    Iterator args = this.args.iterator();
                    int i = 1;
                    while (args.hasNext()) {
                        Integer value = (Integer) args.next();
                        if (value == null) {
                            cursor.bindNull(i);
                        } else {
                            cursor.bindLong(i, value.intValue());
                        }
                        i++;
                    }
                    cursor.step();
                    return null;
                } finally {
                    // The finally block closes the statement on both return and exception, the
                    // same effect as the explicit closes in the other branches.
                    cursor.close();
                }
            }
        }
    }
}
