/*
 * Decodes the string a page script returns and passes the HTML to loadSearchResults, but only
 * while the fragment is alive.
 */
package app.ui.fragments;

import android.webkit.ValueCallback;

import org.json.JSONArray;

/** Kind 0: the web search page's HTML, as the page script returns it (a JSON string), to the fragment. */
public final class HtmlSourceCallback implements ValueCallback<String> {
    public final int kind;
    public final YoutubeSearchFragment fragment;

    public HtmlSourceCallback(int kind, YoutubeSearchFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onReceiveValue(String value) {
        try {
            // The script result arrives as a JSON-encoded string, quotes and escapes included.
            // Wrapping it in brackets and reading element 0 gives the plain text; parse errors are
            // dropped.
            String html = new JSONArray("[" + value + "]").getString(0);
            if (fragment.isAlive()) fragment.loadSearchResults(html);
        } catch (Exception ignored) {
        }
    }
}
