/*
 * Turns the HTTP response for one entry's page into a rebuilt entry and hands it to the worker for
 * saving. onResponse casts the untyped fields back to their types. It strips remove_css_query
 * matches, selects css_query from the page and sanitises embeds. It then chooses an image and
 * copies the entry's metadata onto a new entry. Finally it applies the keyword filter and calls
 * saveEntries.
 */
package callbacks

import android.os.Bundle
import android.text.TextUtils
import app.util.AppUtils
import feed.reader.app.parser.FeedParser
import feed.reader.app.service.feed.FeedSyncWorker
import java.io.IOException
import java.io.StringReader
import java.util.ArrayList
import java.util.Objects
import feed.reader.app.db.entity.feed.EntryEntity as Article
import feed.reader.app.db.entity.feed.EntryEntity as ArticleEntry
import feed.reader.app.db.entity.feed.FeedEntity as Feed
import app.adapter2.TaggedHolder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.jsoup.parser.Parser

/**
 * Full-article fetch of one feed entry for FeedSyncWorker (AdEventHandler type 19): the fetched page's
 * css_query selection becomes the entry's content, and the entry is saved through the worker.
 */
class EntryPageCallback : Callback {
	@JvmField
	val type: Int
	@JvmField
	var repository: Any? = null
	@JvmField
	var entry: Any? = null
	@JvmField
	var feed: Any? = null
	@JvmField
	var settings: Any? = null
	@JvmField
	var worker: Any? = null

	/**
	 * kind is stored as type. The other arguments are kept untyped and cast in onResponse, so they
	 * must be a FeedSyncWorker, TaggedHolder, EntryEntity, FeedEntity and Bundle in that role.
	 */
	constructor(worker: Any?, repository: Any?, entry: Any?, feed: Any?, settings: Any?, kind: Int, flag: Boolean) {
		this.type = kind
		this.repository = repository
		this.entry = entry
		this.feed = feed
		this.settings = settings
		this.worker = worker
	}

	override fun onResponse(call: Call, response: Response) {
		val body = response.body
		val worker = this.worker as FeedSyncWorker
		val syncState = repository as TaggedHolder
		val article: Article = entry as ArticleEntry
		val feed = this.feed as Feed
		val settings = this.settings as Bundle
		var text = ""
		try {
			val articles = ArrayList<Article?>()
			// OkHttp's response request is the one that produced this response, so after redirects
			// the link is the final page address; it also serves as the base given to
			// pickImageSource.
			val link = response.request.url.toUrl().toString()
			// Only successful responses are parsed, and only for feeds with a CSS query. Any other
			// case saves nothing.
			if (response.isSuccessful) {
				// The feed's CSS query selects the article body on the fetched page
				val query = settings.getString("css_query", "")
				if (!TextUtils.isEmpty(query)) {
					Objects.requireNonNull(body)
					// The whole body is read into a string first. With an empty base URI, jsoup
					// leaves relative links in the page as they are written.
					val html = AppUtils.readStream(body!!.byteStream())
					val document = Parser.htmlParser().parseInput(StringReader(html), "")
					try {
						// Elements matching the remove query are stripped first, and a bad query
						// is ignored so the main selection still runs.
						document.select(settings.getString("remove_css_query", "")).remove()
					} catch (ignored: Exception) {
					}
					// When the query matches nothing, nothing is saved, because saveEntries is
					// called only inside this branch.
					val elements = document.select(query)
					if (!elements.isEmpty()) {
						if (!elements.isEmpty()) {
							val size = elements.size
							var index = 0
							while (index < size) {
								val element = elements[index]
								index++
								FeedParser.sanitizeEmbeds(element, true)
							}
						}
						// All matched elements are joined, so several selections become
						// consecutive HTML blocks in one content string.
						var content = elements.outerHtml()
						var imageUrl = FeedParser.pickImageSource(elements.select("img"), link)
						// When the page has no image but the article had one, that image is kept
						// and also shown above the content.
						if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(article.thumbUrl)) {
							imageUrl = article.thumbUrl
							content = FeedParser.buildImageHtml(imageUrl) + content
						}
						// The new entry keeps the article's identity and metadata, but the page
						// content and the final link come from the response.
						val entry: Article = ArticleEntry()
						entry.feedId = feed.id
						entry.postId = article.postId
						entry.feedTitle = feed.title
						entry.isShowInHome = feed.isShowInHome
						entry.isHidden = feed.isHidden
						entry.isVisitWebsite = feed.isVisitWebsite
						entry.isOpenInBrowser = feed.isOpenInBrowser
						entry.title = article.title
						entry.author = article.author
						entry.date = article.date
						entry.dateMillis = article.dateMillis
						entry.url = link
						entry.content = content
						entry.streamData = article.streamData
						entry.excerpt = article.excerpt
						entry.isUnread = article.isUnread
						entry.thumbUrl = imageUrl
						// With filtering disabled the entry is always kept. Otherwise a blocked
						// word drops it, and saveEntries is still called, with an empty list.
						if (AppUtils.isFilterDisabled(worker.context)) {
							articles.add(entry)
						} else {
							if (!TextUtils.isEmpty(article.title)) {
								text = article.title
							}
							// Filtering checks the title together with the content. When the title
							// is empty, only the content is checked.
							if (!AppUtils.containsBlockedWord(if (!TextUtils.isEmpty(content)) text + content else text, AppUtils.getFilterKeywords())) {
								articles.add(entry)
							}
						}
						// The list holds at most this one entry.
						worker.saveEntries(syncState, articles)
					}
				}
			}
		} catch (ignored: Exception) {
		} finally {
			// Both the body's stream and the body are closed on every path, and each close
			// swallows its own errors.
			try {
				Objects.requireNonNull(body)
				body!!.byteStream().close()
			} catch (ignored: Exception) {
			}
			try {
				Objects.requireNonNull(body)
				body!!.close()
			} catch (ignored: Exception) {
			}
		}
	}

	/**
	 * A failed call saves nothing and leaves the stored entry's content as it was.
	 */
	override fun onFailure(call: Call, e: IOException) {}
}
