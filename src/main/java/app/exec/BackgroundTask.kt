/*
 * Runs one of several background or main-thread jobs, chosen by the integer passed with two
 * untyped arguments, for deep links, the in-app web view, the entry detail screen, search results,
 * the entry pager and the category tabs. Most jobs come in pairs: an even-numbered job runs off
 * the main thread, loads data, checks that its activity or fragment is still alive, and posts a
 * new BackgroundTask with the next odd number (6→7, 14→15, 16→17, 18→19, 20→21, 22→23) through
 * runOnUiThread. That second job then updates views with the loaded data. Screens are usually
 * reached through weak references held by the holder objects, so a screen closed in between is
 * skipped rather than touched. Nearly every step catches and drops its exceptions, so a failed job
 * simply does nothing visible.
 */
package app.exec

import app.adapter.EntryAdapter
import app.adapter.TabTitleFormatter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.webkit.URLUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.RemoteConfig
import app.dialog.LayoutFragment
import app.ui.entries.EntryDetailFragment
import app.ui.entries.EntryDetailsTask
import app.ui.entries.EntryListFragment
import app.ui.entries.EntryListFragment2
import app.ui.entries.EntryListFragment3
import app.ui.entries.EntryPagerFragment
import app.ui.entries.EntrySearchFragment
import app.ui.entries.FeedTabsFragment
import feed.reader.app.MyApplication
import feed.reader.app.R
import feed.reader.app.db.AppDatabase
import feed.reader.app.model.MyItems
import feed.reader.app.parser.FeedParser
import feed.reader.app.ui.activities.DeepLinkActivity
import feed.reader.app.ui.activities.MyWebViewActivity
import feed.reader.app.ui.activities.feed.EntryDetailActivity
import app.ui.base.WeakFragmentHolder
import app.concurrent.TypedHolder
import loaders.LinkHolder
import feed.reader.app.db.entity.feed.CategoryEntity as Category
import feed.reader.app.db.entity.feed.EntrySearchEntity as EntrySearch
import feed.reader.app.db.entity.feed.EntryEntity as FeedEntry
import org.jsoup.Jsoup
import org.jsoup.parser.Parser
import app.adapter2.TaggedHolder as EntryRepository
import app.data.SearchResultDao
import app.tasks.WeakContextHolder
import com.google.android.material.tabs.TabLayoutMediator
import loader.EntryLoader as RequestTask
import app.scheduling.PendingTask as EntryUpdater
import app.util.AppUtils
import app.util.DateFormatter
import java.io.StringReader
import java.lang.ref.WeakReference
import java.net.URL
import java.text.Bidi

/**
 * Each branch casts arg1 and arg2 to the types it expects, so the caller must pair operationId
 * with matching objects. The same pair of fields carries data from a background job to its
 * main-thread follow-up, where arg1 is the holder and arg2 is the loaded result.
 */
