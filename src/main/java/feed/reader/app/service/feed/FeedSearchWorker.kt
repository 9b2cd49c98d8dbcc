/*
 * Searches every stored feed for one query in the background and saves the hits as search rows.
 * doWork puts the chosen feed first, then calls searchFeed for each feed. searchFeed builds a
 * Blogger or WordPress search URL, fetches it with OkHttp and passes the response to
 * handleResponse, which parses it and calls storeEntries. Forbidden or failed requests are handed
 * to a RetryTask on its own executor. fetchEntries fetches through Jsoup and also ends in
 * storeEntries. A preference value read at the start of the run is compared before each feed and
 * acts as a cancel signal.
 */
package feed.reader.app.service.feed

import feed.reader.app.db.entity.feed.EntrySearchEntity
import feed.reader.app.db.entity.feed.FeedEntity as Feed
import feed.reader.app.MyApplication
import feed.reader.app.api.blogger.model.BloggerPost
import feed.reader.app.db.AppDatabase
import feed.reader.app.model.streaming.StreamData
import feed.reader.app.parser.FeedParser
import org.jsoup.Jsoup
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.Request
import app.adapter2.TaggedHolder
import app.dao.CacheQuery
import app.dao.CardViewHolder
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import feed.reader.app.db.dao.EntrySearchDao
import task.RetryTask
import app.util.AppUtils
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import java.io.IOException
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * context must be a MyApplication, because doWork casts it. The parser and AppUtils calls in every
 * method below also use it.
 */
