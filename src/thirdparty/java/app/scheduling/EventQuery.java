/*
 * Runs one of two read tasks against the uploader's SQLite event store, chosen by kind. Kind 0
 * answers whether any stored event belongs to the context. Any other kind runs a StoreFunction of
 * kind 2 inside the store's transaction and returns its result as an Iterable.
 */
package app.scheduling;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.EventContext;

import app.persistence.SqliteEventStore;

import app.sync.GuardedTask;

public final class EventQuery implements GuardedTask {
    public final int kind;
    public final EventUploader owner;
    public final EventContext context;

    public EventQuery(EventUploader uploader, EventContext eventContext, int kind) {
        this.kind = kind;
        this.owner = uploader;
        this.context = eventContext;
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 0:
                SqliteEventStore store = (SqliteEventStore) this.owner.eventStore;
                SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                Boolean hasEvents;
                try {
                    Long contextId = SqliteEventStore.getContextId(db, this.context);
                    // A context that was never saved has no id, so the answer is false without
                    // querying events.
                    if (contextId == null) {
                        hasEvents = Boolean.FALSE;
                    } else {
                        // LIMIT 1 stops at the first match, and moveToNext is true only if a row
                        // came back.
                        Cursor cursor = store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            hasEvents = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    // Marked successful even though nothing is written, so endTransaction commits
                    // instead of rolling back.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return hasEvents;
            default:
                SqliteEventStore eventStore = (SqliteEventStore) this.owner.eventStore;
                return (Iterable) eventStore.inTransaction(new StoreFunction(eventStore, 2, this.context));
        }
    }
}
