/*
 * Sends one Firebase Analytics event for each opened item, with the url as item_id, the plain text
 * of the title as item_name, and the source letter as content_type.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.jsoup.Jsoup;

/**
 * Logs the opening of an entry or video as a "select_content" event. The source says where it
 * was opened from ("f" module list, "q" YouTube search, "i" and "l" entry lists, "o" elsewhere).
 * Analytics failures are dropped so that logging never stops the opening.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void log(Context context, String title, String url, String source) {
        try {
            Bundle params = new Bundle();
            // The title may hold HTML, so only its plain text is logged as item_name.
            params.putString("item_id", url);
            // A null title is logged as an empty name rather than being left out. For example, the
            // title <b>News</b> is logged as News.
            params.putString("item_name", title != null ? Jsoup.parse(title).text() : "");
            params.putString("content_type", source);
            FirebaseAnalytics.getInstance(context).logEvent("select_content", params);
        } catch (Exception ignored) {
        }
    }
}
