/*
 * Checks the Room database built over the first-start catalogue. setUp installs the catalogue into
 * a fresh in-memory database. page runs list queries through EntriesFlowFactory the way the entry
 * lists do, and the tests then check feeds, modules and entry operations through the TaggedHolder.
 */
package feed.reader.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import org.robolectric.RuntimeEnvironment;

import app.adapter2.AppDatabaseOpenDelegate;
import app.adapter2.TaggedHolder;
import app.dao.EntriesFlowFactory;
import app.dao.TableObservableQuery;
import app.search.EntryQueries;

import feed.reader.app.db.dao.EntryDao_Impl;
import feed.reader.app.db.entity.feed.CategoryEntity;
import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import feed.reader.app.db.entity.feed.FeedEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every test gets a new in-memory database, so inserted entries never carry over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppDatabaseTest {
    // EntryListViewModel's list columns
    private static final String COLUMNS = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE ";
    private AppDatabase db;
    private TaggedHolder repository;

    @Before
    public void setUp() {
        // The catalogue's feed URLs are built from this base, as the assertion on the first feed
        // URL in catalogueLoadsOnce shows.
        System.setProperty(FeedCatalogue.BASE_PROPERTY, "http://127.0.0.1:9");
        Context context = RuntimeEnvironment.getApplication();
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        AppDatabase.install(context, db);
        // Installing a second time lets catalogueLoadsOnce show that a repeated install adds no
        // second set of categories or feeds.
        AppDatabase.install(context, db);
        repository = new TaggedHolder(0, db);
    }

    private List<EntryEntity> page(String where, long arg, int kind) {
        // A negative arg means the WHERE clause has no placeholder, so 0 arguments are declared
        // and none is bound. GROUP BY url keeps one row per link, and id breaks ties on equal
        // dates.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(COLUMNS + where + " GROUP BY url ORDER BY dateMillis DESC, id", arg < 0 ? 0 : 1);
        if (arg >= 0) query.bindLong(1, arg);
        // Returns at most the first 20 rows of the page source.
        return ((TableObservableQuery) new EntriesFlowFactory((EntryDao_Impl) db.entryDao(), query, kind).create()).loadRange(0, 20);
    }

    private static EntryEntity entry(int feedId, String url, String title, long millis) {
        EntryEntity entry = new EntryEntity();
        entry.feedId = feedId;
        entry.url = url;
        entry.title = title;
        entry.content = "<p>" + title + " body</p>";
        entry.dateMillis = millis;
        // New entries are unread and shown in home, so the home query finds all of them.
        entry.isUnread = 1;
        entry.isShowInHome = 1;
        return entry;
    }

    @Test
    public void catalogueLoadsOnceWithItsUrlsOnTheConfiguredServer() {
        // Validates the live schema against the one the open delegate expects.
        assertTrue(DBUtil.performBlocking(db, true, false,
                c -> new AppDatabaseOpenDelegate((AppDatabase_Impl) db).onValidateSchema(c)).isValid);
        List<CategoryEntity> categories = (List<CategoryEntity>) repository.queryAll();
        assertEquals(2, categories.size());
        List<FeedEntity> feeds = (List<FeedEntity>) repository.loadAllFeeds();
        // Counts of 2 categories and 4 feeds after two installs show that the catalogue was
        // inserted once.
        assertEquals(4, feeds.size());
        assertEquals("http://127.0.0.1:9/wp-json/wp/v2/posts?_embed", feeds.get(0).feedUrl);
        assertEquals("http://127.0.0.1:9/blog/feeds/posts/default", feeds.get(1).feedUrl);
        assertEquals(2, db.kindDao().getYoutubeModules().size());
        assertEquals(1, db.kindDao().getYoutubeModules().get(0).isChannel);
        AppDatabase.reloadModules(RuntimeEnvironment.getApplication(), db);
        // After a module reload, the table still holds 2 rows.
        assertEquals(2, db.kindDao().getAll().size());
    }

    @Test
    public void entriesPageBookmarkMarkReadDeleteAndSearch() {
        List<FeedEntity> feeds = (List<FeedEntity>) repository.loadAllFeeds();
        int news = feeds.get(0).id;
        int world = feeds.get(2).id;
        db.entryDao().insertAll(Arrays.asList(entry(news, "u1", "Alpha storm", 1), entry(news, "u2", "Beta", 3),
                entry(world, "u3", "Gamma storm", 2)));

        // Dates 1, 3 and 2 for u1, u2 and u3, sorted descending, give u2, u3, u1.
        assertEquals(Arrays.asList("u2", "u3", "u1"), urls(page("isShowInHome = 1", -1, 0)));
        // Only u3 belongs to a feed in the third feed's category.
        assertEquals(Arrays.asList("u3"), urls(page("feedId IN (SELECT id FROM feed WHERE categoryId = ?)", feeds.get(2).categoryId, 1)));
        assertEquals(Arrays.asList("u2", "u1"), urls(page("feedId = ?", news, 3)));

        repository.setBookmarked(1, Arrays.asList("u3"));
        assertEquals(Arrays.asList("u3"), urls(page("isBookmarked = 1", -1, 2)));

        repository.markEntriesUnread(Arrays.asList("u1", "u2"));
        // markEntriesUnread sets isUnread to 0 for the listed links and leaves u3 at 1.
        assertEquals(0, repository.findByUrl("u1").isUnread);
        assertEquals(1, repository.findByUrl("u3").isUnread);
        assertEquals("u2", repository.fetchTitle(db.entryDao().getById(repository.findByUrl("u2").id).id));

        List<EntryEntity> hits = (List<EntryEntity>) DBUtil.performBlocking(db, true, false, new EntryQueries("storm", 2));
        // Both titles contain "storm", while "Beta" does not.
        assertEquals(Arrays.asList("u1", "u3"), urls(hits));

        // the search-table copy: hits go to entry_search, are found by link and marked read there
        List<EntrySearchEntity> copies = new ArrayList<>();
        for (EntryEntity hit : hits) {
            EntrySearchEntity copy = new EntrySearchEntity();
            copy.feedId = hit.feedId;
            copy.url = hit.url;
            copy.isUnread = 1;
            copies.add(copy);
        }
        db.entrySearchDao().insertAll(copies);
        // Only the search-table row for u3 changes. The entries table is checked separately above.
        repository.markSearchEntriesUnread(Arrays.asList("u3"));
        assertEquals(0, db.entrySearchDao().getByLink("u3").isUnread);
        assertEquals(1, db.entrySearchDao().getByLink("u1").isUnread);

        repository.deleteEntriesByUrl(new ArrayList<>(Arrays.asList("u1")));
        repository.deleteMatching("u2");
        assertNull(repository.findByUrl("u1"));
        // After deleting u1 and u2, both the home page and the search return only u3.
        assertEquals(Arrays.asList("u3"), urls(page("isShowInHome = 1", -1, 0)));
        assertEquals(Arrays.asList("u3"), urls((List<EntryEntity>) DBUtil.performBlocking(db, true, false, new EntryQueries("storm", 2))));
    }

    private static List<String> urls(List<? extends EntryEntity> entries) {
        List<String> urls = new ArrayList<>();
        for (EntryEntity entry : entries) urls.add(entry.url);
        return urls;
    }
}
