/*
 * Runs one of several arms chosen by a case value. The default arm casts its three objects to a
 * work database, a name and a manager, queries the ids of unfinished work tied to that name, and
 * cancels each id through WorkCanceller once the cursor is closed. Another arm decides whether the
 * share dialog can be shown by testing the content class against LinkShareContent and
 * PhotoShareContent. A further arm builds a "share" event from params and hands it to the
 * measurement object.
 */
package app.dialog;

// Library arm cut from app/dialog/ShareRunnable.java (not compiled): default (WorkManager CancelWorkRunnable forName: cancel the unfinished work of a name).

import app.data.queries.Database;
import app.data.queries.RoomSqliteQuery;
import workmodel.WorkSpecQueries;
import workops.WorkCanceller;
import android.database.Cursor;
import androidx.work.impl.WorkDatabase;
import java.util.ArrayList;
import workmanager.WorkManagerBase;

import dbquery.CursorUtil;

        /**
         * i is the index for the cancel loop in the default arm; it starts at 0, so the first
         * collected id is cancelled first.
         */
        int i = 0;
            // Cancels every unfinished work spec tagged with the given name.
            default:
                /**
                 * The three untyped objects must be, in order, the database, the name and the
                 * manager; any other type throws ClassCastException before the query runs.
                 */
                WorkDatabase workDatabase = (WorkDatabase) object1;
                String str2 = (String) object2;
                WorkManagerBase workManagerBase = (WorkManagerBase) object3;
                WorkSpecQueries workSpecQueries = workDatabase.A();
                // States 2, 3 and 5 are skipped, so work already in those states is left alone.
                RoomSqliteQuery query = RoomSqliteQuery.acquire(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                /**
                 * The name fills the query's single placeholder, which is why acquire is given an
                 * argument count of 1.
                 */
                query.bindString(1, str2);
                Database database = workSpecQueries.database;
                // Reading the cursor inside a suspending transaction is not allowed.
                database.assertNotSuspendingTransaction();
                Cursor cursor = CursorUtil.query(database, query, false);
                ArrayList arrayList;
                // The ids are collected first and the cursor and query are released before any
                // cancel runs, so cancelling never happens while the cursor is open.
                try {
                    // The list is sized to the row count; a name with no matching rows yields an
                    // empty list and no cancel calls.
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                /**
                 * Ids are cancelled in query order, so three rows give three cancel calls.
                 */
                int size = arrayList.size();
                while (i < size) {
                    Object obj = arrayList.get(i);
                    i++;
                    WorkCanceller.cancel(workManagerBase, (String) obj);
                }
                return;

// Library lines cut from app/dialog/ShareRunnable.java (not compiled): case 0, the Facebook ShareDialog.canShow check inlined by the minifier (now ShareDialog.canShow).

import sharecontent.LinkShareContent;
import sharecontent.PhotoShareContent;
import sharedialog.FacebookShareDialog;
import auth.KeyFetcher;

                        int requestCode = FacebookShareDialog.requestCode;
                        // LinkShareContent is always assignable from itself, so this block is
                        // skipped and canShowDialog stays true unless code here changes.
                        if (!LinkShareContent.class.isAssignableFrom(LinkShareContent.class)) {
                            if (PhotoShareContent.class.isAssignableFrom(LinkShareContent.class)) {
                                Date date = com.facebook.a_2.l;
                                if (!KeyFetcher.isActive()) {
                                    canShowDialog = false;
                                }
                            } else {
                                canShowDialog = false;
                            }
                        }

// Firebase Analytics' logEvent(), as the minifier inlined it into ShareRunnable.run case 0 (which now calls instance.logEvent):
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.m0_2;
                    m0_2 measurement = instance.a;
                    measurement.b(new g0_2(measurement, null, "share", params, false));
