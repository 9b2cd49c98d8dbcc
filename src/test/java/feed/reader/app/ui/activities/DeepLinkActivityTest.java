/*
 * Tests what DeepLinkActivity opens for a shared link and which URLs the in-app browser's client
 * blocks, against the local server. Each test starts the server, points the catalogue at it and
 * installs an in-memory database as the app's database and holder before any activity is built.
 * open() then builds the link activity and polls until it has started something. After each test
 * the served config is reset, so a change made by one test does not reach the next.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

import androidx.room.Room;

import app.adapter2.TaggedHolder;
import app.ui.fragments.ActivityWebViewClient;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.FeedCatalogue;
import feed.reader.app.ui.HomeTest;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Shared links and the browser's blocked URLs, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeepLinkActivityTest {
    /**
     * The server address returned by LocalServer.start(); every link and expected URL is built on
     * it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = LocalServer.start();
        System.setProperty(FeedCatalogue.BASE_PROPERTY, base);
        // the catalogue installed now, under this server's base
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Main-thread queries are allowed because Robolectric runs the activities' database work
        // on the test's main thread.
        AppDatabase db = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build();
        AppDatabase.install(app, db);
        app.holder = new TaggedHolder(0, db);
        // Idling the main looper after the fetch lets any callbacks it posted run before a test
        // starts.
        RemoteConfig.getInstance().fetchAndActivate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void servedConfig() throws Exception {
        // Clears the server's config changes, such as the disabled custom webview set by
        // aPageWithNeitherOpensTheBrowser.
        HomeTest.serveConfig(Map.of());
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each time. peek
     * leaves the intent queued for getNextStartedActivity to return; if nothing was started the
     * result is null and the caller's first assert throws.
     */
    private Intent open(String path) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(base + path));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void wordpressAndBloggerArticlesOpenAsEntries() throws Exception {
        // Passing the path as the assertion message names which of the two links failed; an
        // entry_id above zero shows the article was resolved to a stored entry.
        for (String path : new String[] {"/article/wp/101/city-council-approves-new-park", "/article/blog/1001/2024/05/market-day-moves-to-saturday.html"}) {
            Intent next = open(path);
            assertEquals(path, EntryDetailActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(path, next.getBundleExtra("i_bundle").getInt("entry_id") > 0);
        }
    }

    @Test
    public void aPageWithNeitherOpensTheBrowser() throws Exception {
        // With the custom webview turned off, a page matching neither article form leaves the app
        // as a plain ACTION_VIEW for the same URL.
        HomeTest.serveConfig(Map.of("is_custom_webview_enabled", false));
        Intent next = open("/article/page/about");
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(base + "/article/page/about", next.getDataString());
    }

    @Test
    public void browserBlocksADisallowedUrl() {
        // The disallow list holds "ads.example". A non-null response means the request is
        // replaced, while null lets the WebView load it normally, so the local page must come back
        // null.
        RemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("webview_disallow_urls_json", "{\"items\":[\"ads.example\"]}"));
        Bundle page = new Bundle();
        page.putString("b_url", "about:blank");
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class, new Intent().putExtra("i_bundle", page)).setup().get();
        ActivityWebViewClient client = new ActivityWebViewClient(activity);
        assertNotNull(client.shouldInterceptRequest(activity.webView, request("https://ads.example/banner.js")));
        assertNull(client.shouldInterceptRequest(activity.webView, request(base + "/article/page/about")));
    }

    /**
     * Only the URL matters to the client here; the other members return fixed values for a GET
     * subresource request without a gesture.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
