/*
 * Shows YouTube search results that come from a paged local table, and hosts a hidden WebView
 * whose page HTML can be turned into rows for that table. A query from the action-bar SearchView
 * reaches submitSearch, which clears paging and search state and enqueues a unique
 * YoutubeSearchWorker request tagged "tag_video_search_work". The paged list built in
 * onViewCreated from youtubeSearchDao().getAll() flows into the view model's results, which the
 * fragment observes along with the tagged work. loadSearchResults and extractVideos parse HTML
 * with selectors taken from remote config and insert the parsed rows through the same DAO type.
 * The views built in onCreateView must exist before onViewCreated, and the shared preference flags
 * "is_youtube_searching" and "youtube_next_page_token" decide whether a new search may start.
 */
package app.ui.fragments

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.AnalyticsLogger
import app.dao.SuggestionClickListener
import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity as KeyedItem
import app.ui.adapters.SuggestionCursorAdapter
import app.ui.adapters.VideoListAdapter
import app.ui.listeners.SearchQueryListener
import app.adapter.PrefChangeDispatcher as Listener
import app.util.AppUtils
import app.feed.viewmodel.RefreshCallback as SearchFetchCallback
import app.feed.viewmodel.SearchViewModel
import app.ui.base.BaseFragment
import com.google.firebase.analytics.FirebaseAnalytics
import config.RemoteConfig as FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import feed.reader.app.MyApplication
import feed.reader.app.R
import feed.reader.app.db.AppDatabase
import feed.reader.app.model.youtube.YoutubeWebSearch
import feed.reader.app.parser.FeedParser
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker
import org.jsoup.parser.Parser
import org.jsoup.select.Elements
import java.io.StringReader
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Acts as its own MenuProvider, so the search item in the activity menu is set up in onPrepareMenu
 * and not in onCreateMenu.
 */
class YoutubeSearchFragment : BaseFragment(), MenuProvider {

    /**
     * Set in onViewCreated; submitSearch dereferences it with !!, so a search submitted before the
     * view exists would throw.
     */
    var viewModel: SearchViewModel? = null
    var resultsAdapter: VideoListAdapter? = null
    /**
     * Restored from saved state or the launching intent, and replaced by submitSearch only when a
     * query of two or more characters is accepted.
     */
    var searchQuery: String? = null
    var searchView: SearchView? = null
    var resultsList: RecyclerView? = null
    var webContainer: FrameLayout? = null
    /**
     * Created in onCreateView and destroyed and nulled in onDestroy; it stays null if WebView
     * setup threw.
     */
    @JvmField var webView: WebView? = null
    var loadingSpinner: ProgressBar? = null
    @JvmField var loadMoreSpinner: ProgressBar? = null
    @JvmField var suggestionsAdapter: SuggestionCursorAdapter? = null
    @JvmField var handler: Handler? = null
    /**
     * Read from the intent bundle only when there is no saved state; if true, openVideo always
     * passes a true interstitial flag.
     */
    var interstitialLoaded = false
    /**
     * Read once by openVideo and reset there, so only the next video opened sees it.
     */
    @JvmField var interstitialShown = false
    /**
     * Registered in onResume and unregistered in onDestroyView through AppUtils.
     */
    val searchCallback: Listener

    /**
     * True only for the first onPrepareMenu call, so a restored query is submitted once; later
     * calls only refill the text.
     */
    var submitOnFocus = true

    init {
        searchCallback = Listener(2, this)
    }

    /**
     * Cleared once openVideo hands a video off for playback.
     */
    @JvmField var pendingArgs: Bundle? = null

    override fun onCreateView(li: LayoutInflater, vg: ViewGroup?, b: Bundle?): View {
        val root = li.inflate(R.layout.fragment_video_results, vg, false)

        // Saved state takes priority over the intent; with neither, or with intent extras missing,
        // searchQuery stays null and no query is prefilled.
        if (b != null) {
            searchQuery = b.getString("search_query", "")
        } else {
            val i = requireActivity().intent
            if (i != null && i.extras != null) {
                val args = i.getBundleExtra("i_bundle")
                searchQuery = args!!.getString("search_query", "")
                interstitialLoaded = args.getBoolean("is_interstitial_loaded", false)
            }
        }

        resultsList = root.findViewById(R.id.rv_videos_list)
        loadingSpinner = root.findViewById(R.id.pb_circular_review)
        loadMoreSpinner = root.findViewById(R.id.load_more_spinner)

        // PREVENT stops RecyclerView from restoring saved layout state into this adapter.
        resultsAdapter = VideoListAdapter(requireContext(), this).apply {
            hideSubtitles = false
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }

        resultsList!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            isVerticalScrollBarEnabled = true
            adapter = resultsAdapter
        }

