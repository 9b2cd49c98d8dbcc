/*
 * Runs one of nine arms chosen by kind, and each arm casts four untyped arguments to the types it
 * needs. Kind 0 encodes an event through a backend looked up by name, hands the result on, and
 * reports success or failure to a callback. Kind 2 passes an id to every scheduler in a list and
 * then passes the list on. Kinds 3 and 4 build a Java proxy around a Runnable and register it
 * through r_2.t, guarded by x2.a_2 flag checks and error reports. Kind 5 runs o2.d_2.f over an
 * event and a text and records the first label. Kind 6 writes a user id file and updates stored
 * keys and lists. Kinds 1, 7 and 8 only forward their arguments.
 */
package app.task2

// Library arms cut from app/task2/TaskRunnable.kt (not compiled): kinds 0-8.

import P2.b_2
import P2.c_2
import O8.P_2
import android.content.Context
import android.util.Log
import androidx.work.impl.WorkDatabase
import com.facebook.internal.N_2
import com.facebook.u_2
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.cs
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.ur
import com.ironsource.wr
import java.lang.reflect.Proxy
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import q.p1_2
import l2.r_2
import org.json.JSONObject
            0-> {
                val scheduler = first as c_2
                val transportContext = second as K2.j_2
                val callback = third as H2.g_2
                val event = fourth as K2.i
                // logger comes from c_2 itself rather than from the scheduler, and it is used for
                // both the missing-backend warning and the failure warning.
                val logger = c_2.f
                try {
                    // The backend is looked up by the transport context's name. A missing one is
                    // reported to the callback as IllegalArgumentException instead of being
                    // thrown.
                    val transportBackend = scheduler.c.a(transportContext.a)
                    if (transportBackend == null) {
                        // For a name x, the warning reads Transport backend 'x' is not registered,
                        // and the same text goes into the exception.
                        val message = String.format(
                            "Transport backend '%s' is not registered",
                            transportContext.a
                        )
                        logger.warning(message)
                        callback.c(IllegalArgumentException(message))
                    } else {
                        // Encoding uses the found backend; if it throws, the hand-off and the
                        // success callback are skipped and control lands in the catch below.
                        val encoded = (transportBackend as I2.c_2).a(event)
                        (scheduler.e as R2.i).u(b_2(scheduler, transportContext, encoded, 0))
                        // Success is reported once the encoded event has been passed to
                        // scheduler.e.
                        callback.c(null)
                    }
                } catch (exception: Exception) {
                    // Encoding and hand-off failures are logged and passed to the callback rather
                    // than thrown from run.
                    logger.warning("Error scheduling event " + exception.message)
                    // On failure the callback receives the same exception object whose message was
                    // just logged.
                    callback.c(exception)
                }
            }
            1->{
                val owner = first as ur
                val context = second as Context
                val listener = third as wr
                val targetContext = fourth as Context
                // Kind 1 only forwards owner, context, listener and targetContext to cs.i in that
                // order.
                cs.i(owner, context, listener, targetContext)
            }

            2->{
                val list = first as List<l1.f_2>
                val generationalId = second as t1.j_2
                val configuration = third as k1.a_2
                val database = fourth as WorkDatabase

                // Every scheduler in the list is given generationalId.a before l1.h_2.b receives
                // the same list.
                for (scheduler in list) {
                    scheduler.d(generationalId.a)
                }
                // An empty list still reaches l1.h_2.b, with no scheduler called first.
                l1.h_2.b(configuration, database, list)
            }
            3->{
                // The four casts run before the flag check and outside the try, so a wrong
                // argument type throws ClassCastException from run instead of reaching x2.a_2.a.
                val itemList = listOf(first as l2.j_2, second as Runnable, third as l2.q_2, fourth as ArrayList<*>)
                // When x2.a_2.b flags the class, the whole step is skipped. Any Throwable inside
                // is handed to x2.a_2.a instead of propagating.
                if (!x2.a_2.b(l2.j_2::class.java)) {
                    try {
                        // The proxy implements only the interface held in e, is loaded through
                        // that interface's own class loader, and wraps the Runnable in P_2.
                        val clsArray = arrayOf<Class<*>>((itemList[0] as l2.j_2).e)
                        val newProxyInstance =
                            Proxy.newProxyInstance(clsArray[0].classLoader, clsArray, P_2((itemList[0] as l2.j_2), itemList[1] as Runnable, 1))
                        // r_2.t receives, in order, the instance's b and i, its a or null, the
                        // result of k.a for the third and fourth arguments, and the proxy.
                        r_2.t(
                            (itemList[0] as l2.j_2).b,
                            (itemList[0] as l2.j_2).i,
                            if (x2.a_2.b(itemList[0] as l2.j_2)) null else {
                                // Reading a is skipped, and null passed, when the instance itself
                                // is flagged. A read that throws is reported and also passes null.
                                try {
                                    (itemList[0] as l2.j_2).a
                                } catch (e: Throwable) {
                                    x2.a_2.a(itemList[0] as l2.j_2, e)
                                    null
                                }
                            },
                            (itemList[0] as l2.j_2).k.a(itemList[2] as l2.q_2, (itemList[3] as ArrayList<*>)),
                            newProxyInstance
                        )
                    } catch (e: Throwable) {
                        // Failures here, including those from proxy creation and k.a, are reported
                        // against the l2.j_2 class rather than the instance.
                        x2.a_2.a(l2.j_2::class.java, e)
                    }
                }
            }
            4->{
                // As in kind 3, the casts happen before the flag check, so a wrong type throws out
                // of run.
                val itemList = listOf(first as l2.k_2, second as Runnable, third as l2.q_2, fourth as ArrayList<*>)
                if (!x2.a_2.b(l2.k_2::class.java)) {
                    try {
                        // The proxy implements the interface held in n. P_2 gets the Runnable
                        // wrapped in a one-element array with the value 2, not the bare Runnable
                        // with 1 as in kind 3.
                        val clsArray = arrayOf<Class<*>>((itemList[0] as l2.k_2).n)
                        val newProxyInstance = Proxy.newProxyInstance(clsArray[0].classLoader, clsArray, P_2((itemList[0] as l2.k_2), arrayOf<Any?>(itemList[1] as Runnable), 2))
                        // e runs after the proxy is built, so the proxy is created even when e
                        // returns null and nothing is registered.
                        val fetchEventFiringInvocationHandler =  (itemList[0] as l2.k_2).e(itemList[2] as l2.q_2, itemList[3] as ArrayList<*>)
                        // r_2.t is called only when e returns a non-null value for these
                        // arguments.
                        if (fetchEventFiringInvocationHandler != null) {
                            r_2.t(
                                (itemList[0] as l2.k_2).b,
                                (itemList[0] as l2.k_2).v,
                                if (x2.a_2.b(itemList[0] as l2.k_2)) null else {
                                    // The instance's a is read, or null is passed, under the same
                                    // rules as in kind 3.
                                    try {
                                        (itemList[0] as l2.k_2).a
                                    } catch (e: Throwable) {
                                        x2.a_2.a((itemList[0] as l2.k_2), e)
                                        null
                                    }
                                },
                                fetchEventFiringInvocationHandler,
                                newProxyInstance
                            )
                        }
                    } catch (e: Throwable) {
                        // Errors here are reported against the l2.k_2 class.
                        x2.a_2.a(
                            l2.k_2::class.java,e
                        )
                    }
                }
            }
            5->{
                // The casts happen outside the try, so a wrong argument type throws
                // ClassCastException from run.
                val itemList = listOf(first as JSONObject, second as String, third as r2.f_2, fourth as String)
                if (!x2.a_2.b(r2.f_2::class.java)) {
                    try {
                        // Exceptions during classification are dropped silently; only Throwables
                        // that are not Exceptions reach x2.a_2.a.
                        try {
                            // The value from N_2.n is lowercased with the device's default locale,
                            // and the same string feeds both the event lookup and the text.
                            val lowerCase = N_2.n(u_2.a()).lowercase(Locale.getDefault())
                            val securityEvent = r2.a_2.c(lowerCase, itemList[0] as JSONObject)
                            val text: String =
                                r2.a_2.e(itemList[1] as String, (itemList[2] as r2.f_2).d, lowerCase)
                            // Without a security event or classifier output, nothing is recorded.
                            if (securityEvent != null) {
                                // o2.d_2.f is given 2 and one-element arrays of the event and the
                                // text, and only the first entry of its result is used as the
                                // label.
                                val classifyResults =
                                    o2.d_2.f(
                                        2,
                                        arrayOf(securityEvent),
                                        arrayOf(text)
                                    )
                                if (classifyResults != null) {
                                    val label: String = classifyResults[0]
                                    // The label is stored under the fourth argument for every
                                    // classification, but only labels other than "other" go on to
                                    // r2.a_2.j.
                                    r2.b_2.a(itemList[3] as String, label)
                                    // The comparison is exact and case-sensitive, so a label such
                                    // as Other still goes on to r2.a_2.j.
                                    if (label != "other") {
                                        r2.f_2.e
                                        r2.a_2.j(
                                            label,
                                            itemList[1] as String,
                                            securityEvent
                                        )
                                    }
                                }
                            }
                        } catch (unused: Exception) {
                        }
                    } catch (e: Throwable) {
                        x2.a_2.a(r2.f_2::class.java, e)
                    }

                }
            }
            6->{
                // The casts happen before any write. The first argument supplies the store from a
                // and the user id reference from g.
                val itemList = listOf(first as p1_2, second as String, third as Map<*,*>, fourth as List<*>)
                val store = (itemList[0] as p1_2).a as s4.g_2
                val userIdReference = (itemList[0] as p1_2).g as AtomicMarkableReference<*>
                // User metadata is written only when a user id is set. The target is resolved from
                // the second argument and the name "user-data".
                if (userIdReference.reference != null) {
                    val userId = userIdReference.reference as String?
                    val constructUserMetadataFile = store.a.b(itemList[1] as String, "user-data")
                    var outputStreamWriter: Writer? = null
                    try {
                        try {
                            val userData = s4.f_2()
                            // The serialized data holds a single userId entry.
                            userData.put("userId", userId)
                            val userDataJson = userData.toString()
                            // The file is written through a buffered writer with the charset in
                            // s4.g_2.b, and FileOutputStream truncates any existing file first.
                            outputStreamWriter = BufferedWriter(
                                OutputStreamWriter(
                                    FileOutputStream(constructUserMetadataFile),
                                    s4.g_2.b
                                )
                            )
                            outputStreamWriter.write(userDataJson)
                            // flush pushes the buffered text to the file before the finally block
                            // closes the writer.
                            outputStreamWriter.flush()
                        } catch (exception: Exception) {
                            // A failed write is only logged; the key and list updates below still
                            // run.
                            Log.w("FirebaseCrashlytics", "Error serializing user metadata.", exception)
                        }
                    } finally {
                        // The writer is closed in every case. When opening failed, q4.f_2.b
                        // receives null.
                        q4.f_2.b(outputStreamWriter, "Failed to close user metadata file.")
                    }
                }
                // An empty map or list leaves the corresponding stored data untouched.
                if (!(itemList[2] as Map<*, *>).isEmpty()) {
                    // The map is stored under the same second argument that named the user file,
                    // with false as the last flag.
                    store.h(itemList[1] as String, (itemList[2] as Map<String, String>), false)
                }
                if (!(itemList[3] as List<*>).isEmpty()) {
                    // The list is stored under that same second argument.
                    store.i(itemList[1] as String, (itemList[3] as List<String>))
                }
            }
            7 ->{
                // Kind 7 forwards its four arguments unchanged to IronSourceNativeAdAdapter.a.
                IronSourceNativeAdAdapter.a((first as IronSourceNativeAdAdapter), (second as JSONObject), (third as NativeAdSmashListener), (fourth as String))
            }

            8->{
                // Kind 8 forwards its four arguments unchanged to LevelPlayNativeAd.b.
                LevelPlayNativeAd.b(first as LevelPlayNativeAd, second as AdapterNativeAdData, third as AdapterNativeAdViewBinder, fourth as AdInfo)
            }
