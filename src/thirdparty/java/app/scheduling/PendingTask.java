/*
 * Kind 0 runs one upload attempt. It runs a store task under the guard, then uploads when the
 * network is connected, or queues a retry under the guard when it is not, and runs the completion
 * callback last. Kind 1 forwards its arguments, with index, to z_2.g.
 */
package app.scheduling;

// Library arms cut from app/scheduling/PendingTask.java (not compiled): kinds 0 (datatransport Uploader upload or reschedule) and 1 (ironSource adapter error).

import app.core.EventContext;
import app.callbacks.ChromeCallback;
import app.persistence.EventStore;
import app.persistence.SqliteEventStore;
import app.sync.SyncException;
import app.sync.SyncGuard;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.z_2;
            case 0: {
                // Kind 0: the uploader, event context and completion callback, with index as the
                // attempt number.
                EventUploader uploader = (EventUploader) first;
                EventContext eventContext = (EventContext) second;
                Runnable callback = (Runnable) third;
                // The guard is cast to SqliteEventStore for both guarded runs, so any other guard
                // type throws ClassCastException, which the SyncException handler does not catch.
                SyncGuard guard = uploader.guard;
                try {
                    EventStore eventStore = uploader.eventStore;
                    // The store task runs under the guard before the connectivity check, so it
                    // runs whether or not an upload follows.
                    ChromeCallback storeTask = new ChromeCallback(5, eventStore);
                    ((SqliteEventStore) guard).runGuarded(storeTask);
                    // getActiveNetworkInfo returns null when there is no default network, and that
                    // case is treated the same as a disconnected one.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity"))
                            .getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // The upload keeps the same attempt number; only a SyncException advances
                        // it.
                        uploader.upload(eventContext, index);
                    } else {
                        // No connection: schedule another attempt
                        RetryTask retryTask = new RetryTask(uploader, eventContext, index);
                        ((SqliteEventStore) guard).runGuarded(retryTask);
                    }
                } catch (SyncException e) {
                    // A guard failure counts as a used attempt and is rescheduled with the next
                    // attempt number.
                    uploader.scheduler.schedule(eventContext, index + 1, false);
                } finally {
                    // The callback runs on success, on a SyncException and when offline. Other
                    // exceptions still reach it before they propagate.
                    callback.run();
                }
                return;
            }
            case 1:
                /**
                 * Kind 1 passes first, second, index and third to z_2.g in that order.
                 */
                z_2.g((z_2) first, (AdapterErrorType) second, index, (String) third);
                return;