        // All WebView setup runs inside one catch-all block, so a failure part-way can leave
        // webContainer set but webView null; onDestroy checks both before tearing down.
        try {
            webContainer = root.findViewById(R.id.rl_you_tube_web)
            val ctx = requireContext().applicationContext

            // Built on the application context rather than the activity and sized to fill its
            // container.
            webView = WebView(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            // Clears the container first so it never holds more than this one WebView.
            webContainer!!.removeAllViews()
            webContainer!!.addView(webView)
            // INVISIBLE, unlike GONE, keeps the WebView measured and laid out while hiding it from
            // the user.
            webContainer!!.visibility = View.INVISIBLE

            android.webkit.CookieManager.getInstance().setAcceptCookie(true)
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

            // Falls back to the fixed desktop user-agent string whenever AppUtils returns an empty
            // value.
            val ua = AppUtils.getUserAgent(requireContext()).takeIf {
                !TextUtils.isEmpty(it)
            } ?: "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36"

            webView!!.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                userAgentString = ua
                displayZoomControls = false
                useWideViewPort = true
                javaScriptCanOpenWindowsAutomatically = false
                setSupportMultipleWindows(false)
                // Images are not fetched, pop-ups and extra windows are refused, and media needs a
                // user gesture to start playing.
                loadsImagesAutomatically = false
                mediaPlaybackRequiresUserGesture = true
            }

            webView!!.isHapticFeedbackEnabled = false
            webView!!.setOnLongClickListener(ConstantLongClickListener(0))
            // This setting is process-wide and affects every WebView in the app, not only this
            // one.
            WebView.setWebContentsDebuggingEnabled(false)

            webView!!.webViewClient = ActivityWebViewClient(this)
        } catch (e: Exception) {
        }

