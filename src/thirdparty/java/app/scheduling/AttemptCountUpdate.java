/*
 * Does two unrelated jobs, chosen by constructor. When built from an event uploader, execute()
 * adds one upload attempt to each listed event, records and deletes every event that has reached
 * 16 attempts, and then stores the context's next call time. When built from a delegating
 * scheduler, schedule() wraps the stored Runnable (kind 1) or Callable (any other kind) with the
 * dispatcher and passes it to the scheduler's delegate with the stored delay.
 */
package app.scheduling;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.EventContext;

import app.events.DropReason;

import app.persistence.NextCallTimeUpdate;
import app.persistence.SqliteEventStore;

import app.sync.GuardedTask;

import app.concurrent.DelegatingScheduler;
import app.concurrent.FutureScheduler;
import app.concurrent.ScheduledRunnable;

import app.callable.ScheduledCallable;

import app.wrapper.Dispatcher;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class AttemptCountUpdate implements GuardedTask, FutureScheduler {
    public final int kind;
    public final Object owner;
    public final Object items;
    public final long delayMillis;
    public final Object payload;

    /**
     * Scheduler variant: items is the Runnable or Callable, and payload is the unit in which the
     * delay is read.
     */
    public AttemptCountUpdate(DelegatingScheduler scheduler, Object task, long delay, TimeUnit timeUnit, int kind) {
        this.kind = kind;
        this.owner = scheduler;
        this.items = task;
        this.delayMillis = delay;
        this.payload = timeUnit;
    }

    /**
     * Uploader variant: kind is fixed at 0, and the delay is added to the clock time to give the
     * next call time.
     */
    public AttemptCountUpdate(EventUploader uploader, Iterable iterable, EventContext eventContext, long delay) {
        this.kind = 0;
        this.owner = uploader;
        this.items = iterable;
        this.payload = eventContext;
        this.delayMillis = delay;
    }

    @Override
    public Object execute() {
        EventUploader uploader = (EventUploader) this.owner;
        Iterable iterable = (Iterable) this.items;
        EventContext eventContext = (EventContext) this.payload;
        SqliteEventStore store = (SqliteEventStore) uploader.eventStore;
        // An empty id list skips the database work, but the next call time is still written below.
        if (iterable.iterator().hasNext()) {
            String str = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + SqliteEventStore.toIdList(iterable);
            SQLiteDatabase db = store.getDatabase();
            db.beginTransaction();
            try {
                db.compileStatement(str).execute();
                // The count covers every row at 16 or more attempts, not just the ids that were
                // bumped, grouped by transport; for example, three such rows for one transport
                // record a drop of 3.
                Cursor rawQuery = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (rawQuery.moveToNext()) {
                        store.recordDropped(rawQuery.getInt(0), DropReason.MAX_RETRIES_REACHED, rawQuery.getString(1));
                    }
                } finally {
                    rawQuery.close();
                }
                // Deleting after counting, in the same transaction, keeps the recorded drops equal
                // to the rows removed.
                db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Runs in its own store transaction after the update transaction has ended, and this task
        // returns null.
        store.inTransaction(new NextCallTimeUpdate(uploader.clock.getTime() + this.delayMillis, eventContext));
        return null;
    }

    @Override
    public ScheduledFuture schedule(Dispatcher dispatcher) {
        switch (this.kind) {
            case 1:
                DelegatingScheduler scheduler = (DelegatingScheduler) this.owner;
                Runnable runnable = (Runnable) this.items;
                return scheduler.delegate.schedule(new ScheduledRunnable(scheduler, runnable, dispatcher, 1), this.delayMillis, (TimeUnit) this.payload);
            default:
                DelegatingScheduler callableScheduler = (DelegatingScheduler) this.owner;
                return callableScheduler.delegate.schedule(new ScheduledCallable(callableScheduler, (Callable) this.items, dispatcher, 1), this.delayMillis, (TimeUnit) this.payload);
        }
    }
}
