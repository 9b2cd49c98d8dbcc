/*
 * Dispatches one of many small actions by number. Each CategoryLoader holds a payload, a taskType
 * and an argument, and run() casts the two objects to whatever the chosen branch needs before
 * calling into them. The branches cover serial-queue hand-off, typeface, job and messaging
 * callbacks, task completion sources, event batching and flush scheduling, kit detection, retry
 * buffering, screen-indexing timers and digests, one-shot providers, listener notification, and
 * thread setup before a task. Many branches first check CrashGuard and route any Throwable to it.
 * All state lives in the objects passed in or in static fields of the classes they touch.
 */
package app.adapter

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.EditText
import com.facebook.H_2
import com.facebook.y_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.sdk.controller.v_2
import com.onesignal.core.activities.PermissionsActivity
import feed.reader.app.StartActivity
import feed.reader.app.db.AppDatabase
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import app.auth.TokenAccess
import app.collections.ArrayLookup
import app.concurrent.ExecutorHolder
import app.concurrent.WorkKey
import app.dao.EntryInsertCall
import app.data.queries.Database
import app.data.queries.SerialExecutor
import app.dialog.LayoutFragment
import app.entity.EntrySearch
import app.entity.FeedEntry
import entries.EntrySearchViewModel
import app.events.InputViewTracker
import app.executors.ResultFuture
import app.executors.ThreadSettings
import app.font.TypefaceListener
import app.indexing.IndexingEvents
import app.indexing.IndexingTask
import app.indexing.ScreenIndexer
import app.inject.DeferredProvider
import app.inject.LazyValueSet
import app.inject.ValueSource
import app.jobs.JobListener
import app.jobs.JobProcessor
import app.logging.FlushPolicy
import app.messaging.MessageIntentHandler
import app.messaging.TokenRequest
import app.model.MavModule
import app.requests.IndexRequestFactory
import app.retry.RetryBuffer
import app.safety.CrashGuard
import app.search.EntryQueries
import app.search.TextEncoding
import app.storage.CursorUtil
import app.tabs.TabBinder
import app.tasks.LaunchCallback
import app.tasks.TaskRunnable
import app.ui.fragments.VideoListFragment
import app.util.BackgroundTask
import app.util.BackgroundTaskHolder
import app.wrapper.Dispatcher

/**
 * Each taskType picks one action below, and payload and argument are cast to whatever that action
 * expects. A pair built for a different type fails with ClassCastException when run. Any type
 * above 28 takes the else branch.
 */