class FeedSearchWorker(
    @JvmField var context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {
    /**
     * Always returns success, because every exception is swallowed, including a failed cast or a
     * database error. Inputs are search_query and feed_id; feed_id defaults to -1, which skips the
     * reordering.
     */
    override fun doWork(): Result {
        try {
            if (context == null) context = applicationContext
            val app = context as MyApplication
            val db = app.getRepository()
            val query = inputData.getString("search_query")
            val singleFeedId = inputData.getInt("feed_id", -1)
            val httpClient = AppUtils.newHttpClient(15, 20)
            val appDatabase = db.target as AppDatabase
            
            var feeds = appDatabase.feedDao().getFeeds().toMutableList()
            if (feeds != null && !feeds.isEmpty()) {
                // If a specific feed is selected, move it to the front so it is searched first
                if (singleFeedId > 0) {
                    // If the selected feed can't be loaded, the original order is kept.
                    try {
                        val feed = appDatabase.feedDao().getFeed(singleFeedId)
                        val primaryTable = feed
                        if (primaryTable != null) {
                            // Removing by feedUrl before re-adding stops the selected feed from
                            // being searched twice. For example, [A, B, C] with B selected becomes
                            // [B, A, C].
                            feeds.removeIf { it.feedUrl == primaryTable.feedUrl }
                            feeds.add(0, primaryTable)
                        }
                    } catch (e: Exception) {
                    }
                }

                val prefs = AppUtils.getPreferences(context)
                // Snapshot of the cancel trigger. If a different value is written under this key
                // while the loop runs, the run stops before the next feed.
                val originalTrigger = prefs.getString("cancel_worker_trigger", "")
                var callTop = true

                for (feed in feeds) {
                    try {
                        val newTrigger = AppUtils.getPreferences(context).getString("cancel_worker_trigger", "")
                        // The check runs only between feeds, so a feed already being searched
                        // finishes first. On a change, clearSearchIndex is called before leaving
                        // the loop.
                        if (originalTrigger != newTrigger) {
                            db.clearSearchIndex()
                            break
                        }
                        
                        // A failure here is caught per feed, so one bad feed doesn't stop the
                        // others.
                        searchFeed(db, httpClient, feed, query)
                        
                        // callTop makes sure the scroll signal is written only once, after the
                        // first feed. That is the selected feed when feed_id was given.
                        if (callTop) {
                            callTop = false
                            // Scroll the entry list to the top once the first feed has been searched
                            try {
                                // A random UUID makes the stored value differ on every run, so
                                // anything watching this key sees a change.
                                AppUtils.getPreferences(context).edit().putString(
                                    "scroll_entry_list_to_top", UUID.randomUUID().toString()
                                ).apply()
                            } catch (e: Exception) {
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
        }
        return Result.success()
    }

    fun searchFeed(
        db: TaggedHolder,
        httpClient: OkHttpClient,
        feed: Feed,
        query: String?
    ) {
        try {
            // A non-empty googleBlogId selects the Blogger search URL; any other feed uses the
            // WordPress one.
            val url = if (!TextUtils.isEmpty(feed.googleBlogId)) {
                AppUtils.buildBloggerSearchUrl(query, feed)
            } else {
                AppUtils.buildWordpressSearchUrl(query, feed)
            }
            val response = fetch(httpClient, url)
            // On a 403, a RetryTask with 0 is queued. shutdown only blocks new submissions, so the
            // queued task still runs after this method returns. The 403 response still goes to
            // handleResponse, which only closes it.
            if (!response.isSuccessful && response.code == 403) {
                val thread = Executors.newSingleThreadExecutor()
                val executor: ExecutorService = Executors.newFixedThreadPool(3)
                Handler(Looper.getMainLooper())
                executor.execute(RetryTask(this, db, feed, query, 0))
                executor.shutdown()
                thread.shutdown()
            }
            handleResponse(response, db, feed)
        } catch (e: IOException) {
            val thread = Executors.newSingleThreadExecutor()
            val executor: ExecutorService = Executors.newFixedThreadPool(3)
            Handler(Looper.getMainLooper())
            // When fetch throws IOException, a RetryTask with 1 is queued instead, and
            // handleResponse is never reached.
            executor.execute(RetryTask(this, db, feed, query, 1))
            executor.shutdown()
            thread.shutdown()
        }
    }

    /**
     * This path loads the page through Jsoup with redirects followed, a 10 second
     * timeout and the app user agent, and it ignores every failure.
     */
    fun fetchEntries(
        db: TaggedHolder,
        feed: Feed,
        query: String?
    ) {
        try {
            val isBlogger = !TextUtils.isEmpty(feed.googleBlogId)
            val url = if (isBlogger) {
                AppUtils.buildBloggerSearchUrl(query, feed)
            } else {
                AppUtils.buildWordpressSearchUrl(query, feed)
            }
            val connection = Jsoup.connect(url)
            connection.followRedirects(true)
            connection.userAgent(AppUtils.getUserAgent(context))
            connection.timeout(TimeUnit.SECONDS.toMillis(10).toInt())
            // get throws on HTTP errors and timeouts, and the catch below drops them, so nothing
            // is stored.
            val document = connection.get()
            val bloggerPosts = if (isBlogger) {
                // For Blogger, the results are JSON sitting in the page body text, so they are
                // read with Gson rather than as HTML. bloggerPosts stays null on the WordPress
                // branch, where it is not used.
                val response = Gson().fromJson(document.body().text(), BloggerPost::class.java)
                response.items
            } else null
            
            val entries = if (isBlogger) {
                FeedParser.convertBloggerItems(context, feed, bloggerPosts)
            } else {
                FeedParser.parseWordpressResponse(context, feed, document)
            }
            storeEntries(db, entries)
        } catch (e: Exception) {
        }
    }

    fun handleResponse(
        response: Response,
        db: TaggedHolder,
        feed: Feed
    ) {
        // The body is taken once, so both finally blocks close the same object.
        val body = response.body
        try {
            // Unsuccessful responses are not parsed, only closed.
            if (response.isSuccessful) {
                val isBlogger = !TextUtils.isEmpty(feed.googleBlogId)
                try {
                    val entries = if (isBlogger) {
                        // A null body throws at !!, and the catch leaves nothing stored.
                        FeedParser.parseBloggerStream(context, feed, body!!.byteStream())
                    } else {
                        FeedParser.parseWordpressStream(context, feed, body!!.byteStream())
                    }
                    storeEntries(db, entries)
                } catch (e: Exception) {
                } finally {
                    try {
                        // The stream is closed first and the body in the outer finally; errors
                        // from either close are ignored.
                        body!!.byteStream().close()
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            try {
                body!!.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Every element of entries must be an EntrySearchEntity, or the cast throws and the whole batch is
     * lost.
     */
    fun storeEntries(db: TaggedHolder, entries: ArrayList<*>) {
        val dao = SearchRows((db.target as AppDatabase).entrySearchDao())
        val toInsert = ArrayList<EntrySearchEntity>()
        val toUpdate = ArrayList<EntrySearchEntity>()
        
        // An empty list runs no queries and writes nothing.
        if (!entries.isEmpty()) {
            for (obj in entries) {
                val entry = obj as EntrySearchEntity
                var isCountryRestricted = false
                
                // If parsing fails, the flag stays false, so the entry is kept.
                try {
                    val info = parseStreamData(entry.content)
                    isCountryRestricted = AppUtils.isCountryRestricted(context, info)
                } catch (e: Exception) {
                }
                
                try {
                    val info = parseStreamData(entry.content)
                    // The stream data title wins when it is present. For example, stream title "X"
                    // with entry title "Y" stores "X"; when info is null, "Y" is kept.
                    val title = if (info != null && !TextUtils.isEmpty(info.title)) {
                        info.title
                    } else entry.title
                    entry.title = title
                    entry.streamData = FeedParser.extractStreamData(entry.content)
                    // content and thumbUrl are rebuilt through AppUtils from info, which may be
                    // null.
                    entry.content = AppUtils.getDescriptionText(info, entry.content)
                    entry.thumbUrl = AppUtils.resolveUrl(info, entry.thumbUrl)
                } catch (e: Exception) {
                }
                
                // A failed count is treated as zero, so the entry falls through to the title check
                // and may be inserted.
                val existingCount = try {
                    dao.getEntryCount(entry.feedId, entry.url)
                } catch (e: Exception) {
                    0
                }
                
                if (existingCount > 0) {
                    // Update existing entry
                    val existing = dao.getEntry(entry.feedId, entry.url)
                    // Builds a new entity: id, feedId, url, feedTitle and timeStamp come from the
                    // stored row, and every other field from the fresh entry, so the row keeps its
                    // identity and creation stamp.
                    val updated = EntrySearchEntity().apply {
                        id = existing.id
                        feedId = existing.feedId
                        postId = entry.postId
                        isBookmarked = entry.isBookmarked
                        isHidden = entry.isHidden
                        isShowInHome = entry.isShowInHome
                        isVisitWebsite = entry.isVisitWebsite
                        title = entry.title
                        author = entry.author
                        date = entry.date
                        dateMillis = entry.dateMillis
                        feedTitle = existing.feedTitle
                        streamData = entry.streamData
                        content = entry.content
                        excerpt = entry.excerpt
                        url = existing.url
                        thumbUrl = entry.thumbUrl
                        isUnread = entry.isUnread
                        isOpenInBrowser = entry.isOpenInBrowser
                        timeStamp = existing.timeStamp
                    }
                    if (isCountryRestricted) {
                        // A restricted row that already exists is deleted at once, not batched.
                        // The delete matches url alone, so rows with that url under other feeds
                        // are removed too.
                        dao.purgeByGuid(existing.url)
                    } else {
                        toUpdate.add(updated)
                    }
                } else {
                    // Check if entry already exists (by title)
                    val countByTitle = try {
                        // A second duplicate check, by title, feed and date, catches the same post
                        // under a different url. A match skips the entry completely.
                        dao.getEntryCountByTitle(entry.title, entry.feedId, entry.date)
                    } catch (e: Exception) {
                        0
                    }
                    if (countByTitle > 0) continue
                    
                    if (!isCountryRestricted) {
                        toInsert.add(entry)
                    }
                }
            }
            
            // Inserts and updates each run as one batch after the loop. An exception inside the
            // loop, such as a failed cast or a failing getEntry, stops the method before either
            // batch is written.
            if (!toInsert.isEmpty()) {
                dao.insertAll(toInsert)
            }
            
            if (!toUpdate.isEmpty()) {
                dao.updateAll(toUpdate)
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun fetch(client: OkHttpClient, url: String): Response {
            // The header list and the tag map are both empty, so the request is a bare GET to the
            // parsed URL.
            // A URL that OkHttp cannot read throws before any network call is made.
            val request = Request.Builder().url(url).build()
            // execute blocks the calling thread until the response arrives; closing it is left to
            // the caller.
            return client.newCall(request).execute()
        }

        @JvmStatic
        fun parseStreamData(json: String?): StreamData? {
            try {
                // Returns null when the extracted text is null or empty, or when the JSON doesn't
                // parse.
                val sanitized = FeedParser.extractStreamData(json)
                if (!TextUtils.isEmpty(sanitized)) {
                    return Gson().fromJson(sanitized, StreamData::class.java)
                }
            } catch (e: Exception) {
            }
            return null
        }
    }
}

/** The entry_search rows a search run reads and writes, through the Room queries of app.dao. */
private class SearchRows(val dao: EntrySearchDao) {
    /**
     * Runs the CacheQuery block read-only and outside a transaction, then casts its result to Int.
     */
    fun getEntryCount(feedId: Int, url: String?): Int =
        performBlocking(dao.database, true, false, CacheQuery(feedId, 3, url)) as Int

    /**
     * storeEntries calls this only after getEntryCount reported a match.
     */
    fun getEntry(feedId: Int, url: String?): EntrySearchEntity =
        performBlocking(dao.database, true, false, CacheQuery(feedId, 2, url)) as EntrySearchEntity

    /**
     * Passes the CardViewHolder block the same way as the queries above, with title, feed and
     * date.
     */
    fun getEntryCountByTitle(title: String?, feedId: Int, date: String?): Int =
        performBlocking(dao.database, true, false, CardViewHolder(title, feedId, 1, date)) as Int

    fun purgeByGuid(url: String?) {
        // Runs on a writable connection inside a transaction.
        performBlocking(dao.database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM entry_search WHERE url = ?").use {
                // A null url is bound as an empty string, not as SQL NULL.
                it.bindText(1, url ?: "")
                it.step()
            }
        }
    }

    /**
     * Delegates straight to the DAO's batch insert, as updateAll below does for updates.
     */
    fun insertAll(entries: List<EntrySearchEntity>) = dao.insertAll(entries)

    fun updateAll(entries: List<EntrySearchEntity>) = dao.updateAll(entries)
}
