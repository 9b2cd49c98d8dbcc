/*
 * Tests entry search against the local server's WordPress and Blogger feeds and the local
 * full-text index. setUp installs an in-memory database and a synchronous test WorkManager, then
 * adds one entry to the "RSS World" feed that only a local search can find. search() submits a
 * query on a fresh search screen and polls until the entry_search table holds the expected number
 * of rows. titles() reads that table, sorted by title, and the tests check it.
 */
package feed.reader.app.ui.activities.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.adapter2.TaggedHolder;
import app.ui.entries.EntrySearchFragment;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.R;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.FeedCatalogue;
import feed.reader.app.db.entity.feed.EntryEntity;
import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Entry search: the search screen against the local server's WordPress and Blogger feeds and the local FTS. */
@RunWith(RobolectricTestRunner.class)
public class EntrySearchTest {
    /**
     * Per-test state; screen and activity are set by search() and used afterwards to recreate the
     * screen or read the intent it started.
     */
    private MyApplication app;
    private AppDatabase db;
    private String base;
    private ActivityController<EntrySearchActivity> screen;
    private EntrySearchActivity activity;

    @Before
    public void setUp() throws Exception {
        base = LocalServer.start();
        System.setProperty(FeedCatalogue.BASE_PROPERTY, base);
        RemoteConfig.getInstance().fetchAndActivate();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build();
        AppDatabase.install(app, db);
        app.holder = new TaggedHolder(0, db);
        // lifecycle keeps the first test's Application in a static factory; each test has its own
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        factory.setAccessible(true);
        factory.set(null, null);
        // The synchronous executor runs enqueued work inline on the enqueuing thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // an entry of the RSS feed, which has no search API: only the local FTS finds it
        EntryEntity local = new EntryEntity();
        // The feed row is looked up by title; if it is missing, getInt on the empty cursor throws
        // and setUp fails.
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT id FROM feed WHERE title = 'RSS World'")) {
            c.moveToFirst();
            local.feedId = c.getInt(0);
        }
        local.title = "Harbour open day";
        local.url = base + "/rss/harbour-open-day";
        db.entryDao().insert(local);
    }

    /**
     * The loop always runs at least 10 rounds, about half a second, so a search expected to find
     * nothing still gets time to wrongly write rows. It then stops once entry_search holds hits
     * rows, or after 200 rounds of 50 ms.
     */
    private EntrySearchFragment search(String query, int hits) throws InterruptedException {
        screen = Robolectric.buildActivity(EntrySearchActivity.class).setup();
        activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        EntrySearchFragment fragment = (EntrySearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Passing true submits the query as if the user pressed search.
        fragment.searchView.setQuery(query, true);
        for (int i = 0; i < 200 && (i < 10 || titles().size() < hits); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    /**
     * Results are read from the entry_search table rather than the screen, sorted by title so the
     * expected list has a fixed order.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT title FROM entry_search ORDER BY title")) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        return titles;
    }

    @Test
    public void searchFindsWordPressBloggerAndLocalEntries() throws Exception {
        search("open", 3);
        // The three titles come from the remote feeds plus the local RSS entry inserted in setUp,
        // which no remote search can return.
        assertEquals(List.of("Bridge repairs finished", "Harbour open day", "Library opens late on Fridays"), titles());
    }

    @Test
    public void aRecreatedSearchScreenStillListsTheResults() throws Exception {
        search("bridge", 1);
        screen.recreate();
        EntrySearchFragment fragment = (EntrySearchFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Waits up to 20 rounds of 50 ms for the recreated fragment's list to fill from the stored
        // results.
        for (int i = 0; i < 20 && fragment.listResults.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Bridge repairs finished"), titles());
        assertEquals(1, fragment.listResults.getAdapter().getItemCount());
    }

    @Test
    public void aOneLetterQueryDoesNothing() throws Exception {
        // With hits 0 the wait is just the minimum ten rounds; afterwards no unique search work
        // may exist and the table must stay empty.
        search("o", 0);
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("feed_x_search_work_name").get().isEmpty());
        assertTrue(titles().isEmpty());
    }

    @Test
    public void openingAResultShowsTheEntry() throws Exception {
        EntrySearchFragment fragment = search("bridge", 1);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The first row is clicked on every tenth round while nothing has started, at rounds
            // 0, 10, 20 and so on, in case the first click lands before the row is ready.
            if (next == null && fragment.listResults.getChildCount() > 0 && i % 10 == 0) fragment.listResults.getChildAt(0).performClick();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(EntryDetailActivity.class.getName(), next.getComponent().getClassName());
        int entryId = next.getBundleExtra("i_bundle").getInt("entry_id");
        // The id passed in the bundle must resolve, in the database, to the entry that was found.
        assertEquals("Bridge repairs finished", db.entryDao().getById(entryId).title);
    }
}
