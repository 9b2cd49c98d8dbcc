/*
 * Opens the article screen, the entry pager and the share sheet against an in-memory database
 * seeded with three entries. Results are awaited with waitFor, which idles the main looper until a
 * condition holds. openSingle and share are the entry points that most tests build on. Outside
 * behaviour such as link shortening and served config comes from LocalServer and
 * HomeTest.serveConfig.
 */
package feed.reader.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import androidx.room.Room;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.adapter2.TaggedHolder;
import app.dialog.ReportDialogFragment;
import app.ui.entries.EntryDetailFragment;
import app.ui.entries.EntryPagerFragment;
import app.util.AppUtils;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.FeedCatalogue;
import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.FeedEntity;
import feed.reader.app.ui.HomeTest;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import localserver.LocalServer;
import sharing.ShareTarget;

/** The article screen, the entry pager and the share sheet, as the lists open them. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private AppDatabase db;
    /**
     * Database ids of the three seeded entries, in insertion order.
     */
    private final int[] ids = new int[3];

    @Before
    public void setUp() {
        System.setProperty(FeedCatalogue.BASE_PROPERTY, "http://127.0.0.1:9");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A fresh in-memory database for each test. Installing it fills the catalogue that the
        // first feed is taken from.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build();
        AppDatabase.install(app, db);
        // The application's holder is replaced, so the screens read this database.
        app.holder = new TaggedHolder(0, db);
        FeedEntity feed = db.feedDao().getFeeds().get(0);
        for (int i = 0; i < 3; i++) {
            EntryEntity e = new EntryEntity();
            e.feedId = feed.id;
            e.title = "Title " + i;
            e.content = "<p>Body text " + i + "</p>";
            e.url = "https://news.test/" + i;
            // Dates 3000, 2999 and 2998 put entry 0 first when sorted newest first, so entry 1 is
            // the second of three.
            e.dateMillis = 3000 - i;
            e.isUnread = 1;
            e.isShowInHome = 1;
            ids[i] = (int) db.entryDao().insert(e);
        }
        // Empty defaults for RemoteConfig before any screen reads it.
        RemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    @After
    public void tearDown() throws Exception {
        db.close();
        // Serves an empty config again, so a config served by one test does not carry into the
        // next.
        HomeTest.serveConfig(Map.of());
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 250 rounds of idling plus a 20 ms sleep, about five seconds, give background
        // threads time to post their results.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        // Asserting again turns a timeout into a test failure instead of a silent return.
        assertTrue(done.getAsBoolean());
    }

    private EntryDetailActivity openSingle(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", ids[index]);
        bundle.putString("title", "Title " + index);
        bundle.putString("b_url", "https://news.test/" + index);
        // The bundle inside i_bundle carries the entry id, title and URL the way a list would pass
        // them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntryDetailActivity.class)
                .putExtra("i_bundle", bundle).putExtra("is_single_layout", true);
        EntryDetailActivity activity = Robolectric.buildActivity(EntryDetailActivity.class, intent).setup().get();
        EntryDetailFragment fragment = (EntryDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
        // Waits until the article HTML has been handed to the web view, so callers see a rendered
        // page.
        waitFor(() -> shadowOf(fragment.webView).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    private static EntryDetailFragment fragmentOf(EntryDetailActivity activity) {
        return (EntryDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
    }

    @Test
    public void openingAnEntryRendersItsArticleAndMarksItRead() {
        EntryDetailFragment fragment = fragmentOf(openSingle(1));
        String html = shadowOf(fragment.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Title 1") && html.contains("Body text 1") && html.contains("style.css"));
        assertEquals("https://news.test", shadowOf(fragment.webView).getLastLoadDataWithBaseURL().baseUrl);
        // Marking the entry read happens after rendering, so it is awaited rather than checked at
        // once.
        waitFor(() -> db.entryDao().getById(ids[1]).isUnread == 0);
    }

    @Test
    public void bookmarkTogglesInTheDatabase() {
        EntryDetailActivity activity = openSingle(0);
        EntryDetailFragment fragment = fragmentOf(activity);
        org.robolectric.fakes.RoboMenuItem toggle = new org.robolectric.fakes.RoboMenuItem(feed.reader.app.R.id.menu_action_toggle_favorite);
        fragment.onOptionsItemSelected(toggle);
        // Both the stored flag and the fragment's favoriteState must change before the second
        // toggle, so each toggle starts from a settled state.
        waitFor(() -> db.entryDao().getById(ids[0]).isBookmarked == 1 && fragment.favoriteState == 1);
        fragment.onOptionsItemSelected(toggle);
        waitFor(() -> db.entryDao().getById(ids[0]).isBookmarked == 0 && fragment.favoriteState == 0);
    }

    @Test
    public void thePagerOpensAtTheTappedEntryAndBackLeavesItsFullscreenVideoFirst() {
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", ids[1]);
        bundle.putInt("feed_id", db.entryDao().getById(ids[1]).feedId);
        bundle.putString("feed_title", "Feed");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntryDetailsActivity.class).putExtra("i_bundle", bundle);
        EntryDetailsActivity activity = Robolectric.buildActivity(EntryDetailsActivity.class, intent).setup().get();
        // The subtitle "2/3" shows that the pager opened at the second of the three entries, the
        // one that was tapped.
        waitFor(() -> "2/3".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        assertEquals("Feed", activity.getSupportActionBar().getTitle());
        androidx.fragment.app.Fragment pager = activity.getSupportFragmentManager().findFragmentByTag("viewpager");
        // Pages carry the tag "f" followed by the entry id, and exist only once the pager has
        // bound them.
        waitFor(() -> pager.getChildFragmentManager().findFragmentByTag("f" + ids[1]) != null);
        EntryDetailFragment page = (EntryDetailFragment) pager.getChildFragmentManager().findFragmentByTag("f" + ids[1]);
        // Puts the page into full-screen custom view mode, as a video would.
        page.webChromeClient.onShowCustomView(new android.view.View(activity), () -> { });
        activity.onBackPressed();
        // The first back press must close the full-screen view and leave the activity open.
        assertTrue(!page.webChromeClient.isCustomViewShown && !activity.isFinishing());
    }

    private Intent share(EntryDetailActivity activity, ShareTarget target) {
        // Shares entry 0's own link.
        return share(activity, target, "https://news.test/0");
    }

    private Intent share(EntryDetailActivity activity, ShareTarget target, String link) {
        Bundle bundle = AppUtils.createShareBundle(null, "Title 0", link, null, link, "Share");
        new ReportDialogFragment().showShare(activity, bundle, target);
        // The share sheet starts its activity asynchronously, so the test waits for it before
        // taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCategoryPagerKeepsItsEntriesWhenRecreated() {
        int categoryId = db.feedDao().getFeeds().get(0).categoryId;
        // an entry of another category, which a pager that forgot its category would page through too
        EntryEntity other = new EntryEntity();
        // The feed is looked up by title because its id comes from the catalogue.
        try (Cursor world = db.getOpenHelper().getReadableDatabase().query("SELECT id FROM feed WHERE title = 'RSS World'")) {
            world.moveToFirst();
            other.feedId = world.getInt(0);
        }
        other.url = "https://other.test/1";
        // Shown in home like the seeded entries, so only the category filter keeps it out of the
        // pager.
        other.isShowInHome = 1;
        db.entryDao().insert(other);
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", ids[1]);
        bundle.putBoolean("is_category", true);
        bundle.putInt("cat_id", categoryId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntryDetailsActivity.class).putExtra("i_bundle", bundle);
        ActivityController<EntryDetailsActivity> pager = Robolectric.buildActivity(EntryDetailsActivity.class, intent).setup();
        waitFor(() -> "2/3".equals(String.valueOf(pager.get().getSupportActionBar().getSubtitle())));
        // Recreating the activity must restore the category, keeping 3 pages rather than 4 and
        // staying at position 1.
        pager.recreate();
        EntryPagerFragment pages = (EntryPagerFragment) pager.get().getSupportFragmentManager().findFragmentByTag("viewpager");
        waitFor(() -> pages.adapter.getItemCount() == 3 && pages.pager.getCurrentItem() == 1);
    }

    @Test
    public void sharingToAnAppSendsTheLinkToThatApp() {
        Intent intent = share(openSingle(0), ShareTarget.TELEGRAM);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The intent is addressed to the package stored in the TELEGRAM constant.
        assertEquals("org.telegram.messenger", intent.getPackage());
        assertEquals("https://news.test/0", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Title 0", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static void useShortener(EntryDetailActivity activity, String base) {
        // Stores a client template whose shortener sends the link in place of LONG_X_URL, reads
        // short_url from the JSON reply, and blocks region FR.
        AppUtils.getPreferences(activity).edit().putString("template_client_json",
                "{\"shortener\":{\"is_enabled\":true,\"url\":\"" + base + "/shorten?url=LONG_X_URL\",\"format\":\"JSON\","
                        + "\"shortened_url_key\":\"short_url\",\"countries_blocked\":[\"FR\"]}}").commit();
    }

    @Test
    public void theShortenerReplacesTheLink() throws Exception {
        String base = LocalServer.start();
        EntryDetailActivity activity = openSingle(0);
        useShortener(activity, base);
        String text = share(activity, ShareTarget.WHATSAPP).getStringExtra(Intent.EXTRA_TEXT);
        // A link beginning with the local server's /s/ path shows the shortener's answer was used.
        assertTrue(text, text.startsWith(base + "/s/"));
        // a blocked region shares the long link
        AppUtils.getPreferences(activity).edit().putString("ip_api_json", "{\"countryCode\":\"FR\"}").commit();
        // With the device region stored as FR, the blocked country, the shortener is skipped.
        assertEquals("https://news.test/0", share(activity, ShareTarget.WHATSAPP).getStringExtra(Intent.EXTRA_TEXT));
    }

    private String longLinkOfTheShared(EntryDetailActivity activity, String link) throws Exception {
        String text = share(activity, ShareTarget.WHATSAPP, link).getStringExtra(Intent.EXTRA_TEXT);
        // Takes the first whitespace-separated token of the shared text as the short link.
        HttpURLConnection shortLink = (HttpURLConnection) new URL(text.split("\\s")[0]).openConnection();
        // Without following redirects, the Location header shows where the short link points.
        shortLink.setInstanceFollowRedirects(false);
        return shortLink.getHeaderField("Location");
    }

    @Test
    public void theShortLinkLeadsToTheWholeLinkWithItsQuery() throws Exception {
        String base = LocalServer.start();
        EntryDetailActivity activity = openSingle(0);
        useShortener(activity, base);
        // The long link's own query, with both page and lang, must come back whole through the
        // query-string template.
        assertEquals("https://news.test/0?page=2&lang=en", longLinkOfTheShared(activity, "https://news.test/0?page=2&lang=en"));
        // a template that posts the link as a form value
        AppUtils.getPreferences(activity).edit().putString("template_client_json",
                "{\"shortener\":{\"is_enabled\":true,\"url\":\"" + base + "/shorten\",\"method\":\"POST\",\"format\":\"JSON\","
                        + "\"shortened_url_key\":\"short_url\",\"form_body_params\":[{\"name\":\"url\",\"value\":\"LONG_X_URL\"}]}}").commit();
        // The same link must also survive when it is posted as a form value.
        assertEquals("https://news.test/0?page=2&lang=en", longLinkOfTheShared(activity, "https://news.test/0?page=2&lang=en"));
    }

    @Test
    public void withAnInterstitialReadyALinkOpensAfterTheAd() throws Exception {
        // Serves a config that picks the interstitial network for the entry detail screen and
        // turns off the custom web view. The opened link is then expected as a started activity.
        HomeTest.serveConfig(Map.of("default_interstitial_ads_entry_detail", "admob", "is_custom_webview_enabled", false));
        EntryDetailActivity activity = openSingle(2);
        // The link is opened only once the interstitial has loaded.
        waitFor(() -> activity.admobInterstitial != null);
        EntryDetailFragment fragment = fragmentOf(activity);
        fragment.openLink("https://other.test/page");
        // Right after openLink, nothing has started yet, because the ad is shown first.
        assertNull(shadowOf(activity).peekNextStartedActivity() == null ? null : "opened before the ad");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("https://other.test/page", String.valueOf(shadowOf(activity).getNextStartedActivity().getData()));
        // After the ad, the interstitial is released and the pending link cleared, so a later link
        // will not reopen this one.
        assertNull(activity.admobInterstitial);
        assertNull(fragment.pendingUrl);
    }
}
