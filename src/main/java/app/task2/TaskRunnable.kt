package app.task2

import P2.b_2
import P2.c_2
import app.dialog.ReportDialogFragment
import share.ShareTarget
import app.util.AppUtils
import O8.P_2
import androidx.fragment.app.FragmentActivity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.URLUtil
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
import feed.reader.app.model.template.TempClients
import java.lang.reflect.Proxy
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import org.json.JSONObject
import q.p1_2
import r8.n_2
import r8.x_2
import l2.r_2

/**
 * Runs one of several deferred actions, selected by [taskId]; the four values are that action's arguments.
 */
class TaskRunnable(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val taskId: Int) : Runnable {


    override fun run() {
        // Each case casts the four values to fixed types; a mismatch throws ClassCastException out
        // of run.
        when (taskId) {
            0-> {
                val scheduler = first as c_2
                val transportContext = second as K2.j_2
                val callback = third as H2.g_2
                val event = fourth as K2.i
                val logger = c_2.f
                try {
                    // The backend is looked up by the transport context's name. A missing one is
                    // reported to the callback as IllegalArgumentException instead of being
                    // thrown.
                    val transportBackend = scheduler.c.a(transportContext.a)
                    if (transportBackend == null) {
                        val message = String.format(
                            "Transport backend '%s' is not registered",
                            transportContext.a
                        )
                        logger.warning(message)
                        callback.c(IllegalArgumentException(message))
                    } else {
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
                    callback.c(exception)
                }
            }
            1->{
                val owner = first as ur
                val context = second as Context
                val listener = third as wr
                val targetContext = fourth as Context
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
                l1.h_2.b(configuration, database, list)
            }
            3->{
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
                        x2.a_2.a(l2.j_2::class.java, e)
                    }
                }
            }
            4->{
                val itemList = listOf(first as l2.k_2, second as Runnable, third as l2.q_2, fourth as ArrayList<*>)
                if (!x2.a_2.b(l2.k_2::class.java)) {
                    try {
                        val clsArray = arrayOf<Class<*>>((itemList[0] as l2.k_2).n)
                        val newProxyInstance = Proxy.newProxyInstance(clsArray[0].classLoader, clsArray, P_2((itemList[0] as l2.k_2), arrayOf<Any?>(itemList[1] as Runnable), 2))
                        val fetchEventFiringInvocationHandler =  (itemList[0] as l2.k_2).e(itemList[2] as l2.q_2, itemList[3] as ArrayList<*>)
                        // r_2.t is called only when e returns a non-null value for these
                        // arguments.
                        if (fetchEventFiringInvocationHandler != null) {
                            r_2.t(
                                (itemList[0] as l2.k_2).b,
                                (itemList[0] as l2.k_2).v,
                                if (x2.a_2.b(itemList[0] as l2.k_2)) null else {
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
                        x2.a_2.a(
                            l2.k_2::class.java,e
                        )
                    }
                }
            }
            5->{
                val itemList = listOf(first as JSONObject, second as String, third as r2.f_2, fourth as String)
                if (!x2.a_2.b(r2.f_2::class.java)) {
                    try {
                        // Exceptions during classification are dropped silently; only Throwables
                        // that are not Exceptions reach x2.a_2.a.
                        try {
                            val lowerCase = N_2.n(u_2.a()).lowercase(Locale.getDefault())
                            val securityEvent = r2.a_2.c(lowerCase, itemList[0] as JSONObject)
                            val text: String =
                                r2.a_2.e(itemList[1] as String, (itemList[2] as r2.f_2).d, lowerCase)
                            // Without a security event or classifier output, nothing is recorded.
                            if (securityEvent != null) {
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
                            userData.put("userId", userId)
                            val userDataJson = userData.toString()
                            outputStreamWriter = BufferedWriter(
                                OutputStreamWriter(
                                    FileOutputStream(constructUserMetadataFile),
                                    s4.g_2.b
                                )
                            )
                            outputStreamWriter.write(userDataJson)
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
                    store.h(itemList[1] as String, (itemList[2] as Map<String, String>), false)
                }
                if (!(itemList[3] as List<*>).isEmpty()) {
                    store.i(itemList[1] as String, (itemList[3] as List<String>))
                }
            }
            7 ->{
                IronSourceNativeAdAdapter.a((first as IronSourceNativeAdAdapter), (second as JSONObject), (third as NativeAdSmashListener), (fourth as String))
            }

            8->{
                LevelPlayNativeAd.b(first as LevelPlayNativeAd, second as AdapterNativeAdData, third as AdapterNativeAdViewBinder, fourth as AdInfo)
            }
            else-> {
                val itemList = listOf(first as ReportDialogFragment, second as Bundle, third as FragmentActivity, fourth as ShareTarget)
                try {
                    val arguments2 = (itemList[1] as Bundle).getString("shareBody", "")
                    val prefTemplateClientStr = AppUtils.getPreferences(itemList[2] as FragmentActivity).getString("template_client_json", "")
                    val shortener = com.google.gson.j_2().b(prefTemplateClientStr, i5.a_2<TempClients>(TempClients::class.java)).shortener
                    var continueFlow = false
                    if (shortener != null && shortener.isEnabled) {
                        // The link is shortened unless the region is blocked or missing from a non-empty allowed list
                        continueFlow = try {
                            val regionCode = AppUtils.getRegionCode((itemList[2] as FragmentActivity))
                            if (!TextUtils.isEmpty(regionCode)) {
                                val itemsBlocked =
                                    shortener.countriesBlocked
                                val itemsAllowed =
                                    shortener.countriesAllowed
                                val jsonCountriesBlocked = AppUtils.toJsonItems(itemsBlocked)
                                // The blocked list is checked first, so a region it matches is
                                // refused even if the allowed list also names it.
                                if (!TextUtils.isEmpty(jsonCountriesBlocked) && AppUtils.containsBlockedWord(
                                        regionCode,
                                        jsonCountriesBlocked!!
                                    )
                                ) {
                                    false
                                } else {
                                    val toJsonItems = AppUtils.toJsonItems(itemsAllowed)
                                    // The flow continues when the allowed list serialises to empty
                                    // or containsBlockedWord matches the region in it. With
                                    // allowed ["US","CA"], region "FR" gives false and the
                                    // original body is shared. With an empty allowed list, "FR"
                                    // goes on to shortening.
                                    !(!TextUtils.isEmpty(toJsonItems) && !AppUtils.containsBlockedWord(
                                        regionCode,
                                        toJsonItems!!
                                    ))
                                }
                            } else {
                                // An empty region code skips both lists and shortening is tried.
                                true
                            }
                        } catch (unused: Exception) {
                            // Any failure while reading the region or the lists counts as passing,
                            // so shortening is still tried.
                            true
                        }
                    }
                    // A refused region, or a missing or disabled shortener, shares the original
                    // body without any network call.
                    if (!continueFlow) {
                        (itemList[0] as ReportDialogFragment).share(itemList[2] as FragmentActivity, itemList[3] as ShareTarget)
                    } else {
                        val urlEncoded = Uri.encode(
                            if (shortener!!.removeScheme) arguments2!!.replace(
                                "https://",
                                ""
                            ).replace("http://", "") else arguments2,
                            "@=&*+-_.,:!?()/~'%"
                        )
                        val url = shortener.url
                        // Every "LONG_X_URL" in the template is replaced by the encoded link. A
                        // null url throws, and the outer catch shares the unshortened body.
                        val updatedUrl = url!!.replace("LONG_X_URL", urlEncoded)
                        val format = shortener.format
                        val method = shortener.method
                        val mediaType = shortener.mediaType
                        val requestBody = shortener.requestBody
                        val shortenedUrlKey = shortener.shortenedUrlKey
                        val headers: n_2? =
                            ReportDialogFragment.buildHeaders(urlEncoded, shortener.headers)
                        val formBodyParams = shortener.formBodyParams
                        // Form parameters take precedence over a raw body. A raw body is built
                        // only when both the media type and the request body are non-empty, and it
                        // gets the same LONG_X_URL substitution.
                        val httpBody: x_2? = if (formBodyParams != null && formBodyParams.isNotEmpty()) {
                            ReportDialogFragment.buildFormBody(urlEncoded, formBodyParams)
                        } else if (!TextUtils.isEmpty(mediaType)
                            && !TextUtils.isEmpty(requestBody)
                        ) {
                            val updated = requestBody!!.replace("LONG_X_URL", urlEncoded)
                            // An unparseable media type is passed on as null instead of aborting
                            // the request.
                            val parse: r8.q_2? = try {
                                app.model.H_2.f(mediaType!!)
                            } catch (unused: IllegalArgumentException) {
                                null
                            }
                            n2.d_2.c(
                                updated,
                               parse
                            )
                        } else {
                            null
                        }
                        val builder = K2.r_2()
                        builder.b = r8.o_2.g(updatedUrl)
                        // A body is attached only for PATCH, POST or PUT, matched
                        // case-insensitively. Any other method, or no body, leaves the builder's
                        // default method and no body.
                        if (!TextUtils.isEmpty(method) && httpBody != null) {
                            if (method.equals("patch", ignoreCase = true)) {
                                builder.f("PATCH", httpBody)
                            } else if (method.equals("post", ignoreCase = true)) {
                                builder.f("POST", httpBody)
                            } else if (method.equals("put", ignoreCase = true)) {
                                builder.f("PUT", httpBody)
                            }
                        }
                        // Built headers replace the builder's set only when at least one exists.
                        if (headers != null && headers.size() > 0) {
                            builder.d = headers.d()
                        }
                        val httpClient = AppUtils.newHttpClient(10L, 10L)
                        httpClient.a.d(1)
                        val build = builder.a()
                        val firstServerResponse = v8.h_2(httpClient, build).g()
                        val isSuccessful = firstServerResponse.e()
                        // A missing response body throws here, and the outer catch then shares the
                        // plain body.
                        val responseBody = firstServerResponse.g!!
                        val body = responseBody.p()
                        var firstResponseStr: String? = null
                        // Only a successful, non-empty response is read. With format "JSON", the
                        // value under shortenedUrlKey is taken: a missing key gives "", and
                        // unparseable JSON throws into the outer catch. Any other format uses the
                        // whole body as the link.
                        if (isSuccessful) {
                            if (!TextUtils.isEmpty(body)) {
                                firstResponseStr = if (!TextUtils.isEmpty(format) && format.equals(
                                        "JSON",
                                        ignoreCase = true
                                    )
                                ) {
                                    JSONObject(
                                        body
                                    ).optString(shortenedUrlKey, "")
                                } else {
                                    body
                                }
                            }
                        }
                        var shareContent: String? = null
                        // The result is kept only if URLUtil.isValidUrl accepts it, so plain text
                        // or an error page never replaces the share body.
                        shareContent =
                            if (!TextUtils.isEmpty(firstResponseStr) && URLUtil.isValidUrl(
                                    firstResponseStr
                                )
                            ) {
                                firstResponseStr
                            } else {
                                null
                            }
                        // On success, the short link is stored in shortUrl and overwrites
                        // "shareBody" before sharing. Every path through this case, including
                        // failures, ends with a call to share.
                        if (!TextUtils.isEmpty(shareContent)) {
                            (itemList[0] as ReportDialogFragment).shortUrl = shareContent
                            (itemList[1] as Bundle).putString("shareBody", shareContent)
                            (itemList[0] as ReportDialogFragment).share((itemList[2] as FragmentActivity), (itemList[3] as ShareTarget))
                        } else {
                            (itemList[0] as ReportDialogFragment).share((itemList[2] as FragmentActivity), (itemList[3] as ShareTarget))
                        }
                    }
                } catch (ignore: Exception) {
                    (itemList[0] as ReportDialogFragment).share((itemList[2] as FragmentActivity), (itemList[3] as ShareTarget))
                }
            }

        }

    }

}
