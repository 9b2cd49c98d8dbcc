/*
 * Runs FeedSyncWorker and FeedPeriodicSyncWorker under Robolectric against an in-memory Room
 * database and a local HTTP server, then checks what was stored with raw SQL counts. setUp points
 * the feed catalogue at the local server, installs the database into the application, makes
 * WorkManager run work synchronously, and seeds remote config defaults for a keyword filter and
 * full-article extraction. The work request itself finishes before sync returns, but feed answers
 * arrive on other threads, so assertions either poll the database or sleep before counting. The
 * last test drives PeriodicSyncObserver instead and reads back the unique periodic work.
 */
package feed.reader.app.service.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.room.Room;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.adapter2.TaggedHolder;
import app.tasks.PeriodicSyncObserver;
import app.util.AppUtils;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.FeedCatalogue;
import feed.reader.app.db.entity.feed.FeedEntity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import localserver.LocalServer;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedSyncWorkerTest {
    private MyApplication app;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // The base that LocalServer.start() returns is stored under FeedCatalogue.BASE_PROPERTY,
        // so the catalogue's feeds are fetched from the local server.
        System.setProperty(FeedCatalogue.BASE_PROPERTY, LocalServer.start());
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // allowMainThreadQueries is needed because count and awaitCount query the database
        // directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build();
        AppDatabase.install(app, db);
        app.holder = new TaggedHolder(0, db);
        // With SynchronousExecutor, enqueued work runs on the calling thread, so the state that
        // sync reads afterwards is already final.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // the keyword filter drops an RSS item; the Atom feed gets the full-article settings
        RemoteConfig.getInstance().setDefaultsAsync(Map.of("unsafe_words_json", "{\"items\":[\"storm\"]}",
                "brute_force_json", "{\"isEnabled\":true,\"bruteFeeds\":[{\"url\":\"/atom.xml\","
                        + "\"cssQuery\":\"div.post-body\",\"remove\":\"div.share-bar\"}]}"));
    }

    /**
     * Enqueues one FeedSyncWorker with the given input, blocks until the enqueue result is ready,
     * and returns the request's state, for example SUCCEEDED.
     */
    private WorkInfo.State sync(Data input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FeedSyncWorker.class).setInputData(input).build();
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
    }

    private long count(String sql) {
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query(sql)) {
            // Returns -1 when the query yields no row, so a missing row can be told apart from a
            // count of zero.
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** Waits for the queued feeds (their answers arrive on OkHttp's threads). */
    private long awaitCount(String sql, long expected) throws InterruptedException {
        long n = -1;
        // Polls up to 100 times at 100 ms, about ten seconds in all. The last count is returned
        // whether or not it matched, so a timed-out assertion reports the actual value.
        for (int i = 0; i < 100 && (n = count(sql)) != expected; i++) Thread.sleep(100);
        return n;
    }

    /**
     * A quoted feed title must be appended. The join counts entries by the title of the feed they
     * belong to.
     */
    private static final String PER_FEED = "SELECT COUNT(*) FROM entries e JOIN feed f ON e.feedId = f.id WHERE f.title = ";

    @Test
    public void syncStoresEveryFeedKindOnceWithTheFeedsFlags() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, sync(Data.EMPTY));
        assertEquals(5, awaitCount(PER_FEED + "'WordPress News'", 5));
        assertEquals(3, awaitCount(PER_FEED + "'Blogger News'", 3));
        assertEquals(2, awaitCount(PER_FEED + "'RSS World'", 2)); // "storm" filtered out
        assertEquals(3, awaitCount(PER_FEED + "'Atom World' AND e.content LIKE '%full story%'"
                + " AND e.content NOT LIKE '%share-bar%'", 3)); // full article from the page
        // Every stored entry must be unread, shown in home and carry a feed title. Any row that
        // breaks one of these makes the count non-zero.
        assertEquals(0, count("SELECT COUNT(*) FROM entries WHERE isUnread != 1 OR isShowInHome != 1 OR feedTitle IS NULL"));
        // One WordPress entry checks the mapped fields: the author, the thumbnail's sized variant
        // and the permalink.
        assertEquals(1, count("SELECT COUNT(*) FROM entries WHERE title = 'City council approves new park'"
                + " AND author = 'Mara Lind' AND thumbUrl LIKE '%/media/park-768x512.jpg' AND url LIKE '%/wp/city-council-approves-new-park/'"));
        // With empty input, category -1 is the one recorded as refreshed.
        assertTrue(AppUtils.isCategoryRefreshed(app, -1));

        // a second sync updates the stored rows: no duplicates, read and bookmark state kept
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE entries SET isUnread = 0, isBookmarked = 1 WHERE title = 'Bridge repairs finished'");
        assertEquals(WorkInfo.State.SUCCEEDED, sync(Data.EMPTY));
        // A fixed sleep is used here because the expected total equals the first sync's total, so
        // polling could not tell when the second sync's answers have landed.
        Thread.sleep(1500);
        // 13 is 5 + 3 + 2 + 3 from the first sync, so the second sync added no rows.
        assertEquals(13, count("SELECT COUNT(*) FROM entries"));
        assertEquals(1, count("SELECT COUNT(*) FROM entries WHERE title = 'Bridge repairs finished' AND isUnread = 0"
                + " AND isBookmarked = 1 AND isShowInHome = 1"));
    }

    @Test
    public void storageIsTrimmedToTheNewestEntries() throws Exception {
        // A limit of 4 set against a feed that stores 5 entries should leave 4, with the oldest
        // dropped.
        AppUtils.getPreferences(app).edit().putInt("items_storage_limit", 4).apply();
        // count returns the first column, here the feed's id rather than a count.
        int wordpress = (int) count("SELECT id FROM feed WHERE title = 'WordPress News'");
        // feed_id limits the sync to that single feed.
        assertEquals(WorkInfo.State.SUCCEEDED, sync(new Data.Builder().putInt("feed_id", wordpress).build()));
        assertEquals(4, count("SELECT COUNT(*) FROM entries"));
        assertEquals(0, count("SELECT COUNT(*) FROM entries WHERE title = 'City council approves new park'")); // the oldest
        assertTrue(AppUtils.isFeedRefreshed(app, wordpress));
    }

    @Test
    public void feedsThatRefuseOrAnswerGarbageStoreNothing() throws Exception {
        LocalServer.register("/refused", e -> LocalServer.respond(e, 403, "text/html", "<h1>Forbidden</h1>"));
        LocalServer.register("/garbage", e -> LocalServer.respond(e, 200, "application/json", "{\"posts\": [oops"));
        // Picks the category with the highest orderNum to hold the two failing feeds.
        int category = (int) count("SELECT id FROM category ORDER BY orderNum DESC LIMIT 1");
        // Turning fetching off for every existing feed leaves only the two feeds inserted below to
        // be fetched.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE feed SET isFetch = 0");
        for (String[] f : new String[][]{{"/refused", "0"}, {"/garbage", "1"}}) {
            FeedEntity feed = new FeedEntity();
            feed.categoryId = category;
            feed.title = f[0];
            feed.feedUrl = LocalServer.baseUrl() + f[0];
            // The second element becomes isJson, so /garbage is read as a JSON feed and its
            // cut-off body fails to parse.
            feed.isJson = Integer.parseInt(f[1]);
            feed.isFetch = 1;
            db.feedDao().insertAll(java.util.List.of(feed));
        }
        Map<String, Object> input = new HashMap<>();
        input.put("cat_id", category);
        input.put("is_category", true);
        assertEquals(WorkInfo.State.SUCCEEDED, sync(new Data.Builder().putAll(input).build()));
        Thread.sleep(1500);
        assertEquals(0, count("SELECT COUNT(*) FROM entries"));
        assertTrue(AppUtils.isCategoryRefreshed(app, category));
        // A category sync marks only its own category, so -1 stays unrefreshed.
        assertFalse(AppUtils.isCategoryRefreshed(app, -1));
    }

    @Test
    public void backgroundSyncNotifiesTheNewestNewEntryOfANotifyFeed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the WordPress feed is fetched from here on.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE feed SET isFetch = 0 WHERE title != 'WordPress News'");
        // This first sync stores the feed's entries, so only the entry deleted below counts as new
        // for the periodic worker.
        assertEquals(WorkInfo.State.SUCCEEDED, sync(Data.EMPTY));
        String forgetNewest = "DELETE FROM entries WHERE title = 'School garden wins prize'"; // new again to the app
        // Runs first with notifications off and then on. The entry is deleted before each pass, so
        // it is new both times.
        for (boolean on : new boolean[]{false, true}) {
            db.getOpenHelper().getWritableDatabase().execSQL(forgetNewest);
            // commit writes the preference synchronously, so it is in place before the periodic
            // worker runs.
            AppUtils.getPreferences(app).edit().putBoolean("new_feed_entry_notifications", on).commit();
            WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(FeedPeriodicSyncWorker.class)).getResult().get();
            // Idles the main looper for up to 60 rounds of 50 ms. In the off pass nothing is
            // posted, so the loop runs its full length before asserting zero.
            for (int i = 0; i < 60 && manager.getActiveNotifications().length == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(on ? 1 : 0, manager.getActiveNotifications().length);
        }
        // The one active notification comes from the on pass. Sending its content intent should
        // start the detail screen for that entry.
        manager.getActiveNotifications()[0].getNotification().contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The entry_id in i_bundle must equal the id of the re-inserted row.
        assertEquals(count("SELECT id FROM entries WHERE title = 'School garden wins prize'"),
                opened.getBundleExtra("i_bundle").getInt("entry_id"));
    }

    @Test
    public void goingToTheBackgroundAppliesAChangedSyncInterval() throws Exception {
        PeriodicSyncObserver observer = new PeriodicSyncObserver(app);
        // Applies 30 and then 90 minutes in turn. The check below expects the periodic work to
        // carry 90, the later value.
        for (long minutes : new long[]{30, 90}) {
            RemoteConfig.getInstance().setDefaultsAsync(Map.of("app_sync_interval_in_minutes", minutes));
            // onStop is called directly with a null owner, standing for the app going to the
            // background.
            observer.onStop(null);
        }
        WorkInfo periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork("periodic_refresh_work_name").get().get(0);
        assertEquals(TimeUnit.MINUTES.toMillis(90), periodic.getPeriodicityInfo().getRepeatIntervalMillis());
    }
}
