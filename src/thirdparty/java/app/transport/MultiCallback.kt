/*
 * One class that implements many callback interfaces, where the integer `number` picks the
 * behaviour inside each method. An instance is meaningful only for the interfaces whose method
 * handles its number; any other value takes that method's else branch. The methods cover component
 * factories, a SQLite read of transport contexts, event encoding, feature-enabled callbacks, query
 * lifecycle notifications and task continuations.
 */
package app.transport

import transport.PayloadTransformer
import transport.ScheduleCallback

import contexts.TransportContextFactory

import core.EncoderHolder
import core.Request

import sessions.EventGDTLogger
import sessions.SessionEvent
import sessions.SessionEvents

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log

import query.DatabaseHolder
import query.QueryNotification
import query.TableObservableQuery

import cards.CardViewHolder

import com.facebook.internal.D_2
import com.facebook.internal.t_2
import com.facebook.internal.u_2
import com.facebook.internal.w_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import components.ComponentFactory
import components.ComponentKey

import events.EncodableEvent

import handlers.ExceptionCallback

import listeners.ErrorHandler

import priorities.PriorityMapping

import safety.CrashGuard

import settings.SettingsResult
import settings.SettingsUpdate

import storage.DatabaseFunction

import app.search.Encodings

import versions.VersionEntry
import versions.VersionPublisher
import versions.VersionRegistry

import java.io.ByteArrayOutputStream
import java.io.IOException

class MultiCallback : ComponentFactory, PayloadTransformer, DatabaseFunction, Continuation<Any?, Any?>, ErrorHandler, ScheduleCallback, SuccessContinuation<Any?, Any?>, ExceptionCallback, QueryNotification, t_2 {

    /**
     * Set once by the creator. For example, number 6 given to notifyListener reaches the else
     * branch and calls onResume.
     */
    val number: Int

    constructor(number: Int) {
        this.number = number
    }

    /**
     * The logger is not stored. Number 17 sends apply to the session-event encoder and create to
     * `FirebaseSessionsRegistrar.a`.
     */
    constructor(logger: EventGDTLogger) {
        number = 17
    }

    /**
     * Maps 21 to start, 22 to end, 23 to cancel and 24 to pause; any other value resumes.
     */
    override fun notifyListener(tableObservableQuery: TableObservableQuery, databaseHolder: DatabaseHolder) {
        when (number) {
            21 -> tableObservableQuery.onStart(databaseHolder)
            22 -> tableObservableQuery.onEnd(databaseHolder)
            23 -> tableObservableQuery.onCancel(databaseHolder)
            24 -> tableObservableQuery.onPause()
            else -> tableObservableQuery.onResume()
        }
    }

    override fun apply(`object`: Any?): Any? {
        when (number) {
            6 -> {
                val db = `object` as SQLiteDatabase
                // The join with events keeps only contexts that have at least one event, and
                // distinct removes the repeats the join produces. Column 0 (_id) is read but never
                // used.
                val cursor: Cursor = db.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                val transportContexts = ArrayList<Any?>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContextFactory.newBuilder()
                        builder.setBackendName(cursor.getString(1))
                        val priority = PriorityMapping.forValue(cursor.getInt(2))
                        builder.priority = priority
                        val string = cursor.getString(3)
                        // Extras are stored as Base64 text and decoded with flags 0 (DEFAULT); a
                        // null column gives null extras.
                        builder.extras = if (string == null) null else Base64.decode(string, 0)
                        transportContexts.add(builder.build())
                    }
                } finally {
                    // Runs even if building a context throws, so the cursor is never left open.
                    cursor.close()
                }
                return transportContexts
            }
            10 -> {
                val event = `object` as EncodableEvent
                val byteArrayOutputStream = ByteArrayOutputStream()
                try {
                    // On IOException the partly written bytes are returned, possibly an empty
                    // array.
                    EncoderHolder.encoder.encode(event, byteArrayOutputStream)
                } catch (e: IOException) {
                    // ignored
                }
                return byteArrayOutputStream.toByteArray()
            }
            else -> {
                val sessionEvent = `object` as SessionEvent
                val s = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent)
                // This message is logged for every event, whatever its actual type.
                Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
                return s.toByteArray(Encodings.defaultCharset)
            }
        }
    }

    /**
     * All three cases do nothing when `enabled` is false. Case 27 registers three report handlers
     * only if `O_2.c()` also holds. Case 28 adds a listener to `D_2.e`, then calls `D_2.d()` under
     * CrashGuard.
     */
    override fun b(enabled: Boolean) {
        when (number) {
            27 -> {
                if (enabled && com.facebook.O_2.c()) {
                    w_2.a(CardViewHolder(12), u_2.CrashReport)
                    w_2.a(CardViewHolder(13), u_2.ErrorReport)
                    w_2.a(CardViewHolder(14), u_2.AnrReport)
                }
            }
            28 -> {
                if (enabled && !CrashGuard.isCrashing(com.facebook.appevents.m_2::class.java)) {
                    try {
                        val listener = com.facebook.appevents.l()
                        D_2.e.add(listener)
                        D_2.d()
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(com.facebook.appevents.m_2::class.java, e)
                    }
                }
            }
            else -> {
                if (enabled) {
                    com.facebook.u_2.l = true
                }
            }
        }
    }

    /**
     * Errors are deliberately ignored.
     */
    override fun onError(e: Exception?) {
        // nothing to do
    }

    /**
     * Numbers 0, 1 and 2 map to TransportRegistrar c, b and a; 4 maps to FirebaseInstallations; 11
     * builds a VersionPublisher; 19 and every other number go to FirebaseSessionsRegistrar b and
     * a.
     */
    override fun create(componentContainer: Request): Any? {
        when (number) {
            0 -> return TransportRegistrar.c(componentContainer)
            1 -> return TransportRegistrar.b(componentContainer)
            2 -> return TransportRegistrar.a(componentContainer)
            4 -> return FirebaseInstallationsRegistrar.a(componentContainer)
            11 -> {
                val versions = componentContainer.getSet(ComponentKey.of(VersionEntry::class.java))
                var registry = VersionRegistry.instance
                // Double-checked creation: the second read inside the class lock stops two threads
                // from each installing a registry. Both paths assign `registry`, so `!!` cannot
                // fail.
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                return VersionPublisher(versions, registry!!)
            }
            19 -> return FirebaseSessionsRegistrar.b(componentContainer)
            else -> return FirebaseSessionsRegistrar.a(componentContainer)
        }
    }

    /**
     * The task's result is never inspected: number 7 yields 403 and every other number yields -1.
     */
    override fun then(task: Task<Any?>): Any? {
        when (number) {
            7 -> {
                return 403
            }
            else -> return -1
        }
    }

    /**
     * The input is cast to SettingsResult for 12 and to SettingsUpdate otherwise, so a mismatched
     * value throws. Both cases return an already completed task with a null result.
     */
    override fun then(`object`: Any?): Task<Any?> {
        when (number) {
            12 -> {
                val result = `object` as SettingsResult
                return Tasks.forResult(null)
            }
            else -> {
                val update = `object` as SettingsUpdate
                return Tasks.forResult(null)
            }
        }
    }
}
