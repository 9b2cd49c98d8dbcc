/*
 * Reads two JSON assets with Gson into model objects and turns them into Room rows. insertInto
 * writes each category, then that category's feeds linked by the category's new id, and finally
 * the module rows. modules builds those rows from the enabled YouTube kinds and is shared with
 * AppDatabase.reloadModules. Feed and site URLs are rewritten by withBase, using the base read
 * once in load.
 */
package feed.reader.app.db;

import android.content.Context;

import com.google.gson.Gson;

import feed.reader.app.db.entity.feed.CategoryEntity;
import feed.reader.app.db.entity.feed.FeedEntity;
import feed.reader.app.db.entity.modules.ModuleMavEntity;
import feed.reader.app.model.feed.Category;
import feed.reader.app.model.feed.DefaultFeeds;
import feed.reader.app.model.feed.Feed;
import feed.reader.app.model.modules.mav.Kind;
import feed.reader.app.model.modules.mav.ModuleMav;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed catalogue shipped with the app: assets/default_feeds.json (categories and their feeds,
 * the first catalogue of {@link DefaultFeeds}) and assets/module_mav.json (the YouTube module
 * pages). Every "{base}" in a URL is replaced by the system property {@value #BASE_PROPERTY}
 * (default {@value #DEFAULT_BASE}), so a run can point the feeds at its own server.
 */
public final class FeedCatalogue {
    /**
     * Read again on every load, so it must be set before load runs to take effect.
     */
    public static final String BASE_PROPERTY = "feed.reader.catalogue.base";
    public static final String DEFAULT_BASE = "http://127.0.0.1:8080";
    /**
     * Written into every row's subModuleId in modules.
     */
    public static final String SUB_MODULE_YOUTUBE = "sub_module_youtube";

    public final DefaultFeeds feeds;
    public final ModuleMav moduleMav;
    /**
     * Replaces "{base}" in feed and site URLs; it is fixed for the life of the instance.
     */
    private final String base;

    private FeedCatalogue(DefaultFeeds feeds, ModuleMav moduleMav, String base) {
        this.feeds = feeds;
        this.moduleMav = moduleMav;
        this.base = base;
    }

    public static FeedCatalogue load(Context context) {
        // A missing or unreadable asset ends in IllegalStateException from readAsset. Gson's parse
        // exceptions are not caught and reach the caller.
        return new FeedCatalogue(readAsset(context, "default_feeds.json", DefaultFeeds.class),
                readAsset(context, "module_mav.json", ModuleMav.class),
                System.getProperty(BASE_PROPERTY, DEFAULT_BASE));
    }

    // Inserts the categories (in catalogue order), their feeds and the module pages.
    public void insertInto(AppDatabase database) {
        // Only the first entry of defaultFeedList is used; an empty list throws
        // IndexOutOfBoundsException.
        List<Category> categories = feeds.defaultFeedList.get(0).categories;
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            CategoryEntity row = new CategoryEntity();
            row.title = category.title;
            // Booleans are stored as 1 or 0 in int columns, here and in the feed and module rows
            // below.
            row.isExpanded = category.isExpanded ? 1 : 0;
            // The position in the asset, so the first category gets 0, the next 1, and so on.
            row.orderNum = i;
            // The row id Room returns becomes every feed's categoryId. It is narrowed to int, so
            // an id above Integer.MAX_VALUE would wrap.
            int categoryId = (int) database.categoryDao().insert(row);
            List<FeedEntity> feedRows = new ArrayList<>();
            for (Feed feed : category.feeds) {
                feedRows.add(toEntity(feed, categoryId));
            }
            // One insert call per category, carrying all its feeds; a category with an empty list
            // still makes the call.
            database.feedDao().insertAll(feedRows);
        }
        // Module rows go in after all the categories, built by the same method reloadModules uses.
        database.kindDao().insertAll(modules());
    }

    // The enabled YouTube kinds as mav_module rows; an id starting with "UC" is a channel.
    public List<ModuleMavEntity> modules() {
        List<ModuleMavEntity> rows = new ArrayList<>();
        for (Kind kind : moduleMav.module.subModuleYoutube.kinds) {
            // A disabled kind gets no row at all, rather than a row marked disabled.
            if (!kind.isEnabled) {
                continue;
            }
            ModuleMavEntity row = new ModuleMavEntity();
            row.subModuleId = SUB_MODULE_YOUTUBE;
            row.uniqueId = kind.kindId;
            row.title = kind.title;
            row.orderNum = kind.order;
            // Example: a kindId of "UCabc" gives isChannel 1, and any other id gives 0. A null
            // kindId throws here.
            row.isChannel = kind.kindId.startsWith("UC") ? 1 : 0;
            rows.add(row);
        }
        return rows;
    }

    private FeedEntity toEntity(Feed feed, int categoryId) {
        FeedEntity row = new FeedEntity();
        row.categoryId = categoryId;
        row.title = feed.name;
        // A URL with no "{base}" is kept as it is.
        row.feedUrl = withBase(feed.url);
        row.siteUrl = withBase(feed.web);
        row.googleBlogId = feed.googleBlogId;
        row.orderBy = feed.orderBy;
        row.maxResults = feed.maxResults;
        row.isJson = feed.isJson ? 1 : 0;
        row.isFetch = feed.isFetch ? 1 : 0;
        row.isNotify = feed.isNotify ? 1 : 0;
        row.isSearch = feed.isSearch ? 1 : 0;
        row.isShowInHome = feed.isShowInHome ? 1 : 0;
        row.isHidden = feed.isHidden ? 1 : 0;
        row.isVisitWebsite = feed.isVisitWeb ? 1 : 0;
        row.isOpenInBrowser = feed.isOpenInBrowser ? 1 : 0;
        return row;
    }

    private String withBase(String url) {
        // Replaces every occurrence and passes null through, so optional URLs stay null. Example:
        // with base B, "{base}/rss" becomes "B/rss".
        return url == null ? null : url.replace("{base}", base);
    }

    private static <T> T readAsset(Context context, String name, Class<T> type) {
        // try-with-resources closes the reader, and with it the asset stream, even when parsing
        // throws. The asset is decoded as UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("missing asset " + name, e);
        }
    }
}