        return root
    }

    /**
     * Clearing the searching flag here means a later submitSearch is not blocked by a search left
     * running by this view; handler callbacks are removed before the reference is dropped so none
     * run against a torn-down view.
     */
    override fun onDestroyView() {
        viewModel?.reset()
        AppUtils.setYoutubeSearching(requireContext(), false)
        handler?.removeCallbacksAndMessages(null)
        handler = null
        AppUtils.unregisterPreferenceListener(requireContext(), searchCallback)
        super.onDestroyView()
    }

    /**
     * Tears down in order: detach from the container, clear history and cache, load a blank page,
     * pause, then destroy; any exception is swallowed so super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            if (webContainer != null && webView != null) {
                webContainer!!.removeAllViews()
                webView!!.clearHistory()
                webView!!.clearCache(true)
                webView!!.loadUrl("about:blank")
                webView!!.onPause()
                webView!!.removeAllViews()
                webView!!.destroyDrawingCache()
                webView!!.destroy()
                webView = null
            }
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Hides the load-more spinner so it is not left showing when the fragment comes back.
        loadMoreSpinner?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        AppUtils.registerPreferenceListener(requireContext(), searchCallback)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putString("search_query", searchQuery)
    }

    /**
     * Depends on onCreateView having set resultsList, which is dereferenced with !! before
     * anything else here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        resultsList!!.addOnScrollListener(ScrollLoadMoreListener(this))
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        val model = viewModel!!
        try {
            val dao = (model.databaseHolder.target as AppDatabase).youtubeSearchDao()

            // Pages of 20 rows; the next page is loaded when the user scrolls within 5 items of
            // the loaded end.
            val config = PagedList.Config.Builder()
                .setPageSize(20)
                .setPrefetchDistance(5)
                .build()

            // The boundary callback is called by Paging when the DAO source has no rows or its
            // last loaded row is reached, and the fetch executor comes from the view model.
            val pagedResults = LivePagedListBuilder(dao.getAll(), config)
                .setBoundaryCallback(SearchFetchCallback(model) as PagedList.BoundaryCallback<KeyedItem>)
                .setFetchExecutor(model.executorHolder.service as ExecutorService)
                .build()

            // Every new PagedList from the DAO is forwarded into model.results; if building it
            // threw, results has no source and its observer below never fires.
            val results = model.results
            results.addSource(pagedResults, results::setValue)
        } catch (ignored: Exception) {
        }

        // The three observers are told apart by their int argument: 0 for the paged results, 1 for
        // the initial-search work, 2 for load-more work.
        model.results.observe(viewLifecycleOwner, SearchObserver(this, 0))
        val workManager = model.workManager
        // This tag matches the one submitSearch adds to its request, so this observer tracks that
        // request's state.
        workManager
            .getWorkInfosByTagLiveData("tag_video_search_work").observe(
                viewLifecycleOwner,
                SearchObserver(this, 1)
            )
        workManager
            .getWorkInfosByTagLiveData("tag_search_load_more_work")
            .observe(viewLifecycleOwner, SearchObserver(this, 2))

        // Tied to the view lifecycle, so the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
    }

    /**
     * Runs each time the menu is prepared, so the item is expanded again and every listener and a
     * new suggestion adapter are attached again; it does nothing if the menu has no menu_search
     * item.
     */
    override fun onPrepareMenu(menu: Menu) {
        val item = menu.findItem(R.id.menu_search)
        if (item != null) {
            item.expandActionView()

            item.setOnActionExpandListener(SearchActionExpandListener(0, this))

            searchView = item.actionView as SearchView?
            if (searchView != null) {
                val queryHint = getString(R.string.text_youtube)
                val typeYts = getString(R.string.text_search)
                // The hint joins the two strings with an em dash, for example "<youtube text> —
                // <search text>".
                val sb = "$queryHint \u2014 $typeYts"
                searchView!!.queryHint = sb
                searchView!!.setOnQueryTextListener(SearchQueryListener(1, this))
                searchView!!.setOnQueryTextFocusChangeListener(SearchFocusListener(0, this))
                suggestionsAdapter = SuggestionCursorAdapter(requireContext())
                searchView!!.suggestionsAdapter = suggestionsAdapter
                val currentSearchView = searchView!!
                currentSearchView.setOnSuggestionListener(SuggestionClickListener(this, currentSearchView))
                // On the first call focus is true, and setQuery with submit true passes the
                // restored query to the query-text listener as a submit; afterwards the text is
                // only filled in.
                val focus = submitOnFocus

                if (!TextUtils.isEmpty(searchQuery)) {
                    searchView?.setQuery(searchQuery, focus)
                }
                submitOnFocus = false
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return false
    }

    /**
     * Reads the video fields from args, builds a playback URL, hands it to
     * AppUtils.playYoutubeVideo, then logs the title and URL.
     */
    fun openVideo(args: Bundle) {
        val isLive = args.getBoolean("is_live")
        val videoId = args.getString("videoId")
        val channelId = args.getString("channelId")
        val title = args.getString("title")

        val videoUrl = if (isLive && !TextUtils.isEmpty(channelId)) {
            "https://www.youtube-nocookie.com/embed/live_stream?channel=$channelId&modestbranding=1&autoplay=1&rel=0"
        } else {
            "https://youtu.be/$videoId"
        }

        // Parsed as (config flag && interstitialShown) || interstitialLoaded. With
        // interstitialLoaded true the result is always true; with it false, both the remote flag
        // and interstitialShown must be true.
        val interstitialFlag =
            FirebaseRemoteConfig.getInstance().getBoolean("check_interstitial_just_shown") && interstitialShown || interstitialLoaded

        interstitialShown = false

        val extras = Bundle()
        extras.putString("b_url", videoUrl)
        extras.putBoolean("is_interstitial_loaded", interstitialFlag)

        AppUtils.playYoutubeVideo(requireActivity(), extras)
        pendingArgs = null

        AnalyticsLogger.log(requireContext(), title, videoUrl, "q")
    }

    /**
     * Parses the page with jsoup using selectors from the "youtube_search_json" remote-config
     * JSON, and returns early when the root selector finds nothing or the list selector matches no
     * elements.
     */
    fun loadSearchResults(html: String) {
        val config = Gson().fromJson(
            FirebaseRemoteConfig.getInstance().getString("youtube_search_json"),
            TypeToken.get(YoutubeWebSearch::class.java)
        )
        val parser = Parser.htmlParser()

        // config.baseUrl becomes the document base, which lets extractVideos resolve relative
        // links through "abs:href".
        val nodes = parser.parseInput(
            StringReader(html),
            config.baseUrl
        ).selectFirst(config.root)

        if (nodes == null) {
            return
        }

        val elements = nodes.select(config.list)

        if (elements.isEmpty()) {
            return
        }

        val webExecutor = Executors.newSingleThreadExecutor()
        val coreExecutor = Executors.newFixedThreadPool(3)
        val handler = Handler(Looper.getMainLooper())

        // The matched elements are handed to ParseResultsTask on a single background thread, so
        // parsing stays off the caller's thread.
        webExecutor.execute(ParseResultsTask(this, config, elements, 0))
    }

    companion object {
        const val NO_REQUEST = 0

        /**
         * Accepts a query only when it has at least two characters: "a" is ignored, while "ab"
         * resets state, may enqueue work and is logged.
         */
        @JvmStatic
        fun submitSearch(fragment: YoutubeSearchFragment, query: String?) {
            if (!TextUtils.isEmpty(query) && query!!.length > 1) {
                fragment.searchQuery = query
                // Clears the next-page token and the searching flag before the guard below, so
                // leftover paging state from an earlier query does not carry over.
                AppUtils.setYoutubeNextPageToken(fragment.requireContext(), "")
                fragment.viewModel!!.reset()
                AppUtils.setYoutubeSearching(fragment.requireContext(), false)
                val model = fragment.viewModel!!
                model.pendingQuery = query
                val appContext = model.getApplication<Application>().applicationContext
                // The token is read through AppUtils.getPreferences, while the searching flag
                // below is read from the default shared preferences.
                val nextPageToken =
                    AppUtils.getPreferences(appContext).getString("youtube_next_page_token", "")
                // Start a new search only when none is running and no further page is pending
                if (!PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getBoolean("is_youtube_searching", false) && TextUtils.isEmpty(nextPageToken)
                ) {
                    // Marks a search as running before enqueueing, so later guards see it until
                    // the flag is cleared again.
                    AppUtils.setYoutubeSearching(appContext, true)
                    val input = Data.Builder()
                        .putString("search_query", query)
                        .putBoolean("is_load_more", false)
                        .build()
                    // is_load_more false marks this as a fresh search; REPLACE on the unique name
                    // "video_search_work" cancels any earlier request with that name.
                    val request = OneTimeWorkRequest.Builder(YoutubeSearchWorker::class.java)
                        .setInputData(input)
                        .addTag("tag_video_search_work")
                        .build()
                    WorkManager.getInstance(appContext)
                        .beginUniqueWork("video_search_work", ExistingWorkPolicy.REPLACE, request)
                        .enqueue()
                }

                // Logs the search event even when no work was enqueued; any analytics failure is
                // swallowed.
                try {
                    val analytics = FirebaseAnalytics.getInstance(fragment.requireContext())
                    val params = Bundle()
                    params.putString(FirebaseAnalytics.Param.SEARCH_TERM, query)
                    analytics.logEvent("search", params)
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun extractVideos(context: Context, model: YoutubeWebSearch, elements: Elements) {

            val keyedItems: ArrayList<KeyedItem> = ArrayList()
            val elementIterator = elements.iterator()
            while (elementIterator.hasNext()) {
                val element = elementIterator.next()
                // An exception while reading one element drops only that element; the loop goes on
                // with the next one.
                try {
                    var title = ""
                    // A field whose selector is empty keeps its default ""; for each field the
                    // first match with usable text wins.
                    if (!TextUtils.isEmpty(model.title)) {
                        val elements = element.select(model.title)
                        if (!elements.isEmpty()) {
                            val iterator = elements.iterator()
                            while (iterator.hasNext()) {
                                val element2 = iterator.next()
                                if (element2 != null) {
                                    title = element2.text()
                                    if (TextUtils.isEmpty(title)) {
                                        // Falls back to the title attribute when the matched
                                        // element has no text.
                                        title = element2.attr("title")
                                    }
                                    if (!TextUtils.isEmpty(title)) {
                                        break
                                    }
                                }
                            }
                        }
                    }
                    var duration = ""
                    if (!TextUtils.isEmpty(model.duration)) {
                        val elements = element.select(model.duration)
                        if (!elements.isEmpty()) {
                            val iterator = elements.iterator()
                            while (iterator.hasNext()) {
                                val element2 = iterator.next()
                                if (element2 != null) {
                                    duration = element2.text()
                                    if (!TextUtils.isEmpty(duration)) {
                                        break
                                    }
                                }
                            }
                        }
                    }
                    var videoUrl = ""
                    if (!TextUtils.isEmpty(model.url)) {
                        val elements = element.select(model.url)
                        if (!elements.isEmpty()) {
                            val iterator = elements.iterator()
                            while (iterator.hasNext()) {
                                val element2 = iterator.next()
                                if (element2 != null) {
                                    // "abs:href" resolves the link against the document base URL;
                                    // trim with it <= ' ' strips spaces and control characters
                                    // from both ends.
                                    videoUrl = element2.attr("abs:href").trim { it <= ' ' }
                                    if (!TextUtils.isEmpty(videoUrl)) {
                                        break
                                    }
                                }
                            }
                        }
                    }
                    var channel = ""
                    if (!TextUtils.isEmpty(model.channel)) {
                        val elements = element.select(model.channel)
                        if (!elements.isEmpty()) {
                            val iterator = elements.iterator()
                            while (iterator.hasNext()) {
                                val element2 = iterator.next()
                                if (element2 != null) {
                                    val candidate = element2.text().trim { it <= ' ' }
                                    if (!TextUtils.isEmpty(candidate)) {
                                        // Candidates of one character are skipped, so a lone
                                        // separator such as "·" is never taken as the channel; the
                                        // views and date fields below follow the same rule.
                                        if (candidate.length > 1) {
                                            channel = candidate
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    var views = ""
                    if (!TextUtils.isEmpty(model.views)) {
                        val elements = element.select(model.views)
                        if (!elements.isEmpty()) {
                            val iterator = elements.iterator()
                            while (iterator.hasNext()) {
                                val element2 = iterator.next()
                                if (element2 != null) {
                                    val candidate = element2.text().trim { it <= ' ' }
                                    if (!TextUtils.isEmpty(candidate)) {
                                        if (candidate.length > 1) {
                                            views = candidate
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    var date = ""
                    if (!TextUtils.isEmpty(model.date)) {
                        val elements = element.select(model.date)
                        if (!elements.isEmpty()) {
                            val iterator = elements.iterator()
                            while (iterator.hasNext()) {
                                val element2 = iterator.next()
                                if (element2 != null) {
                                    val candidate = element2.text().trim { it <= ' ' }
                                    if (!TextUtils.isEmpty(candidate)) {
                                        if (candidate.length > 1) {
                                            date = candidate
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Collects every matching text, unlike the single-value fields above, and
                    // drops single characters and any text equal to the channel ignoring case. For
                    // example, "Chan", "1M views" and "2 days ago" with channel "chan" give "1M
                    // views • 2 days ago".
                    var metadata = ""
                    if (!TextUtils.isEmpty(model.metadata)) {
                        val elements = element.select(model.metadata)
                        val metaParts = ArrayList<String>()
                        if (!elements.isEmpty()) {
                            val iterator = elements.iterator()
                            while (iterator.hasNext()) {
                                val element2 = iterator.next()
                                if (element2 != null) {
                                    val meta = element2.text().trim { it <= ' ' }
                                    if (!TextUtils.isEmpty(meta)
                                        && !meta.equals(channel, ignoreCase = true)
                                    ) {
                                        if (meta.length > 1) {
                                            metaParts.add(meta)
                                        }
                                    }
                                }
                            }
                            if (!metaParts.isEmpty()) {
                                metadata = TextUtils.join(" \u2022 ", metaParts)
                            }
                        }
                    }
                    val hasHttp =
                        videoUrl.startsWith("https://") || videoUrl.startsWith("http://")
                    val videoId = FeedParser.extractYoutubeId(videoUrl)
                    val thumbnail = "http://img.youtube.com/vi/$videoId/0.jpg"
                    if (hasHttp) {
                        val item = KeyedItem()
                        item.videoId = videoId
                        item.title = title
                        item.duration = duration
                        item.thumbUrl = thumbnail
                        item.channel = channel
                        item.date = date
                        item.views = views
                        item.metadata = metadata
                        keyedItems.add(item)
                    }
                } catch (e: Exception) {
                }
            }
            // The insert runs on the calling thread and is skipped when no element produced an
            // item.
            if (!keyedItems.isEmpty()) {
                val dao = ((context.applicationContext as MyApplication).getRepository().target as AppDatabase)
                    .youtubeSearchDao()
                dao.insertAll(keyedItems)
            }
        }

        @JvmStatic
        fun parseKeyValueHeaders(parts: ArrayList<*>?): HashMap<String, String>? {
            try {
                val map = HashMap<String, String>()
                // Returns null for a null or empty list, and also when no entry contains a colon.
                if (parts == null || parts.isEmpty()) return null

                for (value in parts) {
                    // Empty entries and those without a colon are skipped; a non-String entry
                    // makes the cast throw, and the whole call then returns null.
                    val str = value as String?
                    if (TextUtils.isEmpty(str) || !str!!.contains(":")) continue

                    val kv = str.split(":".toRegex(), limit = 2)
                    // When a key repeats, the later entry's value replaces the earlier one.
                    map[kv[0].trim { it <= ' ' }] = kv[1].trim { it <= ' ' }
                }

                return if (map.isEmpty()) null else map
            } catch (ignored: Exception) {
                return null
            }
        }
    }
}
