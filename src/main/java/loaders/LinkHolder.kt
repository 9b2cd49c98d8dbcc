/*
 * Turns a shared link into a stored feed entry. execute shows the activity's progress view and
 * hands a BackgroundTask to a thread pool. executeFetch does the blocking work: parsePostMetadata
 * scrapes the page for a WordPress post id or a Blogger blog id, and the matching API URL is built
 * from it. getHttpResponse fetches that URL, and fetchPostBundle parses the reply, inserts the
 * first entry if it is new and returns its ids in a Bundle. Because executeFetch makes network
 * calls, it must run off the main thread.
 */
package loaders

import android.content.Context
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.adapter2.TaggedHolder
import config.RemoteConfig
import app.dao.FeedQuery
import androidx.room.util.performBlocking
import queries.QueryFunction as FeedQueries
import app.exec.BackgroundTask
import org.jsoup.Jsoup
import feed.reader.app.db.entity.feed.FeedEntity as Feed
import feed.reader.app.db.entity.feed.EntryEntity as FeedEntry
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.util.AppUtils
import feed.reader.app.MyApplication
import feed.reader.app.db.AppDatabase
import feed.reader.app.parser.FeedParser
import feed.reader.app.ui.activities.DeepLinkActivity
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import android.view.View

/**
 * Resolves a shared article link for DeepLinkActivity (ObjectHolder kind 12): the page is fetched and
 * read as a WordPress or Blogger post, which is stored and opened as an entry.
 */
class LinkHolder {
    /**
     * Both fields are typed Any, so every use casts back: activityRef to a WeakReference holding a
     * DeepLinkActivity, and url to String.
     */
    @JvmField
    var activityRef: Any? = null

    @JvmField
    var url: Any? = null

    constructor(activity: DeepLinkActivity?, url: String?) {
        // The weak reference keeps this holder from holding the activity alive while background
        // work runs.
        activityRef = WeakReference(activity)
        this.url = url
    }