class BackgroundTask(val arg1: Any?, val operationId: Int, val arg2: Any?) : Runnable {
    /**
     * Dispatches on operationId. Ids with no branch of their own fall to else, which takes an
     * entry repository and marks a single entry.
     */
    override fun run() {
        when (operationId) {
            // Background half of deep-link handling; its result becomes arg2 of job 7.
            6 -> {
                val holder = arg1 as LinkHolder
                val activity = arg2 as DeepLinkActivity
                try {
                    val params = holder.executeFetch()
                    // The activity is checked before posting so no UI work is queued for a screen
                    // that is already finishing or destroyed.
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        activity.runOnUiThread(BackgroundTask(holder, 7, params))
                    }
                } catch (_: Exception) {
                }
            }
            // Main-thread half of deep-link handling. A non-empty bundle opens the entry screen;
            // otherwise the URL goes to the YouTube player, the custom web view or a custom tab,
            // in that order of preference.
            7 -> {
                val holder = arg1 as LinkHolder
                val bundle = arg2 as Bundle?
                val url = holder.url as String
                // The holder keeps the activity weakly; if it has been collected, there is nothing
                // left to update, so the job returns.
                val activity = (holder.activityRef as WeakReference<DeepLinkActivity>).get() ?: return
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val progressView = activity.progressView
                    if (progressView != null) {
                        // The progress view is hidden before any routing decision, so it also
                        // disappears when routing fails and the fallback runs.
                        progressView.visibility = View.GONE
                    }
                    try {
                        if (bundle != null && !bundle.isEmpty) {
                            val intent = Intent()
                            intent.putExtra("i_bundle", bundle)
                            // is_go_home is true only when the link did not come from inside the
                            // app. The static flag is cleared right after it is read, so a later
                            // launch counts as in-app only if something sets it again.
                            intent.putExtra("is_go_home", !DeepLinkActivity.isInAppLaunch)
                            DeepLinkActivity.isInAppLaunch = false
                            intent.putExtra("is_single_layout", true)
                            intent.setClass(activity, EntryDetailActivity::class.java)
                            // The detail screen opens without a transition and this activity
                            // finishes, so the deep-link screen does not stay on the back stack.
                            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                            activity.startActivity(intent)
                            activity.finish()
                        } else if (AppUtils.isYoutubeUrl(url)) {
                            val extras = Bundle()
                            extras.putString("b_url", url)
                            AppUtils.playYoutubeVideo(activity, extras)
                        } else if (AppUtils.isCustomWebViewEnabled()) {
                            val extras = Bundle()
                            extras.putString("b_url", url)
                            AppUtils.openWebView(activity, extras)
                        } else {
                            AppUtils.openCustomTab(activity, url)
                        }
                    } catch (_: Exception) {
                        // Any exception while starting one of the targets above lands here, so the
                        // user still gets the fallback path.
                        activity.openFallback(activity)
                    }
                }
            }
            // Loads an interstitial for the web view activity only when none is ready, which
            // avoids starting a second load over a ready one.
            8 -> {
                val activity = arg1 as MyWebViewActivity
                val loadingView = arg2 as Activity
                if (!activity.hasInterstitialReady()) {
                    activity.loadInterstitial(loadingView)
                }
            }
            // Looks up the entry's row by id, wraps it in a one-item list and passes that list to
            // both the entry table and the search table update calls. It does the same work as the
            // else branch, but reaches the repository through the fragment's application.
            13 -> {
                val fragment = arg1 as EntryDetailFragment
                val entry = arg2 as FeedEntry
                try {
                    val database = (fragment.requireActivity().applicationContext as MyApplication).repository()
                    // A one-element list is built because both update calls take a list.
                    val entries = listOf(database.fetchTitle(entry.id))
                    database.markEntriesUnread(entries)
                    database.markSearchEntriesUnread(entries)
                } catch (_: Exception) {
                }
            }
            // Background half of loading an entry for the detail fragment. It reads the row by
            // task.entryId and hands it, or null, to job 15.
            14 -> {
                val task = arg1 as RequestTask
                val fragment = arg2 as EntryDetailFragment
                val entry = try {
                    // The fragment is read through the task's weak reference; if it is gone or not
                    // added, no query runs and the entry stays null.
                    val detailFragment = (task.fragmentRef as WeakReference<EntryDetailFragment>).get()
                    if (detailFragment != null && detailFragment.isAdded) {
                        val database = (detailFragment.requireActivity().applicationContext as MyApplication).repository()
                        (database.target as AppDatabase).entryDao().getById(task.entryId)
                    } else {
                        null
                    }
                } catch (_: Exception) {
                    null
                }
                // Job 15 is posted even when the entry is null, and job 15 then does nothing; this
                // branch only skips posting when the passed fragment's activity is destroyed or
                // the fragment is detached.
                try {
                    if (!fragment.requireActivity().isDestroyed && fragment.isAdded) {
                        fragment.requireActivity().runOnUiThread(BackgroundTask(task, 15, entry))
                    }
                } catch (_: Exception) {
                }
            }
            // Main-thread half of entry loading. It fills the fragment's fields from the entry,
            // builds the article HTML, applies remote-config filters to the parsed document with
            // Jsoup, and loads the result into the WebView. Each filter step has its own try, so
            // one failing step does not stop the ones after it.
            15 -> {
                val task = arg1 as RequestTask
                val entry = arg2 as FeedEntry?
                if (entry != null) {
                    try {
                        val detailFragment = (task.fragmentRef as WeakReference<EntryDetailFragment>).get()
                        // isRemoving is also checked here, because the fragment could have started
                        // leaving the screen while the query ran.
                        if (detailFragment != null && detailFragment.isAdded && !detailFragment.isRemoving) {
                            val context = detailFragment.requireContext()
                            detailFragment.title = entry.title
                            try {
                                // An empty title is replaced by the platform "untitled" string
                                // with any angle brackets stripped, so the value is plain text
                                // before it is HTML-encoded later.
                                if (TextUtils.isEmpty(entry.title)) {
                                    detailFragment.title = context.getString(android.R.string.untitled)
                                        .replace("<", "").replace(">", "")
                                }
                            } catch (_: Exception) {
                            }
                            // These fields are copied exactly as the code names them: shareTitle
                            // from postId, entryLink from url, and feedName from thumbUrl. The
                            // image filter further down relies on feedName holding that thumbUrl
                            // value.
                            detailFragment.shareTitle = entry.postId
                            detailFragment.entryLink = entry.url
                            detailFragment.feedName = entry.thumbUrl
                            val entryContent = entry.content
                            val entryAuthor = entry.feedTitle
                            val readingTime = entry.author
                            var entryDate = entry.date
                            val dateTimestamp = entry.dateMillis
                            // The visit-website block shows only when both the remote flag is on
                            // and the entry's own flag equals 1. Otherwise CSS added below hides
                            // #visitWeb.
                            val isFullTextWebView = RemoteConfig.instance().getBoolean("is_visit_website") && entry.isVisitWebsite == 1
                            // When stream data exists it is stored as JSON first and then read
                            // back through detailFragment.streamData. Media then needs a user
                            // gesture only if that parsed value exists and requests one; otherwise
                            // autoplay is allowed.
                            if (!TextUtils.isEmpty(entry.streamData)) {
                                detailFragment.streamDataJson = entry.streamData
                                val settings = detailFragment.webView.settings
                                val streamData = detailFragment.streamData
                                settings.mediaPlaybackRequiresUserGesture =
                                    streamData != null && streamData.isMediaRequiresUserGesture
                            }
                            detailFragment.favoriteState = entry.isBookmarked
                            // Rebuilds the options menu so the bookmark action reflects the
                            // favoriteState just set.
                            detailFragment.requireActivity().invalidateOptionsMenu()

                            // Stays null when the entry link cannot be parsed. In that case
                            // loadDataWithBaseURL below gets a null base and the same-site image
                            // step is skipped.
                            var baseUrlResolved: String? = null
                            try {
                                // Parsing entryLink first means a malformed link throws before the
                                // alternative base URL is even tried.
                                val url = URL(detailFragment.entryLink)
                                val baseUrl = EntryDetailFragment.resolveBaseUrl(detailFragment)
                                val urlObj = if (!TextUtils.isEmpty(baseUrl) &&
                                    (URLUtil.isHttpsUrl(baseUrl) || URLUtil.isHttpUrl(baseUrl))
                                ) URL(baseUrl) else url
                                baseUrlResolved = urlObj.protocol + "://" + urlObj.host
                                detailFragment.baseUrl = baseUrlResolved
                            } catch (_: Exception) {
                            }

                            try {
                                // A non-zero timestamp is shown relative to now with
                                // abbreviations, in the form "5 min. ago". A zero timestamp falls
                                // back to formatting the stored date string. If either result is
                                // empty, the original entry.date is kept.
                                if (dateTimestamp != 0L) {
                                    val formatted = DateUtils.getRelativeTimeSpanString(
                                        dateTimestamp, System.currentTimeMillis(),
                                        DateUtils.SECOND_IN_MILLIS,
                                        DateUtils.FORMAT_ABBREV_ALL
                                    )
                                    if (!TextUtils.isEmpty(formatted)) {
                                        entryDate = formatted.toString()
                                    }
                                } else {
                                    val fromPub = DateFormatter.format(entryDate)
                                    if (!TextUtils.isEmpty(fromPub)) {
                                        entryDate = fromPub
                                    }
                                }
                            } catch (_: Exception) {
                            }

                            // Each part is wrapped in a span with its own id only when non-empty,
                            // and its text is HTML-encoded so characters in feed data cannot form
                            // markup.
                            val feedTitleHtml = if (TextUtils.isEmpty(entryAuthor)) "" else "<span id=\"feedTitle\">${TextUtils.htmlEncode(entryAuthor)}</span>"
                            val showFeedTitle = RemoteConfig.instance().getBoolean("is_show_feed_title") && !TextUtils.isEmpty(feedTitleHtml)
                            val entryAuthorHtml = if (TextUtils.isEmpty(readingTime)) "" else "<span id=\"entryAuthor\">${TextUtils.htmlEncode(readingTime)}</span>"
                            val entryDateHtml = if (TextUtils.isEmpty(entryDate)) "" else "<span id=\"entryDate\">${TextUtils.htmlEncode(entryDate)}</span>"

                            // With the remote flag on, a non-empty feed title and hideFeedTitle
                            // equal to 0, the subtitle reads "feed / author / date". If the author
                            // is empty it becomes "feed / date". In every other case only the date
                            // span is used.
                            val subtitle = if (showFeedTitle && entry.hideFeedTitle == 0) {
                                if (!TextUtils.isEmpty(entryAuthorHtml))
                                    "$feedTitleHtml<span> / </span>$entryAuthorHtml<span> / </span>$entryDateHtml"
                                else
                                    "$feedTitleHtml<span> / </span>$entryDateHtml"
                            } else {
                                entryDateHtml
                            }

                            // The CSS rules below are appended to whatever htmlContent holds after
                            // this call, so this call has to come first.
                            EntryDetailFragment.applyStyleSheet(detailFragment)
                            if (RemoteConfig.instance().getBoolean("is_check_rtl")) {
                                try {
                                    // Text direction is judged from the visible text of the
                                    // content plus the title, with tags stripped by Jsoup, so
                                    // markup does not affect the result.
                                    val isRtl = Jsoup.parse(entryContent + detailFragment.title)
                                        .body().text()
                                    val bidi = Bidi(isRtl, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT)
                                    // The article switches to RTL when all text is right-to-left,
                                    // or when it is mixed and the paragraph base direction is not
                                    // left-to-right. Both a CSS rule and the WebView layout
                                    // direction are set.
                                    if (bidi.isRightToLeft || bidi.isMixed && !bidi.baseIsLeftToRight()) {
                                        detailFragment.htmlContent =
                                            detailFragment.htmlContent + "body{direction:rtl;text-align:right;unicode-bidi:normal;}"
                                        detailFragment.webView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                                    }
                                } catch (_: Exception) {
                                }
                            }
                            // Two rules are appended, one for rounded corners and one for a
                            // shadow, and both apply only to images inside .content_x.
                            if (RemoteConfig.instance().getBoolean("is_content_img_shadowed")) {
                                detailFragment.htmlContent = detailFragment.htmlContent +
                                    ".content_x img{border-radius:3px !important;}"
                                detailFragment.htmlContent = detailFragment.htmlContent +
                                    ".content_x img{box-shadow: 0 1px 3px rgba(0, 0, 0, 0.12), 0 1px 2px rgba(0, 0, 0, 0.24) !important;}"
                            }
                            if (RemoteConfig.instance().getBoolean("is_content_centered")) {
                                detailFragment.htmlContent = detailFragment.htmlContent + ".content_x{text-align:center !important;}"
                            }
                            if (!isFullTextWebView) {
                                detailFragment.htmlContent = detailFragment.htmlContent + ".bodywrap_x #visitWeb{display:none !important;}"
                            }

                            val visitLabel = context.getString(R.string.p_visit_website)
                            // Only the title is encoded here, because the subtitle's parts were
                            // encoded when their spans were built.
                            val builtHtml = FeedParser.buildArticleHtml(
                                TextUtils.htmlEncode(detailFragment.title ?: ""), subtitle,
                                detailFragment.entryLink,
                                entryContent, detailFragment.htmlContent, visitLabel
                            )
                            // Parses the built page into a Jsoup document with an empty base URI,
                            // so the steps below can remove or edit elements before serialising it
                            // again.
                            val htmlParser = Parser.htmlParser().parseInput(StringReader(builtHtml), "")
                            try {
                                // In single-layout mode, images whose src contains feedName (the
                                // thumbUrl set above) are removed, which keeps the thumbnail from
                                // appearing again inside the body.
                                if (detailFragment.isSingleLayout && !TextUtils.isEmpty(detailFragment.feedName)) {
                                    htmlParser.body().select(
                                        "img[src*=${detailFragment.feedName}]").remove()
                                }
                            } catch (_: Exception) {
                            }
                            try {
                                // The remote value is JSON whose items array holds CSS queries.
                                // Every element matching any query is removed from the body.
                                var elementJson = RemoteConfig.instance()
                                    .getString("element_remove_css_query_json")
                                if (TextUtils.isEmpty(elementJson)) {
                                    // Used when remote config is empty. It removes elements whose
                                    // id or class contains the given token, and elements whose own
                                    // text contains the given phrase.
                                    elementJson = "{\"items\":[\"[id*=wpInsertInPostAd]," +
                                        "[class*=wpInsertInPostAd]\",\":containsOwn(The post appeared first on)\"]}"
                                }
                                if (!TextUtils.isEmpty(elementJson)) {
                                    val myItems: MyItems? = Gson().fromJson(elementJson, TypeToken.get(MyItems::class.java))
                                    if (myItems != null && myItems.items != null && myItems.items!!.isNotEmpty()) {
                                        for (query in myItems.items!!) {
                                            if (!TextUtils.isEmpty(query)) {
                                                // Queries are trimmed, and empty ones are skipped
                                                // because Jsoup rejects an empty selector.
                                                htmlParser.body().select(query.trim()).remove()
                                            }
                                        }
                                    }
                                }
                            } catch (_: Exception) {
                            }

                            try {
                                // Each item is a substring. Images whose src contains it are
                                // removed.
                                val imgJson = RemoteConfig.instance()
                                    .getString("image_src_contains_json")
                                if (!TextUtils.isEmpty(imgJson)) {
                                    val myItems: MyItems? = Gson().fromJson(imgJson, TypeToken.get(MyItems::class.java))
                                    if (myItems != null && myItems.items != null && myItems.items!!.isNotEmpty()) {
                                        for (item in myItems.items!!) {
                                            try {
                                                if (!item.equals("file:///", ignoreCase = true)) {
                                                    htmlParser.body().select("img[src*=$item]").remove()
                                                }
                                            } catch (_: Exception) {
                                                // A selector error on one item stops the loop, so
                                                // the items after it are not applied.
                                                break
                                            }
                                        }
                                    }
                                }
                            } catch (_: Exception) {
                            }
                            try {
                                // Same as above, but matches images whose src ends with each item,
                                // using the $= selector.
                                val endsWithJson = RemoteConfig.instance()
                                    .getString("image_src_ends_with_json")
                                if (!TextUtils.isEmpty(endsWithJson)) {
                                    val myItems: MyItems? = Gson().fromJson(endsWithJson, TypeToken.get(MyItems::class.java))
                                    if (myItems != null && myItems.items != null && myItems.items!!.isNotEmpty()) {
                                        for (item in myItems.items!!) {
                                            htmlParser.body().select("img[src\$=$item]").remove()
                                        }
                                    }
                                }
                            } catch (_: Exception) {
                            }

                            // Replace images wrapped in links to the same site with plain images
                            try {
                                if (baseUrlResolved != null && !TextUtils.isEmpty(baseUrlResolved)) {
                                    val domain = if (baseUrlResolved.startsWith("https://"))
                                        baseUrlResolved.substring(8) else if (baseUrlResolved.startsWith("http://"))
                                        baseUrlResolved.substring(7) else baseUrlResolved
                                    val imgLinks = htmlParser.body().select("a[href*=$domain] > img")
                                    if (!imgLinks.isEmpty()) {
                                        for (imgLink in imgLinks) {
                                            val src = imgLink.attr("src")
                                            if (!src.startsWith("file:///")) {
                                                val anchor = imgLink.parent()
                                                if (anchor != null) {
                                                    val imgLink2 = "<img src=\"$src\" alt=\"\">"
                                                    anchor.after(imgLink2)
                                                    anchor.remove()
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (_: Exception) {
                            }

                            // In dark theme, embedded tweet blockquotes are marked with
                            // data-theme="dark" so their embed can render dark.
                            if (AppUtils.isDarkTheme(context)) {
                                val twitterQuotes = htmlParser.body().select("blockquote[class*=\"twitter\"]")
                                for (quote in twitterQuotes) {
                                    quote.attr("data-theme", "dark")
                                }
                            }

                            // Embedded frames and objects get the fragment's media background
                            // colour. This replaces any style attribute they already had.
                            val elements = htmlParser.body()
                                .select("iframe,object,embed")
                            val bgStyle = "background-color: ${detailFragment.mediaBgHexColor};"
                            for (element in elements) {
                                element.attr("style", bgStyle)
                            }
                            val finalHtml = htmlParser.html()
                            // The serialised document loads with the resolved base URL, so
                            // relative links and images resolve against the site's host.
                            detailFragment.webView.loadDataWithBaseURL(
                                baseUrlResolved, finalHtml, "text/html", "UTF-8", null)
                            // Schedules footer work on the main looper. A remote delay below 1 ms,
                            // such as 0 when unset, becomes 2000 ms; any other value is used as
                            // given.
                            if (detailFragment.isAdded && !detailFragment.isRemoving) {
                                val handler = Handler(Looper.getMainLooper())
                                val footerTask = EntryDetailsTask(detailFragment, 1)
                                val footerDelay = RemoteConfig.instance().getLong("app_footer_delay_millis")
                                handler.postDelayed(footerTask, if (footerDelay < 1L) 2000L else footerDelay)
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }
            // Background half of loading a list of entries into the detail fragment's adapter,
            // handed to job 17.
            16 -> {
                val holder = arg1 as WeakFragmentHolder
                val fragment = arg2 as EntryDetailFragment
                try {
                    val entries = holder.loadEntries()
                    if (!fragment.requireActivity().isDestroyed && fragment.isAdded) {
                        fragment.requireActivity().runOnUiThread(
                            BackgroundTask(holder, 17, entries))
                    }
                } catch (_: Exception) {
                }
            }
            17 -> {
                applyEntries()
            }
            // Background half of opening a linked entry. The looked-up entry, or null, goes to job
            // 19.
            18 -> {
                val dao = arg1 as SearchResultDao
                val fragment = arg2 as EntryDetailFragment
                try {
                    val searchResult = dao.loadEntry()
                    if (!fragment.requireActivity().isDestroyed && fragment.isAdded) {
                        fragment.requireActivity().runOnUiThread(
                            BackgroundTask(dao, 19, searchResult))
                    }
                } catch (_: Exception) {
                }
            }
            19 -> {
                openEntry()
            }
            // Job 20 reads the pager's id list in the background; job 21 applies it on the main
            // thread.
            20 -> {
                loadSelection()
            }
            21 -> {
                applySelection()
            }
            // Job 22 loads categories in the background; job 23 builds the tabs on the main
            // thread.
            22 -> {
                loadFeedList()
            }
            23 -> {
                setupCategoryTabs()
            }
            // Copies a search result into the main entry table and then opens it.
            24 -> {
                loadEntry()
            }
            else -> {
                // Fallback job: looks up the entry's row by id and passes it, as a one-item list,
                // to both list-based update calls.
                val repository = arg1 as EntryRepository
                val entry = arg2 as FeedEntry
                try {
                    val entries = listOf(repository.fetchTitle(entry.id))
                    repository.markEntriesUnread(entries)
                    repository.markSearchEntriesUnread(entries)
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Main-thread half of job 16. A null or empty list leaves the adapter as it was.
     */
    private fun applyEntries() {
        val holder = arg1 as WeakFragmentHolder
        val entries = arg2 as List<FeedEntry>?
        if (entries != null) {
            try {
                if (!entries.isEmpty()) {
                    val fragment = (holder.fragmentRef as WeakReference<EntryDetailFragment>).get()
                    if (fragment != null && fragment.isAdded && !fragment.isRemoving) {
                        // The old list is cleared and detached before the new list is set, then
                        // notifyDataSetChanged redraws every row. Note that clearing empties the
                        // old list object itself, which matters to anything else that still refers
                        // to it.
                        val adapter = fragment.adapter
                        val oldItems = adapter.entries
                        if (oldItems != null) {
                            oldItems.clear()
                            adapter.entries = null
                        }
                        val currentAdapter = fragment.adapter
                        currentAdapter.entries = entries
                        currentAdapter.notifyDataSetChanged()
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Runs off the main thread. It finds the stored search row by the result's link and copies its
     * fields into a new entry marked unread and not bookmarked. Any existing row with that URL is
     * deleted first so the insert does not duplicate it.
     */
    private fun loadEntry() {
        val fragment = arg1 as EntrySearchFragment
        val result = arg2 as EntrySearch
        try {
            val database = (fragment.requireContext().applicationContext as MyApplication).repository()
            val link = result.url
            val entry = (database.target as AppDatabase).entrySearchDao().getByLink(link)
            val feedEntry = FeedEntry()
            feedEntry.feedId = entry.feedId
            feedEntry.feedTitle = entry.feedTitle
            feedEntry.hideFeedTitle = entry.hideFeedTitle
            feedEntry.isVisitWebsite = entry.isVisitWebsite
            feedEntry.postId = entry.postId
            feedEntry.title = entry.title
            feedEntry.author = entry.author
            feedEntry.date = entry.date
            feedEntry.dateMillis = entry.dateMillis
            feedEntry.url = entry.url
            feedEntry.thumbUrl = entry.thumbUrl
            feedEntry.content = entry.content
            // The excerpt is derived from the full content rather than copied, because the search
            // row is not read for one.
            feedEntry.excerpt = EntrySearchFragment.toSummary(entry.content)
            feedEntry.isUnread = 1
            feedEntry.isBookmarked = 0
            database.deleteMatching(entry.url)
            val entryDao = (database.target as AppDatabase).entryDao()
            // Follow-up work runs only when insert returns a positive row id.
            if (entryDao.insert(feedEntry).toInt() > 0) {
                val mostRecentEntry = database.findByUrl(feedEntry.url)
                // The first category in queryAll is used as the target. With no categories,
                // indexing throws and the outer catch skips the update.
                val catId = (database.queryAll()[0] as Category).id
                if (!fragment.requireActivity().isDestroyed
                    && !fragment.requireActivity().isFinishing
                ) {
                    // The screen update runs on the main thread through EntryUpdater with mode 3,
                    // carrying the category id, the freshly read entry and the repository.
                    fragment.requireActivity().runOnUiThread(
                        EntryUpdater(fragment, catId, mostRecentEntry, database, 3)
                    )
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Background half of tab setup. It queries all categories only if the weakly held fragment is
     * still attached, and passes the list, or null, to job 23.
     */
    private fun loadFeedList() {
        val holder = arg1 as WeakContextHolder
        val fragment = arg2 as FeedTabsFragment
        val categories = try {
            val context = holder.reference.get() as FeedTabsFragment?
            if (context != null && context.isAdded && !context.isRemoving) {
                (context.requireContext().applicationContext as MyApplication).repository().queryAll()
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
        // Job 23 is posted even when the query was skipped or failed; it ignores a null list.
        try {
            if (!fragment.requireActivity().isDestroyed && fragment.isAdded) {
                fragment.requireActivity().runOnUiThread(BackgroundTask(holder, 23, categories))
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Main-thread half of tab setup. It builds one pager page per category, or a single page, and
     * links the pager to the tab strip.
     */
    private fun setupCategoryTabs() {
        val holder = arg1 as WeakContextHolder
        val categories = arg2 as List<Category>?
        try {
            val fragment = holder.reference.get() as FeedTabsFragment?
            if (fragment != null && fragment.isAdded && !fragment.isRemoving && categories != null) {
                val context = fragment.requireContext()
                val tabTitles = ArrayList<String?>()
                val adapter = EntryAdapter(fragment)
                // With no categories at all, one placeholder page with an empty title is added, so
                // the pager is never left without an adapter.
                if (categories.isEmpty()) {
                    adapter.addFragment(LayoutFragment())
                    tabTitles.add("")
                } else if (RemoteConfig.instance().getBoolean("is_show_feed_categories_tab_layout")) {
                    for (i in 0 until categories.size) {
                        val category = categories[i]
                        val isCategory = i > 0
                        var catTitle = category.title
                        val bundle = Bundle()
                        bundle.putInt("cat_id", category.id)
                        bundle.putBoolean("is_category", isCategory)
                        if (i == 0) {
                            catTitle = context.getString(R.string.p_feed_tab_all)
                            bundle.putBoolean("is_refresh_category", true)
                        }
                        bundle.putString("cat_title", catTitle)
                        // The saved layout type picks the page class: large and grid use
                        // EntryListFragment, staggered grid uses EntryListFragment3, and anything
                        // else uses EntryListFragment2. The same rule is repeated for the
                        // single-page case below.
                        val layoutType = AppUtils.getEntryLayoutType(context)
                        if (layoutType == "layout_type_large" ||
                            layoutType == "layout_type_grid") {
                            val listFragment = EntryListFragment()
                            listFragment.arguments = bundle
                            adapter.addFragment(listFragment)
                        } else if (layoutType == "layout_type_staggered_grid") {
                            val listFragment3 = EntryListFragment3()
                            listFragment3.arguments = bundle
                            adapter.addFragment(listFragment3)
                        } else {
                            val listFragment2 = EntryListFragment2()
                            listFragment2.arguments = bundle
                            adapter.addFragment(listFragment2)
                        }
                        tabTitles.add(catTitle)
                    }
                } else {
                    // Without tabs, only the first category is shown. Its bundle says it is not a
                    // category and carries the "all" title, while the tab title list gets the
                    // category's stored title.
                    val category = categories[0]
                    val bundle = Bundle()
                    bundle.putInt("cat_id", category.id)
                    bundle.putBoolean("is_category", false)
                    bundle.putBoolean("is_refresh_category", true)
                    bundle.putString("cat_title", context.getString(R.string.p_feed_tab_all))
                    val layoutType = AppUtils.getEntryLayoutType(context)
                    if (layoutType == "layout_type_large" ||
                        layoutType == "layout_type_grid") {
                        val listFragment = EntryListFragment()
                        listFragment.arguments = bundle
                        adapter.addFragment(listFragment)
                    } else if (layoutType == "layout_type_staggered_grid") {
                        val listFragment3 = EntryListFragment3()
                        listFragment3.arguments = bundle
                        adapter.addFragment(listFragment3)
                    } else {
                        val listFragment2 = EntryListFragment2()
                        listFragment2.arguments = bundle
                        adapter.addFragment(listFragment2)
                    }
                    tabTitles.add(category.title)
                }
                fragment.viewPager.adapter = adapter
                // The mediator attaches whenever titles exist, which is every path above, so the
                // tab count always matches the page count.
                if (tabTitles.isNotEmpty()) {
                    val attacher = TabLayoutMediator(
                        fragment.tabLayout, fragment.viewPager,
                        TabTitleFormatter(2, tabTitles)
                    )
                    attacher.attach()
                }
                // The tab strip is shown only for two or more tabs; a single page has no strip.
                if (fragment.tabLayout.tabCount > 1) {
                    fragment.tabLayout.visibility = View.VISIBLE
                } else {
                    fragment.tabLayout.visibility = View.GONE
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Main-thread half of job 18. A missing entry, or one whose URL matches the current entryLink
     * case-insensitively, opens the URL in place. Any other entry opens a fresh detail screen.
     */
    private fun openEntry() {
        val holder = arg1 as SearchResultDao
        val entry = arg2 as FeedEntry?
        val url = holder.url as String
        try {
            val fragment = (holder.fragmentRef as WeakReference<EntryDetailFragment>).get()
            if (fragment != null && fragment.isAdded && !fragment.isRemoving) {
                try {
                    // A null entry.url throws at the !! assertion, and the catch below then opens
                    // the link in place.
                    if (entry == null ||
                        entry.url!!.equals(fragment.entryLink, ignoreCase = true)) {
                        fragment.openLink(url)
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("entry_id", entry.id)
                        bundle.putString("post_id", entry.postId)
                        bundle.putString("title", entry.title)
                        bundle.putString("thumb_url", entry.thumbUrl)
                        bundle.putString("b_url", entry.url)
                        // The new screen receives the entry's id, post id, title, thumbnail and
                        // URL, plus the current go-home choice and whether an interstitial is
                        // already loaded.
                        val intent = Intent(fragment.requireContext(), EntryDetailActivity::class.java)
                        intent.putExtra("i_bundle", bundle)
                        intent.putExtra("is_single_layout", true)
                        intent.putExtra("is_go_home", fragment.isGoHome)
                        intent.putExtra("is_interstitial_loaded", fragment.isInterstitialReady(fragment.requireActivity()))
                        fragment.startActivity(intent)
                        // The current detail screen is closed after the new one starts, so back
                        // navigation does not return to it.
                        EntryDetailFragment.closeDetailActivity(fragment.requireActivity())
                        fragment.requireActivity().finish()
                    }
                } catch (_: Exception) {
                    fragment.openLink(url)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Background half of pager setup. It gets the feed id list from the holder and hands it to job
     * 21.
     */
    private fun loadSelection() {
        val holder = arg1 as TypedHolder
        val fragment = arg2 as EntryPagerFragment
        try {
            val selection = holder.getFeedIds()
            if (!fragment.requireActivity().isDestroyed && fragment.isAdded) {
                fragment.requireActivity().runOnUiThread(
                    BackgroundTask(holder, 21, selection)
                )
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Main-thread half of pager setup. It sets the ids on the adapter, picks the starting page,
     * reports it to the page callback and then attaches the adapter.
     */
    private fun applySelection() {
        val holder = arg1 as TypedHolder
        val selection = arg2 as IntArray?
        try {
            val fragment = (holder.value as WeakReference<EntryPagerFragment>).get()
            if (fragment != null && fragment.isAdded && selection != null && selection.isNotEmpty()) {
                val adapter = fragment.adapter
                if (adapter != null) {
                    adapter.entryIds = selection
                    var pageIndex = 0
                    // With a current entryId, the starting page is that id's position. For ids [4,
                    // 9, 12] and entryId 9 the page is 1. An id not in the list gives page 0.
                    if (fragment.entryId != 0) {
                        pageIndex = -1
                        for (i in selection.indices) {
                            if (selection[i] == fragment.entryId) {
                                pageIndex = i
                                break
                            }
                        }
                        if (pageIndex == -1) pageIndex = 0
                        fragment.pageCallback?.onPageSelected(pageIndex, selection.size)
                    } else {
                        // With no current entry, the first id becomes the current one and page 0
                        // is reported.
                        fragment.entryId = selection[0]
                        fragment.pageCallback?.onPageSelected(0, selection.size)
                    }
                    // The adapter is attached before the jump, and setCurrentItem runs without
                    // smooth scrolling, so the chosen page appears straight away.
                    fragment.pager.adapter = fragment.adapter
                    fragment.pager.setCurrentItem(pageIndex, false)
                }
            }
        } catch (_: Exception) {
        }
    }
}