class CategoryLoader(
    val payload: Any?,
    val taskType: Int,
    val argument: Any?,
) : Runnable {

    /**
     * Types without a branch here, including 0 to 2, 22 and 23, also reach the else branch. Their
     * payload must be a Callable and their argument a Dispatcher.
     */
    override fun run() {
        // Runs the action selected by taskType on the captured payload and argument.
        when (taskType) {
            3 -> {
                // Request codes come first and the activity second. A loader built with them
                // swapped fails the first cast.
                val requestCodes = payload as IntArray
                val activity = argument as PermissionsActivity
                PermissionsActivity.a(requestCodes, activity)
            }
            // scheduleNext sits in finally, so the serial queue moves on even when the task
            // throws. Type 24 does the same with payload and argument swapped.
            4 -> {
                val r = payload as Runnable
                val span = argument as SerialExecutor
                try {
                    r.run()
                } finally {
                    span.scheduleNext()
                }
            }
            5 -> {
                val typefaceData = payload as TypefaceListener
                val typeface = argument as Typeface
                // The typeface is delivered on whichever thread runs this loader, not on a thread
                // chosen here.
                typefaceData.onTypefaceReady(typeface)
            }
            6 -> {
                val service = payload as JobInfoSchedulerService
                val jobParams = argument as JobParameters
                JobInfoSchedulerService.a
                // false in jobFinished asks the platform not to reschedule this job.
                service.jobFinished(jobParams, false)
            }
            7 -> {
                // The intent is handed over unchanged. This branch does not inspect its action or
                // extras.
                val iidStore = payload as MessageIntentHandler
                val intent = argument as Intent
                iidStore.handle(intent)
            }
            8 -> {
                val messaging = payload as FirebaseMessaging
                // Generic type parameters are erased, so this cast checks only that the argument
                // is a TaskCompletionSource.
                val callback = argument as TaskCompletionSource<Any>
                FirebaseMessaging.k
                // A failure is stored in the TaskCompletionSource rather than thrown, so whoever
                // waits on the task sees it failed.
                try {
                    val result = messaging.a()
                    callback.setResult(result)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }
            9 -> {
                val store = payload as TokenRequest
                val callback = argument as TaskCompletionSource<Any>
                // Same pattern as type 8: both result and failure go to the waiting task.
                try {
                    val result = store.execute()
                    callback.setResult(result)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }
            10 -> {
                val view = payload as View
                val autofill = argument as InputViewTracker
                // Nothing runs while CrashGuard blocks this class. Any Throwable is handed to
                // CrashGuard instead of escaping. Views other than EditText are ignored.
                if (!CrashGuard.isBlocked(InputViewTracker::class.java)) {
                    try {
                        if (view is EditText) {
                            autofill.track(view)
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(InputViewTracker::class.java, e)
                    }
                }
            }
            // Callbacks in metadata all run before connection.d is read. If an element of
            // connection.d is not a d_2, the cast throws ClassCastException after every callback
            // has already run.
            11 -> {
                val metadata = payload as ArrayList<Pair<y_2, H_2>>
                val connection = argument as com.facebook.G_2
                // The size is read once. Items added to the list during the loop are not visited,
                // and removing items would push the index out of range.
                val metadataSize = metadata.size
                // All queued callbacks run first, in list order, before any entry of connection.d
                // is processed.
                for (i in 0 until metadataSize) {
                    val pair = metadata[i]
                    val callback = pair.first
                    val response = pair.second
                    callback.a(response)
                }
                // The size of connection.d is likewise fixed before its loop starts.
                val metadataSize2 = connection.d.size
                for (j in 0 until metadataSize2) {
                    val metadataErrorRequest = connection.d[j] as com.facebook.d_2
                    val request = metadataErrorRequest.a
                    val response = metadataErrorRequest.b
                    val callback = metadataErrorRequest.c
                    var missingPermissions = metadataErrorRequest.d
                    var grantedPermissions = metadataErrorRequest.e
                    var declinedPermissions = metadataErrorRequest.f
                    val isExecuting = metadataErrorRequest.g.d
                    var code = request.token
                    // requestBitmap holds expiresAtSeconds and is used only to test for zero in
                    // the refresh condition.
                    val requestBitmap = request.expiresAtSeconds
                    val requestDateInput = request.dataAccessExpirationSeconds
                    var facebookId = request.domain
                    try {
                        // When t().c is null, the entry builds nothing and only has its flag
                        // cleared after the try.
                        val facebook = com.facebook.f_2.f
                        val oldToken = facebook.t().c
                        if (oldToken != null) {
                            // Only a reference-identical match replaces the current value.
                            // Otherwise the entry is only marked finished.
                            if (oldToken.i_2 === response.i_2) {
                                // A replacement is built only if callback.get() is true, the
                                // request carries a token, or the request carries a nonzero
                                // expiresAtSeconds. If none holds, the current value stays.
                                if (callback.get() || code != null || requestBitmap != 0) {
                                    var date = response.a
                                    // An absolute expiresAtSeconds wins over a relative
                                    // expiresInSeconds. Multiplying by 1000L widens to Long before
                                    // the product could overflow Int. For example,
                                    // expiresInSeconds 3600 gives now plus 3,600,000 ms.
                                    if (request.expiresAtSeconds != 0) {
                                        date = Date(request.expiresAtSeconds * 1000L)
                                    } else if (request.expiresInSeconds != 0) {
                                        date = Date(request.expiresInSeconds * 1000L + Date().time)
                                    }
                                    // Values carried by the request override those from the
                                    // response. Null or unset request fields fall back to the
                                    // response.
                                    if (code == null) {
                                        code = response.e
                                    }
                                    // When callback.get() is false, all three permission lists
                                    // come from the response. When it is true, the request's three
                                    // lists are kept as read above.
                                    if (!callback.get()) {
                                        missingPermissions = response.b
                                        grantedPermissions = response.c
                                        declinedPermissions = response.d
                                    }
                                    if (facebookId == null) {
                                        facebookId = response.k
                                    }
                                    // The arguments are positional, so their order must match the
                                    // a_2 constructor. The issue time is the current Date. The
                                    // data-access expiry is converted from seconds with a Long
                                    // multiply, or taken from response.j when the request has
                                    // none.
                                    val newToken = com.facebook.a_2(
                                        code,
                                        response.h,
                                        response.i_2,
                                        missingPermissions,
                                        grantedPermissions,
                                        declinedPermissions,
                                        response.f,
                                        date,
                                        Date(),
                                        if (requestDateInput != null) Date(requestDateInput * 1000L) else response.j,
                                        facebookId
                                    )
                                    facebook.t().c(newToken, true)
                                }
                            }
                        }
                    } catch (th: Throwable) {
                        // The flag is cleared on both the normal and the throwing path. A rethrow
                        // stops processing of the remaining entries.
                        isExecuting.set(false)
                        throw th
                    }
                    isExecuting.set(false)
                }
            }
            12 -> {
                val appEvent = payload as com.facebook.appevents.b_2
                val addHandler = argument as com.facebook.appevents.e_2
                // As in types 13 and 19, the body runs only while CrashGuard has not blocked the
                // class, and any Throwable goes to CrashGuard.handle.
                if (!CrashGuard.isBlocked(com.facebook.appevents.i::class.java)) {
                    try {
                        val root = com.facebook.appevents.i.a
                        // The state is updated under the root's lock. The scheduling below runs
                        // outside it.
                        synchronized(root) {
                            // stateFor can return null. In that case no handler is added, but the
                            // flush check below still runs.
                            root.stateFor(appEvent)?.a(addHandler)
                        }
                        com.facebook.appevents.k_2.c
                        // Under 101 pending events, or in mode 2, a single delayed run is
                        // scheduled 15 seconds out. i.c is only assigned while null, so repeated
                        // events never stack schedules. Above 100 events in other modes, i.d(5) is
                        // called at once.
                        if (FlushPolicy.mode() == 2 || com.facebook.appevents.i.a.eventCount() <= 100) {
                            if (com.facebook.appevents.i.c == null) {
                                com.facebook.appevents.i.c = com.facebook.appevents.i.b.schedule(
                                    com.facebook.appevents.i.d,
                                    15,
                                    TimeUnit.SECONDS
                                )
                            }
                        } else {
                            com.facebook.appevents.i.d(5)
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(com.facebook.appevents.i::class.java, e)
                    }
                }
            }
            13 -> {
                val appEvent = payload as com.facebook.appevents.b_2
                val event = argument as com.facebook.appevents.s_2
                if (!CrashGuard.isBlocked(com.facebook.appevents.i::class.java)) {
                    try {
                        // The event and its argument are passed to B unchanged. Failures are
                        // routed to CrashGuard under the same class as type 12.
                        com.facebook.appevents.j_2.B(appEvent, event)
                    } catch (e: Throwable) {
                        CrashGuard.handle(com.facebook.appevents.i::class.java, e)
                    }
                }
            }
            14 -> {
                val context = payload as Context
                val logger = argument as com.facebook.appevents.k_2
                // The bundle gets a key only for each kit class that loads. Absent kits are left
                // out, not set to 0.
                val bundle = Bundle()
                // kitNames and kitParameters are parallel arrays. Index i is both the bit position
                // and the bundle key, so reordering changes the stored mask and triggers a new
                // log.
                val kitNames = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService",
                )
                val kitParameters = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included",
                )
                var kitsBitmask = 0
                for (i in kitNames.indices) {
                    val kitName = kitNames[i]
                    val kitParameter = kitParameters[i]
                    try {
                        // Class.forName also initializes the class when found. Only
                        // ClassNotFoundException is caught, so any other loading or initialization
                        // error propagates out of run.
                        Class.forName(kitName)
                        bundle.putInt(kitParameter, 1)
                        // For example, if only Core and Login load, bits 0 and 1 give a mask of 3.
                        // Eleven entries fit easily in an Int.
                        kitsBitmask = kitsBitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                    }
                }
                val appEventsSharedPrefs = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    Context.MODE_PRIVATE
                )
                // The mask is kept in a private preferences file, so the comparison is against the
                // last value stored in this app's data.
                val prevKitsBitmask = appEventsSharedPrefs.getInt("kitsBitmask", 0)
                // Logs only when the mask differs from the stored one, which defaults to 0. With
                // no kit present, nothing is ever logged.
                if (prevKitsBitmask != kitsBitmask) {
                    // apply writes in the background. The log call follows immediately and does
                    // not wait for the write to land.
                    appEventsSharedPrefs.edit().putInt("kitsBitmask", kitsBitmask).apply()
                    logger.g("fb_sdk_initialize", bundle)
                }
            }
            15 -> {
                val default = payload as Runnable
                val safeCountDownLatch = argument as CountDownLatch
                IronSourceThreadManager.b(default, safeCountDownLatch)
            }
            16 -> {
                // Types 16 and 17 differ only in the payload type and the static method they call.
                // Both pass the event name through unchanged.
                val path = payload as v_2
                val eventName = argument as String
                v_2.i(path, eventName)
            }
            17 -> {
                val analytics = payload as v_2.r_2
                val eventName = argument as String
                v_2.r_2.a(analytics, eventName)
            }
            18 -> {
                // payload is cast to a nullable Int, so a null code still reaches both lookups.
                // points is only read when the code qualifies.
                val integer = payload as Int?
                val points = argument as List<Any>
                // Only codes in retryCodes and not in skipCodes take part.
                if (!ArrayLookup.contains(RetryBuffer.skipCodes, integer) &&
                    ArrayLookup.contains(RetryBuffer.retryCodes, integer)
                ) {
                    // After five qualifying calls add points, the sixth clears the buffer, drops
                    // its own points and resets the count.
                    if (RetryBuffer.attempts >= 5) {
                        // RetryBuffer's attempts and items are static, so every type 18 loader
                        // shares one count and one list.
                        RetryBuffer.items().clear()
                        RetryBuffer.attempts = 0
                    } else {
                        // Retried points go to the front, ahead of anything queued since.
                        RetryBuffer.items().addAll(0, points)
                        RetryBuffer.attempts++
                    }
                }
            }
            19 -> {
                val appEventName = payload as String
                val params = argument as Bundle
                if (!CrashGuard.isBlocked(IndexingEvents::class.java)) {
                    try {
                        // Unlike type 14, which receives its logger, this branch builds a new k_2
                        // on every run.
                        val logger = com.facebook.appevents.k_2(com.facebook.u_2.a(), null)
                        logger.d(appEventName, params)
                    } catch (e: Throwable) {
                        CrashGuard.handle(IndexingEvents::class.java, e)
                    }
                }
            }
            20 -> {
                val instance = payload as ScreenIndexer
                val newIndexingJob = argument as IndexingTask
                if (!CrashGuard.isBlocked(ScreenIndexer::class.java)) {
                    try {
                        // The old timer is cancelled first, so only one indexing timer runs.
                        // Clearing lastDigest makes the first capture after rescheduling always
                        // differ, so type 21 submits it. The job starts at once and repeats every
                        // 1000 ms.
                        try {
                            val existingTimer = instance.timer
                            if (existingTimer != null) {
                                existingTimer.cancel()
                            }
                            instance.lastDigest = null
                            // A new Timer is needed because a cancelled Timer rejects new tasks. A
                            // TimerTask can be scheduled only once, so each type 20 loader needs a
                            // fresh IndexingTask. The Timer runs the task on its own background
                            // thread, not on the thread that scheduled it.
                            val currentTimer = Timer()
                            currentTimer.scheduleAtFixedRate(newIndexingJob, 0, 1000)
                            instance.timer = currentTimer
                        } catch (e3: Exception) {
                            // An Exception here is logged and kept from CrashGuard. Only
                            // Throwables that are not Exceptions reach the outer handler.
                            Log.e(ScreenIndexer.TAG, "Error scheduling indexing job", e3)
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(ScreenIndexer::class.java, e)
                    }
                }
            }
            21 -> {
                val logMessage = payload as String
                // The order is the message first and the indexer second, the reverse of type 20,
                // where the indexer is the payload.
                val instance = argument as ScreenIndexer
                if (!CrashGuard.isBlocked(ScreenIndexer::class.java)) {
                    try {
                        var logMessageBase: String? = null
                        // The digest is taken over the bytes in TextEncoding.charset, so the same
                        // text in another charset would hash differently.
                        val utf8Bytes = logMessage.toByteArray(TextEncoding.charset)
                        var digest: MessageDigest? = null
                        try {
                            digest = MessageDigest.getInstance("MD5")
                        } catch (e: NoSuchAlgorithmException) {
                        }

                        if (digest != null) {
                            digest.update(utf8Bytes)
                            val hashBytes = digest.digest()
                            val builder = StringBuilder()
                            for (b in hashBytes) {
                                // Each byte becomes two hex digits, high nibble first. The mask
                                // drops the sign extension from shr, so byte 0xAB (-85) gives
                                // "ab". A 16-byte MD5 gives 32 characters.
                                builder.append(Integer.toHexString((b.toInt() shr 4) and 0xF))
                                builder.append(Integer.toHexString(b.toInt() and 0xF))
                            }
                            // For MD5 this is a 32-character lowercase hex string. This branch
                            // never writes lastDigest itself. It only compares against it and
                            // passes the digest to submit along with the request.
                            logMessageBase = builder.toString()
                        }
                        val sharedPreferences = com.facebook.a_2.l
                        val indexingResult = TokenAccess.current()
                        // When MD5 is unavailable the digest is null and every message is
                        // submitted. Otherwise a message identical to the last digest is skipped.
                        if (logMessageBase == null || logMessageBase != instance.lastDigest) {
                            ScreenIndexer.TAG
                            instance.submit(
                                IndexRequestFactory.create(
                                    logMessage,
                                    indexingResult,
                                    com.facebook.u_2.b()
                                ), logMessageBase
                            )
                        }
                    } catch (e2: Throwable) {
                        CrashGuard.handle(ScreenIndexer::class.java, e2)
                    }
                }
            }
            24 -> {
                val span = payload as SerialExecutor
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    span.scheduleNext()
                }
            }
            25 -> {
                val deferredProvider = payload as DeferredProvider
                // NOT_SET is compared by identity, so only that exact sentinel object counts as
                // unset.
                val provider = argument as ValueSource
                // provide() may run only once. A second call throws before anything changes.
                if (deferredProvider.delegate !== DeferredProvider.NOT_SET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared under the lock, but notified outside
                // it. This way onAvailable never runs while holding deferredProvider's monitor.
                val original = synchronized(deferredProvider) {
                    val pending = deferredProvider.handler
                    deferredProvider.handler = null
                    deferredProvider.delegate = provider
                    pending
                }
                original.onAvailable(provider)
            }
            26 -> {
                val set2 = payload as LazyValueSet
                val provider = argument as ValueSource
                synchronized(set2) {
                    // Before values exist, the source is kept for later. Afterwards, it is
                    // resolved immediately with get(). Both happen under the set's lock.
                    if (set2.values == null) {
                        set2.sources.add(provider)
                    } else {
                        // get() runs while the set's monitor is held. A slow or blocking source
                        // delays every other add to the same set.
                        set2.values.add(provider.get())
                    }
                }
            }
            27 -> {
                val dialog = payload as JobProcessor
                val event = argument as WorkKey
                // Every listener is told false while dialog.lock is held, so a slow listener
                // delays anyone else waiting on that lock.
                synchronized(dialog.lock) {
                    // Elements are cast one at a time. A listener of another type throws
                    // ClassCastException, and the listeners after it are not notified.
                    for (i in dialog.listeners.indices) {
                        val listener = dialog.listeners[i]
                        (listener as JobListener).onFinished(event, false)
                    }
                }
            }
            28 -> {
                val executor = payload as ThreadSettings
                val baseRunnable = argument as Runnable
                // Priority and StrictMode policy are set on the current thread before the
                // runnable. They stay in effect on that thread after it returns.
                android.os.Process.setThreadPriority(executor.priority)
                val policy = executor.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                // The runnable runs on the calling thread, so its exceptions propagate out of run
                // after the priority and policy have already changed.
                baseRunnable.run()
            }
            else -> {
                val work = payload as Callable<Any>
                val dispatcher = argument as Dispatcher
                // The future is cast before work runs. If the Dispatcher holds any other future
                // type, the cast throws and work.call is never made.
                val newTask = dispatcher.future as ResultFuture
                // The result or the exception always ends up in the dispatcher's future. Neither
                // is thrown to the caller.
                try {
                    val result = work.call()
                    newTask.complete(result)
                } catch (e: Exception) {
                    newTask.fail(e)
                }
            }
        }
    }
}

// Room's generated entry_search DAO insertAll body, as the minifier inlined it into CategoryLoader.run kind 2 (which now calls dao.insertAll):
                            CursorUtil.perform(dao.db as Database, false, true, EntryInsertCall(dao, resultList, 0))
