/*
 * A Handler subclass that carries out one of several unrelated jobs, chosen by `kind` at
 * construction, and casts `target` to whatever that job needs. Kind 4 passes JI buffer
 * descriptions and parameter Bundles to `KI.a`, then returns the JI objects to the shared deque
 * `KI.g`. Kind 3 delivers a platform reply Bundle to a client and unbinds it. Kind 2 flushes
 * pending LocalBroadcastManager broadcasts, and kind 1 starts a coroutine for each session update.
 * Any other kind either dismisses dialogs and dispatches dialog button clicks, or binds a
 * preference screen to a list.
 */
package app.dispatch

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceScreen

import com.google.android.gms.internal.ads.Iv
import com.google.android.gms.internal.ads.JI
import com.google.android.gms.internal.ads.KI

import concurrent.Coroutines
import coroutines.CoroutineContext
import safety.CrashGuard
import sessions.SessionUpdateBlock

import java.lang.ref.WeakReference

class MessageHandler : Handler {

    /**
     * Fixed at construction and tested first in handleMessage; `msg.what` then picks the action
     * inside that branch.
     */
    val kind: Int
    /**
     * The object the chosen branch casts and acts on. Its runtime type must match `kind`, or the
     * first message that reaches that branch throws ClassCastException.
     */
    var target: Any? = null

    /**
     * Kind 1 always runs on the main looper. The context is kept so that each session update can
     * build a coroutine scope from it.
     */
    constructor(dispatcher: CoroutineContext) : super(Looper.getMainLooper()) {
        target = dispatcher
        kind = 1
    }

    /**
     * Only this constructor lets the caller choose any kind and looper, so kinds 0, 2 and 4 must
     * be built through it.
     */
    constructor(targetTaskCompletionSource: Any?, callbackLooper: Looper, newKind: Int) : super(callbackLooper) {
        kind = newKind
        target = targetTaskCompletionSource
    }

    /**
     * Plain super() binds the handler to the calling thread's Looper, so it must be built on a
     * thread that has one.
     */
    constructor(connection: com.facebook.login.j_2) : super() {
        kind = 3
        target = connection
    }

    /**
     * Kind 5 leaves target null and so falls into the dialog branch of handleMessage.
     */
    constructor() : super() {
        kind = 5
    }

    override fun handleMessage(msg: Message) {
        if (this.kind == 4) {
            // Here `what` 1 queues a plain input buffer, 2 queues a secure one, 3 calls `e.c()`
            // and 4 applies parameters. A RuntimeException is passed to `Iv.i` together with
            // `encoderFacade.d` rather than escaping the handler.
            val encoderFacade = this.target as KI
            // buffer description handed back to the shared pool once queued
            var queued: JI? = null
            when (msg.what) {
                1 -> {
                    val input = msg.obj as JI
                    val index = input.a
                    val size = input.b
                    val presentationTimeUs = input.d
                    val flags = input.e
                    try {
                        encoderFacade.a.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
                    } catch (e: RuntimeException) {
                        Iv.i(encoderFacade.d, e)
                    }
                    // Assigned even when queueing threw, so the JI still goes back to the deque.
                    queued = input
                }
                2 -> {
                    val input = msg.obj as JI
                    val index = input.a
                    val cryptoInfo = input.c
                    val presentationTimeUs = input.d
                    val flags = input.e
                    try {
                        // Secure queueing is serialized on the shared `KI.h` monitor.
                        synchronized(KI.h) {
                            encoderFacade.a.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
                        }
                    } catch (e: RuntimeException) {
                        Iv.i(encoderFacade.d, e)
                    }
                    queued = input
                }
                3 -> {
                    encoderFacade.e.c()
                    queued = null
                }
                4 -> {
                    val bundle = msg.obj as Bundle
                    try {
                        encoderFacade.a.setParameters(bundle)
                    } catch (e: RuntimeException) {
                        Iv.i(encoderFacade.d, e)
                    }
                    queued = null
                }
                else -> {
                    // An unknown code is reported as an IllegalStateException that carries its
                    // number; no JI is recycled.
                    Iv.i(encoderFacade.d, IllegalStateException(msg.what.toString()))
                    queued = null
                }
            }
            // Only codes 1 and 2 recycle their JI. The add runs under the deque's own monitor.
            val pending = queued
            if (pending != null) {
                val arrayDeque = KI.g
                synchronized(arrayDeque) {
                    arrayDeque.add(pending)
                }
            }
        } else if (this.kind == 3) {
            // Once CrashGuard flags this handler, every message is dropped. Any throwable is
            // handed back to CrashGuard.
            if (!CrashGuard.isCrashing(this)) {
                try {
                    val client = this.target as com.facebook.login.j_2
                    // Replies whose `what` differs from `client.g` are ignored and not passed to
                    // super.
                    if (msg.what == client.g) {
                        val data = msg.data
                        // A reply that carries an error type is delivered as a null result instead
                        // of its bundle.
                        if (data.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                            client.a(null)
                        } else {
                            client.a(data)
                        }
                        try {
                            // Unbinding follows delivery. The IllegalArgumentException that
                            // Android throws for a connection that is no longer bound is
                            // swallowed.
                            client.a.unbindService(client)
                        } catch (ignored: IllegalArgumentException) {
                            // ignored
                        }
                    }
                } catch (throwable: Throwable) {
                    CrashGuard.handleThrowable(this, throwable)
                }
            }
        } else if (this.kind == 2) {
            // Code 1 runs the pending broadcasts; every other code goes to the base Handler.
            if (msg.what != 1) {
                super.handleMessage(msg)
            } else {
                (this.target as LocalBroadcastManager).executePendingBroadcasts()
            }
        } else if (this.kind == 1) {
            if (msg.what == 3) {
                // A missing data Bundle or extra becomes an empty string, so a coroutine is still
                // launched.
                val string = msg.data?.getString("SessionUpdateExtra") ?: ""
                Log.d("SessionLifecycleClient", "Session update received.")
                Coroutines.launch(Coroutines.scopeOf(target as CoroutineContext), null, 0, SessionUpdateBlock(string, null), 3)
            } else {
                Log.w("SessionLifecycleClient", "Received unexpected event from the SessionLifecycleService: $msg")
                super.handleMessage(msg)
            }
        } else {
            // Codes -1, -2 and -3 (DialogInterface button constants) call the listener in `obj`
            // with the weakly held dialog, which is null once collected. Code 1 dismisses the
            // dialog in `obj`; other codes do nothing.
            if (this.kind != 0) {
                val what = msg.what
                if (what != -3 && what != -2 && what != -1) {
                    if (what == 1) {
                        (msg.obj as DialogInterface).dismiss()
                    }
                } else {
                    (msg.obj as DialogInterface.OnClickListener).onClick((this.target as WeakReference<DialogInterface>).get(), msg.what)
                }
            } else if (msg.what == 1) {
                // Kind 0, code 1: rebuilds the list adapter over the current preference screen and
                // does nothing while no screen is set.
                val fragment = this.target as PreferenceFragment
                val screen = fragment.preferenceManager.preferenceScreen
                if (screen != null) {
                    val preferenceScreen = screen as PreferenceScreen?
                    if (preferenceScreen != null) {
                        val list = fragment.list
                        list.adapter = PreferenceAdapter(preferenceScreen)
                        preferenceScreen.i()
                    }
                }
            }
        }
    }
}
