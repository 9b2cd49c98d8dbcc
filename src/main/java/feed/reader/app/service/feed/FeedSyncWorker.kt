/*
 * Refreshes subscribed feeds as a background worker and stores their entries in the app database.
 * doWork picks the feeds from the input data, fetches the first one synchronously with OkHttp
 * (retrying through Jsoup on an IOException) and enqueues the rest with FeedCallback. Each
 * response is parsed as WordPress JSON or XML, then either passed straight to saveEntries or, when
 * an enabled full-feed bundle exists for a non-JSON feed, to fetchEntries. fetchEntries trims the
 * list and enqueues one page fetch per kept entry. saveEntries merges entries with cached rows,
 * inserts new ones, trims storage to a limit and reapplies unread and bookmark state, and all
 * methods share the context field.
 */
package feed.reader.app.service.feed

import queries.QueryFunction
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import callbacks.EntryPageCallback
import feed.reader.app.parser.XmlFeedParser
import app.dao.CacheQuery as CacheQueryProvider
import app.dao.DeferredQuery as EntryBatchQueryProvider
import app.dao.CardViewHolder as EntryCountQueryProvider
import dao.FeedCallback
import app.dao.FeedQuery as FeedDaoNewFeedQueryProvider
import app.adapter2.TaggedHolder
import feed.reader.app.MyApplication
import feed.reader.app.db.AppDatabase
import feed.reader.app.db.dao.EntryDao_Impl
import feed.reader.app.model.streaming.StreamData
import feed.reader.app.parser.FeedParser
import androidx.room.util.performBlocking
import feed.reader.app.db.entity.feed.FeedEntity as Feed
import feed.reader.app.db.entity.feed.EntryEntity as FeedEntry
import app.ui.fragments.ParseResultsTask
import app.util.AppUtils
import java.io.IOException
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Headers.Companion.headersOf
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import org.jsoup.Jsoup

class FeedSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Starts as the constructor context and is replaced by applicationContext in doWork when null;
     * the cast on the holder lookup requires the application to be MyApplication.
     */
    var context: Context? = context
    /**
     * Caps how often saveEntries signals a scroll to the top; it starts at 1 and grows only when
     * new entries are inserted, so with a limit of 2 the signal is written for counts 1 and 2,
     * then stops.
     */
    var scrollTopCount: Int = 1

    override fun doWork(): Result {
        try {
            if (context == null) {
                context = applicationContext
            }
            // A null holder makes the later non-null assertions throw, which the outer catch turns
            // into Result.success.
            val holder: TaggedHolder? = (context as MyApplication).holder
            // A missing key yields -1 or false, which steers the feed selection below.
            val categoryId = inputData.getInt("cat_id", -1)
            val feedId = inputData.getInt("feed_id", -1)
            val isCategory = inputData.getBoolean("is_category", false)

            val client = AppUtils.newHttpClient(15, 20)
            // OkHttp's dispatcher runs at most three enqueued calls from this client at once;
            // further calls wait in its queue.
            client.dispatcher.maxRequests = 3

            // is_category takes priority over feed_id, and a feed_id only counts when positive;
            // with neither, every feed is loaded.
            val feeds: List<Feed?>? = if (isCategory) {
                performBlocking(
                    (holder!!.target as AppDatabase).feedDao().database, true, false,
                    FeedDaoNewFeedQueryProvider(categoryId, 6)
                ) as List<Feed?>?
            } else if (feedId > 0) {
                performBlocking(
                    (holder!!.target as AppDatabase).feedDao().database, true, false,
                    FeedDaoNewFeedQueryProvider(feedId, 7)
                ) as List<Feed?>?
            } else {
                holder!!.loadAllFeeds() as List<Feed?>?
            }

            // This is the only path that returns Result.failure.
            if (feeds == null || feeds.isEmpty()) {
                return Result.failure()
            }

            // The first feed is fetched synchronously and marks the refresh; the others are queued.
            var isFirstFeed = true
            for (feed in feeds) {
                try {
                    // A null feed throws inside this try and is skipped like an empty URL.
                    if (TextUtils.isEmpty(feed!!.feedUrl)) continue

                    // The rewritten URL is stored back on the feed entity, so both the request and
                    // the later bundle lookup use it.
                    feed.feedUrl = AppUtils.addWordpressFields(feed.feedUrl)
                } catch (ignored: Exception) {
                    continue
                }

                if (isFirstFeed) {
                    try {
                        try {
                            // Letting '%' and the URL delimiters through keeps existing percent
                            // escapes and the URL structure intact while other characters are
                            // encoded.
                            val encodedUrl = Uri.encode(feed!!.feedUrl, "@=&*+-_.,:!?()/~'%")

                            // toHttpUrl throws IllegalArgumentException on a malformed URL; that
                            // is not an IOException, so it skips the Jsoup retry and the refreshed
                            // flag.
                            val request = buildRequest(encodedUrl)

                            // execute blocks this worker thread until the response arrives.
                            handleResponse(
                                client.newCall(request).execute(),
                                holder,
                                feed
                            )
                        } catch (e: IOException) {
                            // The Jsoup path repeats the fetch with its own timeout and parser
                            // entry points.
                            fetchFeed(holder, feed)
                        }

                        // Reached whether or not parsing succeeded, because handleResponse and
                        // fetchFeed catch their own errors; when neither feed_id nor is_category
                        // was given, categoryId -1 is passed.
                        if (feedId > 0) {
                            AppUtils.setFeedRefreshed(context, feedId, true)
                        } else {
                            AppUtils.setCategoryRefreshed(context, categoryId, true)
                        }
                    } catch (ignored: Exception) {
                    }
                    // Cleared even when the first feed failed, so only one feed is ever fetched
                    // synchronously.
                    isFirstFeed = false
                    continue
                }

                try {
                    val encodedUrl = Uri.encode(feed!!.feedUrl, "@=&*+-_.,:!?()/~'%")
                    val request = buildRequest(encodedUrl)
                    // The worker returns without waiting for these calls, so their results arrive
                    // after Result.success.
                    client.newCall(request).enqueue(FeedCallback(this, holder, feed, 10, false))
                } catch (ignored: Exception) {
                }
            }
            return Result.success()
        } catch (e: Exception) {
        }

        // Any exception other than the empty-feed case still reports success.
        return Result.success()
    }

    /**
     * Runs ParseResultsTask on a three-thread pool; shutdown accepts no new tasks but lets the
     * submitted one finish.
     */
    fun runInBackground(holder: TaggedHolder?, feed: Feed?) {
        val service = Executors.newSingleThreadExecutor()
        val executor = Executors.newFixedThreadPool(3)
        val handler = Handler(Looper.getMainLooper())
        executor.execute(ParseResultsTask(this, holder, feed, 27))
        executor.shutdown()
    }

    /**
     * The response must be non-null; only a 403 or a successful answer is acted on, and other
     * failure codes just close the body.
     */
    fun handleResponse(response: Response?, holder: TaggedHolder?, feed: Feed?) {
        val body = response!!.body
        try {
            // A 403 answer is retried in the background.
            if (!response.isSuccessful && response.code == 403) {
                runInBackground(holder, feed)
            }
            if (response.isSuccessful) {
                // isJson equal to 1 selects the WordPress JSON parser; any other value uses the
                // XML parser.
                val isJson = feed!!.isJson == 1
                try {
                    val entries: ArrayList<FeedEntry?> = if (isJson) {
                        FeedParser.parseWordpressEntriesStream(context, feed, body!!.byteStream()) as ArrayList<FeedEntry?>
                    } else {
                        XmlFeedParser().parseStream(context, feed, body!!.byteStream())
                    }
                    // The bundle is looked up by the feed URL after addWordpressFields has
                    // rewritten it.
                    val bundle = AppUtils.getFullFeedBundle(feed.feedUrl)
                    // Full-entry fetching applies only to non-JSON feeds that have an enabled
                    // bundle. Every other feed is saved directly.
                    if (bundle != null && bundle.getBoolean("is_enabled") && !isJson) {
                        fetchEntries(holder, feed, entries, bundle)
                    } else {
                        saveEntries(holder, entries)
                    }
                } catch (ignored: Exception) {
                } finally {
                    try {
                        // Closes the stream even when parsing or saving threw.
                        body!!.byteStream().close()
                    } catch (ignored: Exception) {
                    }
                }
            }
        } catch (ignored: Exception) {
        } finally {
            try {
                // Closes the body on every path, including non-successful responses.
                body!!.close()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Runs the same parse-then-save-or-fetch split as handleResponse, but on a Jsoup Document;
     * every error is caught, so the caller cannot tell failure from success.
     */
    fun fetchFeed(holder: TaggedHolder?, feed: Feed?) {
        try {
            val isJson = feed!!.isJson == 1
            val requestBuilder = Jsoup.connect(
                Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%")
            )

            val requestConfig = requestBuilder.request()
            // Without ignoreContentType Jsoup rejects XML and JSON responses as unsupported
            // content types.
            requestConfig.ignoreContentType(true)

            requestBuilder.userAgent(AppUtils.getUserAgent(context))

            requestConfig.followRedirects(true)

            // 10 seconds becomes 10000 milliseconds for Jsoup's timeout.
            requestBuilder.timeout(TimeUnit.SECONDS.toMillis(10).toInt())

            val response = requestBuilder.get()

            val entries: ArrayList<FeedEntry?> = if (isJson) {
                FeedParser.parseWordpressEntriesResponse(context, feed, response) as ArrayList<FeedEntry?>
            } else {
                XmlFeedParser().parseDocument(context, feed, response)
            }

            val bundle = AppUtils.getFullFeedBundle(feed.feedUrl)
            if (bundle != null && bundle.getBoolean("is_enabled") && !isJson) {
                fetchEntries(holder, feed, entries, bundle)
            } else {
                saveEntries(holder, entries)
            }
        } catch (ignored: Exception) {
        }
    }

    companion object {
        @JvmStatic
        fun buildRequest(url: String): Request {
            val tags = LinkedHashMap<Class<*>, Any>()
            val headers = ArrayList<String>(20)
            // toHttpUrl throws IllegalArgumentException for a malformed URL, so a bad entry URL
            // fails here rather than at the call.
            val urlItem = Objects.requireNonNull(url.toHttpUrl())
            // The header list is empty, so the request carries no headers of its own.
            val headersItem = headersOf(*headers.toTypedArray())
            val tagsMap: Map<Class<*>, Any> = if (tags.isEmpty()) {
                emptyMap()
            } else {
                Collections.unmodifiableMap(LinkedHashMap(tags))
            }
            return Request.Builder().url(urlItem).headers(headersItem).build()
        }

        @JvmStatic
        fun parseStreamData(jsonString: String?): StreamData? {
            try {
                val json = FeedParser.extractStreamData(jsonString)
                if (!TextUtils.isEmpty(json)) {
                    return com.google.gson.Gson().fromJson(json, StreamData::class.java)
                }
            } catch (e: java.lang.Exception) {
            }
            return null
        }
    }

    fun saveEntries(holder: TaggedHolder?, entries: ArrayList<FeedEntry?>?) {
        // A null list throws here; both callers run saveEntries inside a try, so the whole batch
        // is then dropped.
        if (!entries!!.isEmpty()) {
            val updatedEntries = ArrayList<FeedEntry?>()
            val fetchedEntries = ArrayList<FeedEntry>()

            for (entry in entries) {
                var isCountryRestricted = false

                try {
                    val streamData = parseStreamData(entry!!.content)
                    // Any parsing error leaves the entry treated as not restricted.
                    isCountryRestricted = AppUtils.isCountryRestricted(context, streamData)
                } catch (ignored: Exception) {
                }

                try {
                    val streamData = parseStreamData(entry!!.content)
                    var title = entry.title
                    if (streamData != null && !TextUtils.isEmpty(streamData.title)) {
                        title = streamData.title
                    }

                    entry.title = title
                    // streamData is taken from the original content before the next line replaces
                    // content with description text, so the order matters.
                    entry.streamData = FeedParser.extractStreamData(entry.content)
                    entry.content =
                        AppUtils.getDescriptionText(streamData, entry.content)
                    entry.excerpt = AppUtils.getDescriptionText(streamData, entry.excerpt)
                } catch (ignored: Exception) {
                }

                var isCached = false
                try {
                    // CacheQueryProvider with 1 returns a count of stored rows for this feed and
                    // URL; a failed query counts as not cached.
                    isCached = (performBlocking(
                        (holder!!.target as AppDatabase).entryDao().database, true, false,
                        CacheQueryProvider(entry!!.feedId, 1, entry.url)
                    ) as Int) > 0
                } catch (ignored: Exception) {
                }

                if (isCached) {
                    // Unlike the count, this lookup is not wrapped in a try, so an error here ends
                    // saveEntries for the remaining entries.
                    val cached = performBlocking(
                        (holder!!.target as AppDatabase).entryDao().database, true, false,
                        CacheQueryProvider(entry!!.feedId, 0, entry.url)
                    ) as FeedEntry?

                    val cachedEntry = FeedEntry()
                    // The stored identity, date, thumbnail, URL and read and bookmark state are
                    // kept, while title, author, content, excerpt and display flags come from the
                    // fresh entry.
                    cachedEntry.id = cached!!.id
                    cachedEntry.feedId = cached.feedId
                    cachedEntry.postId = cached.postId
                    cachedEntry.feedTitle = entry.feedTitle
                    cachedEntry.isShowInHome = entry.isShowInHome
                    cachedEntry.isHidden = entry.isHidden
                    cachedEntry.isVisitWebsite = entry.isVisitWebsite
                    cachedEntry.isOpenInBrowser = entry.isOpenInBrowser
                    cachedEntry.title = entry.title
                    cachedEntry.author = entry.author
                    cachedEntry.date = cached.date
                    cachedEntry.thumbUrl = cached.thumbUrl
                    cachedEntry.streamData = entry.streamData
                    cachedEntry.content = entry.content
                    cachedEntry.url = cached.url
                    cachedEntry.dateMillis = entry.dateMillis
                    cachedEntry.isBookmarked = cached.isBookmarked
                    cachedEntry.isUnread = cached.isUnread
                    cachedEntry.excerpt = entry.excerpt

                    if (isCountryRestricted) {
                        // A cached entry that is now restricted is deleted by its stored URL
                        // instead of being updated.
                        holder.deleteMatching(cached.url)
                        continue
                    }
                    fetchedEntries.add(cachedEntry)
                    continue
                }

                try {
                    // An uncached entry with the same title, feed and date already stored counts
                    // as a duplicate and is skipped.
                    if ((performBlocking(
                            (holder!!.target as AppDatabase).entryDao().database, true, false,
                            EntryCountQueryProvider(entry!!.title, entry.feedId, 0, entry.date)
                        ) as Int) > 0
                    ) {
                        continue
                    }
                } catch (ignored: Exception) {
                }
                if (!isCountryRestricted) {
                    // Restricted entries are never inserted as new rows.
                    updatedEntries.add(entry)
                }
            }

            if (!updatedEntries.isEmpty()) {
                val dispatcher = (holder!!.target as AppDatabase).entryDao() as EntryDao_Impl
                // New entries go through EntryBatchQueryProvider with mode 1 and merged cached
                // entries with mode 0 below.
                val insertedIds = performBlocking(
                    dispatcher.database, false, true,
                    EntryBatchQueryProvider(dispatcher, updatedEntries, 1)
                ) as List<*>?
                val maxScrollCount = config.RemoteConfig.getInstance().getLong("num_count_to_scroll_to_top").toInt()
                // A remote value below 1 falls back to 2, so by default the signal fires on the
                // first two inserting batches.
                if (scrollTopCount <= (if (maxScrollCount < 1) 2 else maxScrollCount)) {
                    scrollTopCount++
                    AppUtils.getPreferences(context).edit()
                        .putString(
                            "scroll_entry_list_to_top",
                            UUID.randomUUID().toString()
                        )
                        .apply()
                }
            }

            if (!fetchedEntries.isEmpty()) {
                val dispatcher = (holder!!.target as AppDatabase).entryDao() as EntryDao_Impl
                val res = performBlocking(
                    dispatcher.database, false, true,
                    EntryBatchQueryProvider(dispatcher, fetchedEntries, 0)
                ) as Int
            }

            // Defaults to 1500 items when the preference is unset.
            val limit = AppUtils.getPreferences(context).getInt("items_storage_limit", 1500)
            try {
                val entriesList = performBlocking(
                    (holder!!.target as AppDatabase).entryDao().database, true, false,
                    QueryFunction(8)
                ) as List<Int>?

                if (entriesList != null && !entriesList.isEmpty() && entriesList.size > limit) {
                    // Indices above limit - 1 are deleted, so the first limit ids are kept; with
                    // limit 1500 and 1503 ids, indices 1500, 1501 and 1502 are removed.
                    val numItemsToKeep = limit - 1
                    val entriesListItemsToDelete = ArrayList<Int?>()
                    for (index in entriesList.indices) {
                        if (index > numItemsToKeep) {
                            entriesListItemsToDelete.add(entriesList[index])
                        }
                    }
                    holder.deleteEntriesById(entriesListItemsToDelete)
                }
            } catch (e: java.lang.Exception) {
            }

            try {
                val completeList = performBlocking(
                    (holder!!.target as AppDatabase).entryDao().database, true, false,
                    QueryFunction(6)
                ) as List<String?>?
                if (completeList != null && !completeList.isEmpty()) {
                    // Ids from QueryFunction(6) are passed to markEntriesUnread; a failure in
                    // either query skips the rest of this block.
                    holder.markEntriesUnread(completeList)
                }
                val savedList = performBlocking(
                    (holder.target as AppDatabase).entryDao().database, true, false,
                    QueryFunction(9)
                ) as List<String?>?
                if (savedList != null && !savedList.isEmpty()) {
                    holder.setBookmarked(1, savedList)
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }


    /**
     * Keeps at most num_entries entries (default 10), deletes stored entries whose URLs were
     * dropped, then enqueues a page fetch for each kept entry with EntryPageCallback.
     */
    fun fetchEntries(
        holder: TaggedHolder?,
        feed: Feed?,
        entries: ArrayList<FeedEntry?>?,
        bundle: Bundle?
    ) {
        try {
            if (!entries!!.isEmpty()) {
                var itemsToShow: MutableList<FeedEntry?>? = entries
                val size = itemsToShow!!.size
                val numToShow = bundle!!.getInt("num_entries", 10)

                // The sort runs only when trimming is needed; with 25 entries and num_entries 10,
                // the sorted first 10 are kept and the other 15 URLs are deleted.
                if (size > numToShow) {
                    Collections.sort(itemsToShow, EntryDateComparator())
                    // subList is a view of the sorted entries list, which itself was reordered in
                    // place by the sort.
                    itemsToShow = itemsToShow.subList(0, numToShow)
                }

                val urlsToShow = ArrayList<String?>()
                for (f in itemsToShow) {
                    urlsToShow.add(f!!.url)
                }

                val list = ArrayList<String>()
                for (f in entries) {
                    // Duplicate URLs count once, so an entry sharing a kept URL is not deleted.
                    if (!urlsToShow.contains(f!!.url)) {
                        list.add(f.url)
                    }
                }

                if (!list.isEmpty()) {
                    holder!!.deleteEntriesByUrl(list)
                }

                for (f in itemsToShow) {
                    try {
                        // Read per entry; the limit applies to this entry's own client dispatcher.
                        val maxToFetch = bundle.getInt("num_fetch_at_once", 3)
                        var url = Uri.encode(f!!.url, "@=&*+-_.,:!?()/~'%")
                        try {
                            val protocol = bundle.getString("url_protocol")
                            val urlsToRemove = bundle.getStringArrayList("url_remove")

                            val httpUrl = URL(url)

                            if (!TextUtils.isEmpty(protocol) && !Objects.equals(
                                    protocol,
                                    httpUrl.protocol
                                )
                            ) {
                                url = protocol + "://" + url!!.substring(
                                    (httpUrl.protocol + "://").length
                                )
                            }

                            if (urlsToRemove != null && !urlsToRemove.isEmpty()) {
                                for (str in urlsToRemove) {
                                    // Every occurrence of each url_remove string is deleted from
                                    // the URL.
                                    url = url!!.replace(str!!, "")
                                }
                            }
                        } catch (ignored: java.lang.Exception) {
                        }
                        val userAgent = AppUtils.getUserAgent(context)
                        val headers = ArrayList<String?>()

                        // Locale.US keeps the header format independent of the device locale.
                        headers.add(
                            String.format(
                                Locale.US,
                                "User-Agent: %s",
                                userAgent
                            )
                        )

                        val args = Bundle()
                        args.putStringArrayList("headers", headers)
                        args.putLong("connection_timeout", 15)
                        args.putLong("read_timeout", 20)

                        // Each kept entry gets its own client built from these headers and
                        // timeouts.
                        val fetchClient = AppUtils.newHttpClientFromBundle(args)
                        fetchClient.dispatcher.maxRequests = maxToFetch

                        val fetchCall = fetchClient.newCall(buildRequest(url!!))
                        fetchCall.enqueue(
                            EntryPageCallback(
                                this,
                                holder,
                                f,
                                feed,
                                bundle,
                                19,
                                false
                            )
                        )
                    } catch (ignored: java.lang.Exception) {
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
    }
}
