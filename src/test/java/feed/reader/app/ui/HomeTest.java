/*
 * Drives the app from its launcher through Robolectric against the local server and checks what
 * home shows and does. The class setup points the feed catalogue at the server once, and every
 * test gets fresh remote-config defaults and a test WorkManager. start() goes through the launcher
 * to whichever activity it routes to. waitFor() then polls, advancing the main looper, until the
 * asynchronous sync or page load has landed. page(), listed() and texts() read the current home
 * page's visible text. The other test classes reuse these statics (server, workManager,
 * serveConfig, start, waitFor) as shared setup.
 */
package feed.reader.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.ui.entries.EntryListFragment;
import app.ui.entries.EntryListFragment2;
import app.ui.entries.EntryListFragment3;
import app.util.AppUtils;
import config.RemoteConfig;
import feed.reader.app.R;
import feed.reader.app.StartActivity;
import feed.reader.app.db.FeedCatalogue;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.NoneActivity;
import localserver.LocalServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher routes home (or to the gate); the home lists show the synced entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs once per class, before any activity reads the catalogue base, so every sync in these
     * tests goes to the local server's address.
     */
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty(FeedCatalogue.BASE_PROPERTY, LocalServer.start());
    }

    @Before
    public void workManager() {
        // Each test starts from empty config defaults; a test that needs one, such as the gate
        // test's update JSON, sets it itself after this runs.
        RemoteConfig.getInstance().setDefaultsAsync(Map.of());
        // The single-thread executor runs work off the test thread rather than inline, which is
        // why results are awaited by polling rather than read right after enqueueing.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
    }

    /**
     * Polls at most 300 times, each time moving the main looper's clock 100 ms and sleeping 50 ms
     * of real time, so about 15 s real and 30 s simulated. The final assert makes a timeout fail
     * the test instead of returning quietly.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The served remote config with these values changed, as in the console, fetched and active. */
    public static void serveConfig(Map<String, ?> changes) throws Exception {
        // Starts the server before its config changes are set, so callers outside this class's
        // setup can use it too. Clearing first means a call with an empty map restores the
        // unchanged served config.
        LocalServer.start();
        LocalServer.CONFIG_CHANGES.clear();
        changes.forEach((key, value) -> LocalServer.CONFIG_CHANGES.put(key, String.valueOf(value)));
        // Blocks in 5 ms steps until the fetch completes, so the changed values are active before
        // the caller builds any activity.
        com.google.android.gms.tasks.Task<Boolean> fetch = RemoteConfig.getInstance().fetchAndActivate();
        while (!fetch.isComplete()) Thread.sleep(5);
    }

    /** Starts the launcher and returns the activity it routes to. */
    public static Activity start() throws Exception {
        // a process has one Application, the tests one each: the view models' factory would keep the first
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        // Clearing the cached factory makes the next view model request build a factory for this
        // test's Application.
        factory.setAccessible(true);
        factory.set(null, null);
        // The launcher is only awaited until it finishes; the activity it started is then built
        // from that same intent, so extras reach it. In the gate test that is NoneActivity rather
        // than MainActivity.
        Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(launcher::isFinishing);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
    }

    /**
     * Takes the first fragment of home's own manager and returns the first of its child fragments,
     * or null while no page is up. Home must already hold a fragment, or get(0) throws.
     */
    static Fragment page(MainActivity home) {
        List<Fragment> pages = home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        return pages.isEmpty() ? null : pages.get(0);
    }

    /**
     * Matches as a substring of all visible text, so a title embedded in longer text still counts.
     */
    private static boolean listed(Fragment page, String title) {
        return page != null && page.getView() != null && texts(page.getView()).contains(title);
    }

    /**
     * Walks the tree depth first and joins every TextView's text, each followed by a newline;
     * views that are neither TextView nor ViewGroup add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void startShowsHomeWithSyncedEntriesInTheChosenLayout() throws Exception {
        // The layout is written before start() so home reads it on its first load; with grid
        // chosen the page is an EntryListFragment.
        AppUtils.setEntryLayoutType(RuntimeEnvironment.getApplication(), "layout_type_grid");
        MainActivity home = (MainActivity) start();
        waitFor(() -> listed(page(home), "School garden wins prize"));
        assertTrue(page(home) instanceof EntryListFragment);
    }

    @Test
    public void layoutToggleReloadsThePagesInTheNextLayout() throws Exception {
        MainActivity home = (MainActivity) start();
        // With no layout chosen in this test, home comes up with an EntryListFragment2, and the
        // toggle moves it to staggered grid and EntryListFragment3.
        waitFor(() -> page(home) instanceof EntryListFragment2);
        shadowOf(home).clickMenuItem(R.id.action_layout);
        assertEquals("layout_type_staggered_grid", AppUtils.getEntryLayoutType(home));
        waitFor(() -> page(home) instanceof EntryListFragment3 && listed(page(home), "School garden wins prize"));
    }

    @Test
    public void pullToRefreshEnqueuesTheCategorySync() throws Exception {
        MainActivity home = (MainActivity) start();
        waitFor(() -> listed(page(home), "School garden wins prize"));
        EntryListFragment2 list = (EntryListFragment2) page(home);
        // The tag ends in the page's category id; for cat_id 3 it would be
        // "tag_cat_feeds_refresh_work3".
        String tag = "tag_cat_feeds_refresh_work" + list.requireArguments().getInt("cat_id");
        List<WorkInfo> before = WorkManager.getInstance(home).getWorkInfosByTag(tag).get();
        list.onRefresh();
        // unique work under REPLACE: one request, a new one
        List<WorkInfo> after = WorkManager.getInstance(home).getWorkInfosByTag(tag).get();
        assertEquals(1, after.size());
        // The request left after onRefresh must have an id not seen before the refresh.
        assertFalse(before.stream().anyMatch(w -> w.getId().equals(after.get(0).getId())));
    }

    @Test
    public void toolbarShowsTheTitleOfThePagePutUp() throws Exception {
        MainActivity home = (MainActivity) start();
        // Two pages are pushed, so two back presses are needed to return to the root title; idling
        // lets the fragment transactions and title updates run before each assert.
        shadowOf(home).clickMenuItem(R.id.menuBookmarks);
        shadowOf(home).clickMenuItem(R.id.menuYoutube);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.action_youtube), home.actionBar.getTitle().toString());
        home.onBackPressed();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.app_name), home.actionBar.getTitle().toString());
    }

    @Test
    public void contactDialogDialsTheNumberWithItsCountryCode() throws Exception {
        // The config is served before start() so the contact menu reads the changed number. The
        // dialed URI "tel:+15550100" shows the spaces in "+1 555 0100" dropped and the plus kept.
        serveConfig(Map.of("contact_phones", "+1 555 0100"));
        MainActivity home = (MainActivity) start();
        shadowOf(home).clickMenuItem(R.id.menuContact);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("tel:+15550100", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void gateRoutesToNoneActivityWhenAnUpdateIsRequired() throws Exception {
        // An update flag with a version code of 999999 makes the launcher route to the gate
        // instead of home.
        RemoteConfig.getInstance().setDefaultsAsync(Map.of("app_new_update_dialog_json",
                "{\"is_update\": true, \"version_code\": 999999}"));
        assertTrue(start() instanceof NoneActivity);
    }
}
