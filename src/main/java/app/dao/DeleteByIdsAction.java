/*
 * Executes caller-supplied SQL once on the SQLiteConnection passed to invoke, binding a fixed 0
 * and then the id strings as parameters, and returns null. Both kinds run the same steps, so kind
 * does not change the result.
 */
package app.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import java.util.Iterator;
import java.util.List;

public final class DeleteByIdsAction implements Function1 {
    public final int kind;
    public final String sql;
    /**
     * Strings bound in list order; each element is cast to String, so an element of any other type
     * throws ClassCastException.
     */
    public final List ids;

    public DeleteByIdsAction(String sql, List ids, int kind) {
        this.kind = kind;
        this.sql = sql;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both kinds bind 0 to the first parameter and the ids to the following ones.
        switch (this.kind) {
            case 0: {
                SQLiteConnection _connection = (SQLiteConnection) obj;
                SQLiteStatement cursor = _connection.prepare(this.sql);
                try {
                    cursor.bindLong(1, 0);
                    List list = this.ids;
                    int i = 2;
                    // A null list binds NULL to parameter 2 instead of skipping it, while an empty
                    // list leaves only parameter 1 bound.
                    if (list == null) {
                        cursor.bindNull(2);
                    } else {
                        Iterator it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            String id = (String) it.next();
                            if (id == null) {
                                cursor.bindNull(i);
                            } else {
                                // Example: ids of "a", null and "b" bind text to 2, NULL to 3 and
                                // text to 4, so the SQL needs four placeholders.
                                cursor.bindText(i, id);
                            }
                            i++;
                        }
                    }
                    cursor.step();
                    // Closed before the return, and again in the catch before rethrowing, so the
                    // statement is released whether step succeeds or throws.
                    cursor.close();
                    return null;
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }

            // Same steps as kind 0, reached by every kind other than 0.
            default: {
                SQLiteConnection _connection = (SQLiteConnection) obj;
                SQLiteStatement cursor = _connection.prepare(this.sql);
                try {
                    cursor.bindLong(1, 0);
                    List list = this.ids;
                    int i = 2;
                    if (list == null) {
                        cursor.bindNull(2);
                    } else {
                        Iterator it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            String id = (String) it.next();
                            if (id == null) {
                                cursor.bindNull(i);
                            } else {
                                cursor.bindText(i, id);
                            }
                            i++;
                        }
                    }
                    cursor.step();
                    cursor.close();
                    return null;
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }
        }
    }
}
