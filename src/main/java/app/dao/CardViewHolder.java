/*
 * Runs one prepared SQLite statement on the connection passed to invoke, and kind chooses the
 * query. Kinds 0 and 1 count the rows in entries or entry_search that match a feed id, a title and
 * a date, and return the count. Any other kind executes the stored SQL with the feed id and a list
 * of strings bound, and returns null. The fields are set once in a constructor and read on every
 * call. Each branch closes its statement before leaving, whether it returns or throws.
 */
package app.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import java.util.Iterator;
import java.util.List;

public final class CardViewHolder implements Function1 {
    public final int kind;
    /**
     * Holds a String date for kinds 0 and 1 and a List of strings for the other kind; invoke casts
     * it to match the branch.
     */
    public final Object date;
    public final int feedId;
    /**
     * Bound as the title text in kinds 0 and 1, but used as the whole SQL text in the other kind.
     */
    public final String sql;

    /**
     * Always sets kind 2, so invoke takes the default branch and binds the list as extra
     * parameters.
     */
    public CardViewHolder(String sql, List list, int feedId) {
        this.kind = 2;
        this.sql = sql;
        this.feedId = feedId;
        this.date = list;
    }

    @Override
    public final Object invoke(Object obj) {
        // Stays 0 and is returned as 0 if step reports no row.
        int _result = 0;
        switch (this.kind) {
            case 0: {
                int _argIndex = this.feedId;
                String dateValue = (String) this.date;
                SQLiteConnection _connection = (SQLiteConnection) obj;
                SQLiteStatement cursor = _connection.prepare("SELECT COUNT(*) FROM entries WHERE feedId = ? AND title = ? AND date = ?");
                try {
                    cursor.bindLong(1, (long) _argIndex);
                    String title = this.sql;
                    // A null title binds SQL NULL, and since comparing with NULL is never true in
                    // SQL, such a call counts 0 rows.
                    if (title != null) {
                        cursor.bindText(2, title);
                    } else {
                        cursor.bindNull(2);
                    }
                    if (dateValue != null) {
                        cursor.bindText(3, dateValue);
                    } else {
                        cursor.bindNull(3);
                    }
                    if (cursor.step()) {
                        _result = (int) cursor.getLong(0);
                    }
                    cursor.close();
                    return _result;
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }
            case 1: {
                int _argIndex = this.feedId;
                String dateValue = (String) this.date;
                SQLiteConnection _connection = (SQLiteConnection) obj;
                SQLiteStatement cursor = _connection.prepare("SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND title = ? AND date = ?");
                try {
                    cursor.bindLong(1, (long) _argIndex);
                    String title = this.sql;
                    if (title != null) {
                        cursor.bindText(2, title);
                    } else {
                        cursor.bindNull(2);
                    }
                    if (dateValue != null) {
                        cursor.bindText(3, dateValue);
                    } else {
                        cursor.bindNull(3);
                    }
                    if (cursor.step()) {
                        _result = (int) cursor.getLong(0);
                    }
                    cursor.close();
                    return _result;
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }
            default: {
                int firstArg = this.feedId;
                List list = (List) this.date;
                SQLiteConnection _connection = (SQLiteConnection) obj;
                String query = this.sql;
                SQLiteStatement cursor = _connection.prepare(query);
                try {
                    cursor.bindLong(1, (long) firstArg);
                    // The list values fill the parameters from index 2 on.
                    int _argIndex = 2;
                    // A null list still fills parameter 2 with NULL, while an empty list binds
                    // nothing after parameter 1. For example, a list of two strings fills
                    // parameters 2 and 3, so the SQL needs three placeholders.
                    if (list == null) {
                        cursor.bindNull(2);
                    } else {
                        Iterator it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            String item = (String) it.next();
                            if (item == null) {
                                cursor.bindNull(_argIndex);
                            } else {
                                cursor.bindText(_argIndex, item);
                            }
                            _argIndex++;
                        }
                    }
                    cursor.step();
                    return null;

                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Here the caller picks the kind, and only 0 or 1 fit: any other value sends invoke to the
     * branch that casts the String date to a List.
     */
    public CardViewHolder(String sql, int feedId, int kind, String date) {
        this.kind = kind;
        this.sql = sql;
        this.feedId = feedId;
        this.date = date;
    }
}
