/*
 * Decides whether to shorten the link being shared and then calls the dialog's share with the
 * result. It reads the share body from the Bundle and a shortener config that Gson parses from a
 * stored preference. It checks the device region against the config's blocked and allowed lists.
 * If shortening goes ahead, it builds an OkHttp request from the config's templates and runs it
 * synchronously, blocking the calling thread. The short link is taken from the response body, or
 * from a JSON key, and replaces "shareBody" only when it is a valid URL; every other outcome
 * shares the body unchanged.
 */
package app.task2

import app.dialog.ReportDialogFragment
import sharing.ShareTarget
import app.util.AppUtils
import androidx.fragment.app.FragmentActivity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import feed.reader.app.model.template.TempClients
import org.json.JSONObject
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Runs one of several deferred actions, selected by [taskId]; the four values are that action's arguments.
 */
class TaskRunnable(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val taskId: Int) : Runnable {


    override fun run() {
        // There are no other branches, so any taskId reaches else and the four values are cast the
        // same way.
        when (taskId) {
            else-> {
                // These casts sit outside the try, so a wrong argument type throws out of run
                // instead of falling back to sharing.
                val itemList = listOf(first as ReportDialogFragment, second as Bundle, third as FragmentActivity, fourth as ShareTarget)
                try {
                    val arguments2 = (itemList[1] as Bundle).getString("shareBody", "")
                    val prefTemplateClientStr = AppUtils.getPreferences(itemList[2] as FragmentActivity).getString("template_client_json", "")
                    // If the preference is missing or unparseable, reading shortener throws or
                    // hits null, and the outer catch shares the unshortened body.
                    val shortener = com.google.gson.Gson().fromJson(prefTemplateClientStr, com.google.gson.reflect.TypeToken.get(TempClients::class.java)).shortener
                    // Stays false when the shortener is null or disabled, so the body is shared as
                    // it is.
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
                                // A region that matches the blocked list stops shortening,
                                // whatever the allowed list says.
                                if (!TextUtils.isEmpty(jsonCountriesBlocked) && AppUtils.containsBlockedWord(
                                        regionCode,
                                        jsonCountriesBlocked!!
                                    )
                                ) {
                                    false
                                } else {
                                    val toJsonItems = AppUtils.toJsonItems(itemsAllowed)
                                    // Shortening is allowed when the allowed list is empty or
                                    // matches; for example, region "DE" with allowed items that do
                                    // not match gives !(true && true) = false.
                                    !(!TextUtils.isEmpty(toJsonItems) && !AppUtils.containsBlockedWord(
                                        regionCode,
                                        toJsonItems!!
                                    ))
                                }
                            } else {
                                // With no region known, the country lists are not checked and
                                // shortening goes ahead.
                                true
                            }
                        } catch (unused: Exception) {
                            // Any failure while checking the region still lets shortening proceed.
                            true
                        }
                    }
                    if (!continueFlow) {
                        (itemList[0] as ReportDialogFragment).share(itemList[2] as FragmentActivity, itemList[3] as ShareTarget)
                    } else {
                        // Uri.encode leaves the listed characters unescaped, including & and =,
                        // which is why the URL template escapes them again below.
                        val urlEncoded = Uri.encode(
                            if (shortener!!.removeScheme) arguments2!!.replace(
                                "https://",
                                ""
                            ).replace("http://", "") else arguments2,
                            "@=&*+-_.,:!?()/~'%"
                        )
                        val url = shortener.url
                        // Every "LONG_X_URL" in the template is replaced by the encoded link, its
                        // & and = escaped too, as the template carries it as a query value. A
                        // null url throws, and the outer catch shares the unshortened body.
                        val updatedUrl = url!!.replace("LONG_X_URL", urlEncoded.replace("&", "%26").replace("=", "%3D"))
                        val format = shortener.format
                        val method = shortener.method
                        val mediaType = shortener.mediaType
                        val requestBody = shortener.requestBody
                        val shortenedUrlKey = shortener.shortenedUrlKey
                        val headers: Headers? =
                            ReportDialogFragment.buildHeaders(urlEncoded, shortener.headers)
                        val formBodyParams = shortener.formBodyParams
                        // Form parameters take precedence; the raw body template is used only when
                        // there are none and both mediaType and requestBody are present.
                        val httpBody: RequestBody? = if (formBodyParams != null && formBodyParams.isNotEmpty()) {
                            ReportDialogFragment.buildFormBody(urlEncoded, formBodyParams)
                        } else if (!TextUtils.isEmpty(mediaType)
                            && !TextUtils.isEmpty(requestBody)
                        ) {
                            // Unlike the URL, the body template gets the encoded link without the
                            // extra & and = escaping.
                            val updated = requestBody!!.replace("LONG_X_URL", urlEncoded)
                            val parse: MediaType? = try {
                                mediaType!!.toMediaType()
                            } catch (unused: IllegalArgumentException) {
                                // An unparseable media type still sends the body, just with no
                                // content type.
                                null
                            }
                            updated.toRequestBody(
                               parse
                            )
                        } else {
                            null
                        }
                        val builder = Request.Builder()
                        builder.url(updatedUrl)
                        // The method is set only when there is a body; without one, or for any
                        // name other than patch, post or put, the builder keeps OkHttp's default
                        // GET.
                        if (!TextUtils.isEmpty(method) && httpBody != null) {
                            if (method.equals("patch", ignoreCase = true)) {
                                builder.method("PATCH", httpBody)
                            } else if (method.equals("post", ignoreCase = true)) {
                                builder.method("POST", httpBody)
                            } else if (method.equals("put", ignoreCase = true)) {
                                builder.method("PUT", httpBody)
                            }
                        }
                        // Configured headers replace the builder's whole header set, and only when
                        // at least one exists.
                        if (headers != null && headers.size > 0) {
                            builder.headers(headers)
                        }
                        val httpClient = AppUtils.newHttpClient(10L, 10L)
                        httpClient.dispatcher.maxRequests = 1
                        val build = builder.build()
                        // execute runs the call on this thread; timeouts or network errors throw
                        // into the outer catch.
                        val firstServerResponse = httpClient.newCall(build).execute()
                        val isSuccessful = firstServerResponse.isSuccessful
                        // A null body throws here and falls back to sharing the original text.
                        val responseBody = firstServerResponse.body!!
                        val body = responseBody.string()
                        var firstResponseStr: String? = null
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
                        // Only a string that URLUtil accepts as a URL counts as a short link;
                        // anything else leaves shareContent null.
                        shareContent =
                            if (!TextUtils.isEmpty(firstResponseStr) && URLUtil.isValidUrl(
                                    firstResponseStr
                                )
                            ) {
                                firstResponseStr
                            } else {
                                null
                            }
                        // On success the short link is stored on the dialog and overwrites
                        // "shareBody" in the Bundle before share is called; otherwise share runs
                        // with the Bundle unchanged.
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
