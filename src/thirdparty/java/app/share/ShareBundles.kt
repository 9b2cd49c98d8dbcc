/*
 * Turns a ShareContent into Bundles for a share request, with one builder per key style: short
 * keys, or keys prefixed with `com.facebook.platform.extra.`. Optional values are written through
 * `N_2.J(key, bundle, value)`, and the friends list is written directly only when non-empty.
 */
package app.share

import android.os.Bundle

import com.facebook.internal.N_2

import sharing.ShareContent

import java.util.ArrayList
import java.util.UUID

object ShareBundles {
    /**
     * When present, the content URL is written three times, under LINK, MESSENGER_LINK and
     * TARGET_DISPLAY. DATA_FAILURES_FATAL is always false.
     */
    fun buildShareBundle(callId: UUID, shareContent: ShareContent): Bundle {
        val params = Bundle()
        shareContent.contentUrl?.let { N_2.J("LINK", params, it.toString()) }
        N_2.J("PLACE", params, shareContent.placeId)
        N_2.J("PAGE", params, shareContent.pageId)
        val shareHashtag = shareContent.shareHashtag
        N_2.J("REF", params, shareContent.ref)
        N_2.J("REF", params, shareContent.ref)
        params.putBoolean("DATA_FAILURES_FATAL", false)
        val pair = shareContent.peopleIds
        // A null or empty list leaves FRIENDS absent. The list is copied because
        // putStringArrayList takes an ArrayList.
        if (pair != null && !pair.isEmpty()) {
            params.putStringArrayList("FRIENDS", ArrayList(pair))
        }
        // The safe call passes null when there is no hashtag instead of throwing.
        N_2.J("HASHTAG", params, shareHashtag?.hashtag)
        N_2.J("QUOTE", params, shareContent.quote)
        shareContent.contentUrl?.let { N_2.J("MESSENGER_LINK", params, it.toString()) }
        shareContent.contentUrl?.let { N_2.J("TARGET_DISPLAY", params, it.toString()) }
        return params
    }

    /**
     * Writes only the link, place, ref, failure flag and friends, under prefixed keys; page,
     * hashtag and quote are not included.
     */
    fun buildPlatformExtras(callId: UUID, shareContent: ShareContent): Bundle {
        val params = Bundle()
        shareContent.contentUrl?.let { N_2.J("com.facebook.platform.extra.LINK", params, it.toString()) }
        N_2.J("com.facebook.platform.extra.PLACE", params, shareContent.placeId)
        N_2.J("com.facebook.platform.extra.REF", params, shareContent.ref)
        params.putBoolean("com.facebook.platform.extra.DATA_FAILURES_FATAL", false)
        val pair = shareContent.peopleIds
        if (pair != null && !pair.isEmpty()) {
            params.putStringArrayList("com.facebook.platform.extra.FRIENDS", ArrayList(pair))
        }
        return params
    }
}