    fun execute() {
        try {
            // Nothing starts when the activity is gone, destroyed or finishing. Any Exception,
            // including a failed cast, is swallowed, so none leaves execute.
            val activity = (activityRef as WeakReference<*>).get() as DeepLinkActivity?
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                val view = activity.progressView
                if (view != null) {
                    view.visibility = View.VISIBLE
                }
                Executors.newSingleThreadExecutor()
                // A new three-thread pool is made on every call, and only this one task is
                // submitted to it.
                val executor: Executor = Executors.newFixedThreadPool(3)
                Handler(Looper.getMainLooper())
                executor.execute(BackgroundTask(this, 6, activity))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null for YouTube URLs, for a gone or finishing activity, when the page yields no
     * post or blog id, or on any exception.
     */
    fun executeFetch(): Bundle? {
        val pageUrl = url as String?
        try {
            // The activity is checked again because it may have closed between execute and this
            // call.
            val activity = (activityRef as WeakReference<*>).get() as DeepLinkActivity?
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                val applicationContext = activity.applicationContext
                if (!AppUtils.isYoutubeUrl(pageUrl)) {
                    // An unparsable address throws MalformedURLException here, which ends in null.
                    val url = URL(pageUrl)
                    // authority keeps an explicit port, such as host:8080, so the WordPress
                    // request goes to the page's own port.
                    val host = url.authority
                    // A context that is not MyApplication throws here, and the exception yields
                    // null.
                    val holder = (applicationContext as MyApplication).getRepository()
                    val client = AppUtils.newHttpClient(10L, 10L)
                    var blogId: String? = ""
                    val metadata: BaseBundle = parsePostMetadata()
                    val postId: String?
                    if (!metadata.isEmpty()) {
                        blogId = metadata.getString("google_blog_id")
                        postId = metadata.getString("post_id")
                    } else {
                        postId = null
                    }
                    // A Blogger id takes precedence. parsePostMetadata looks for a blog id only
                    // when it found no post id, so both are never present together.
                    if (!TextUtils.isEmpty(blogId)) {
                        // This is the page path without its query; Blogger's posts/bypath lookup
                        // finds the post by this path within the blog.
                        val path = url.path
                        val apiKey = AppUtils.getBloggerApiKey()
                        val builder = Uri.Builder()
                        val bloggerBuilder = AppUtils.bloggerApiBuilder(builder)
                            .appendPath("blogger")
                        val apiVersion = RemoteConfig.getInstance().getString("blogger_json_api_version")
                        // An empty remote value falls back to v3, giving the segments
                        // blogger/<version>/blogs/<blogId>/posts/bypath after whatever
                        // bloggerApiBuilder adds. fetchBodies=true asks for the post content.
                        bloggerBuilder.appendPath(if (TextUtils.isEmpty(apiVersion)) "v3" else apiVersion)
                            .appendPath("blogs").appendPath(blogId)
                            .appendPath("posts").appendPath("bypath").appendQueryParameter("path", path)
                            .appendQueryParameter("fetchBodies", "true").appendQueryParameter("key", apiKey)
                        // Passing true makes fetchPostBundle use the Blogger parser and match the
                        // feed by blog id rather than by address.
                        return fetchPostBundle(
                            applicationContext, getHttpResponse(client, builder.build().toString()), holder, true
                        )
                    }
                    if (!TextUtils.isEmpty(postId)) {
                        // This is the WordPress REST posts endpoint on the page's scheme and host.
                        // _embed asks for linked media in the same reply, and include= limits the
                        // result to that one post id.
                        return fetchPostBundle(
                            applicationContext,
                            getHttpResponse(
                                client,
                                url.protocol + "://" + host + "/wp-json/wp/v2/posts?_embed&include=" + postId
                            ),
                            holder,
                            false
                        )
                    }
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Makes its own blocking Jsoup fetch of url, separate from the API request, so each link costs
     * two network calls.
     */
    fun parsePostMetadata(): Bundle {
        val bundle = Bundle()
        // Any failure, whether fetch, parse or substring, is swallowed. The bundle keeps whatever
        // keys were already put, and it stays empty if the fetch itself fails.
        try {
            val document = Jsoup.connect(url as String).get()
            val moduleQuery = RemoteConfig.getInstance().getString("stream_data_css_query")
            // is_module is true when the CSS query matches at least one element. The query is the
            // remote one, or the built-in default when the remote value is empty.
            bundle.putBoolean(
                "is_module",
                !document.select(
                    if (TextUtils.isEmpty(moduleQuery)) "script[id=__STR34M_X_D4T4__],script[src*=x_stream_data]" else moduleQuery
                ).isEmpty()
            )
            val shortlink = document.selectFirst("link[rel=shortlink]")
            var postId: String? = null
            if (shortlink != null && shortlink.hasAttr("href")) {
                val href = shortlink.attr("href")
                if (!TextUtils.isEmpty(href) && href.contains("/?p=")) {
                    // TextUtils.split keeps empty pieces, so a shortlink ending in /?p=123 gives a
                    // parts[1] of 123. One ending in /?p= gives an empty parts[1], which is
                    // skipped. With more '=' signs, only the piece between the first and second is
                    // used.
                    val parts = TextUtils.split(href, "=")
                    if (!TextUtils.isEmpty(parts[1])) {
                        postId = parts[1]
                        bundle.putString("post_id", postId)
                    }
                }
            }
            // WordPress themes put the post id into the body classes as "postid-<id>".
            if (TextUtils.isEmpty(postId)) {
                val body = document.body()
                // Class names are trimmed, split, and cleared of empty entries. The first
                // "postid-" name with a non-empty rest wins, so "single postid-42" gives "42".
                val classNames = body.classNames().toTypedArray()
                val classSet: MutableSet<String> = LinkedHashSet(Arrays.asList(*classNames))
                classSet.remove("")
                if (!classSet.isEmpty()) {
                    for (className in classSet) {
                        if (className.startsWith("postid-")) {
                            // replace removes every "postid-" occurrence, not only the leading
                            // one.
                            val id = className.replace("postid-", "")
                            if (!TextUtils.isEmpty(id)) {
                                bundle.putString("post_id", id)
                                postId = id
                                break
                            }
                        }
                    }
                }
            }
            // Blogger pages link to their post feed, which carries the blog id.
            if (TextUtils.isEmpty(postId)) {
                val servicePost = document.selectFirst("link[rel=service.post]")
                if (servicePost != null && servicePost.hasAttr("href")) {
                    val href = servicePost.attr("href")
                    if (!TextUtils.isEmpty(href) && href.contains("feeds/") && href.contains("/posts")) {
                        // 6 is the length of "feeds/". For ".../feeds/123/posts/default" the blog
                        // id is "123".
                        val start = href.indexOf("feeds/") + 6
                        // The search for "/posts" starts after the id. If "/posts" appears only
                        // before "feeds/", indexOf returns -1 and substring throws; the catch then
                        // returns the bundle built so far.
                        val blogId = href.substring(start, href.indexOf("/posts", start))
                        if (!TextUtils.isEmpty(blogId)) {
                            bundle.putString("google_blog_id", blogId)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return bundle
    }

    companion object {
        // Parses the fetched post, stores it if it is new and describes it in a bundle.
        @JvmStatic
        fun fetchPostBundle(context: Context, response: Response, holder: TaggedHolder, isBlogger: Boolean): Bundle? {
            // Returns null when the response fails, nothing parses, or any Exception occurs.
            // Errors are rethrown, but only after the body is closed.
            val body = response.body
            var bundle: Bundle? = null
            try {
                if (response.isSuccessful) {
                    try {
                        // holder.target must be the AppDatabase; any other type throws
                        // ClassCastException, which the inner handler swallows, giving null.
                        val db = holder.target as AppDatabase
                        // The entry's own feed: the one fetched under the API request's address
                        // (WordPress) or from the same blog (Blogger).
                        val apiUrl = response.request.url.toString().substringBefore("?")
                        // first throws NoSuchElementException when no stored feed matches, so
                        // links to sites without a stored feed give null. When several feeds
                        // match, the first one loaded wins.
                        val feed = holder.loadAllFeeds().map { it as Feed }.first {
                            if (isBlogger) apiUrl.contains("/blogs/" + it.googleBlogId + "/") else it.feedUrl.startsWith(apiUrl)
                        }
                        val entries = if (isBlogger) {
                            // The parser reads the body stream directly; a successful response is
                            // expected to carry a body.
                            FeedParser.parseBloggerItemStream(context, feed, body!!.byteStream())
                        } else {
                            FeedParser.parseWordpressEntriesStream(context, feed, body!!.byteStream())
                        }
                        if (!entries.isEmpty()) {
                            // Only the first parsed entry is used. It is inserted only if no
                            // stored entry has its URL.
                            var entry: FeedEntry? = holder.findByUrl((entries[0] as FeedEntry).url)
                            if (entry == null) {
                                val first = entries[0] as FeedEntry
                                val entryDao = db.entryDao()
                                // The insert returns a Long row id, which is narrowed to Int and
                                // used to reload the stored entry, so the bundle carries stored
                                // ids.
                                val id = entryDao.insert(first).toInt()
                                entry = performBlocking(
                                    db.entryDao().database, true, false, FeedQuery(id, 2)
                                ) as FeedEntry?
                            }
                            if (entry != null) {
                                val entryBundle = Bundle()
                                bundle = entryBundle
                                // cat_id is the matched feed's id, not a field read from the
                                // entry.
                                entryBundle.putInt("cat_id", feed.id)
                                entryBundle.putInt("entry_id", entry.id)
                                entryBundle.putString("post_id", entry.postId)
                                entryBundle.putString("title", entry.title)
                                entryBundle.putString("thumb_url", entry.thumbUrl)
                                entryBundle.putString("b_url", entry.url)
                            }
                        }
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        try {
                            body!!.byteStream().close()
                        } catch (e1: Exception) {
                        }
                        throw e
                    }
                    // This is reached after success or a swallowed Exception. The body itself is
                    // closed once more below on every non-throwing path, including an unsuccessful
                    // response.
                    body!!.byteStream().close()
                }
            } catch (e: Exception) {
            } catch (e: Throwable) {
                try {
                    body!!.close()
                } catch (e1: Exception) {
                }
                throw e
            }
            try {
                // A failure to close is ignored, so the bundle is still returned.
                body!!.close()
            } catch (e: Exception) {
            }
            return bundle
        }

        /**
         * Blocks until the server answers. toHttpUrl throws IllegalArgumentException for a
         * malformed address, and execute throws IOException on network failure; inside
         * executeFetch both end in null. The caller owns the Response and must close its body,
         * which fetchPostBundle does.
         */
        @JvmStatic
        fun getHttpResponse(client: OkHttpClient, url: String): Response {
            // This sends a bare GET with no headers, body or tags.
            val tags = LinkedHashMap<Any, Any>()
            val headerValues = ArrayList<String>(20)
            val httpUrl = url.toHttpUrl()
            val headers = Headers.headersOf(*headerValues.toTypedArray())
            val immutableTags: Map<Any, Any> = if (tags.isEmpty()) {
                emptyMap()
            } else {
                Collections.unmodifiableMap(LinkedHashMap(tags))
            }
            val request = Request.Builder().url(httpUrl).headers(headers).build()
            return client.newCall(request).execute()
        }
    }
}
