/*
 * Shows entries in a staggered grid backed by EntryListViewModel and FeedAdapter. onViewCreated
 * creates the view model, observes the entries and the refresh work for this category and feed,
 * then asks for the first sync. A tap stores the entry's arguments in pendingArgs and then either
 * shows MainActivity's interstitial or opens the entry at once; openEntry uses those arguments and
 * clears them. Pull-to-refresh and the first load share loadEntries, which chooses between a feed
 * refresh and a category refresh.
 */
package app.ui.entries

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.PrefChangeDispatcher
import app.analytics.AnalyticsLogger
import app.dialog.ReportDialogFragment
import app.feed.viewmodel.EntryTask
import app.ui.base.BaseFragment
import app.util.AppUtils
import app.view.FeedAdapter
import app.view.OnItemClickListener
import config.RemoteConfig
import entries.EntryListViewModel
import feed.reader.app.R
import feed.reader.app.db.entity.feed.EntryEntity
import feed.reader.app.ui.activities.MainActivity
import feed.reader.app.ui.activities.feed.EntryDetailActivity
import feed.reader.app.ui.activities.feed.EntryDetailsActivity
import feed.reader.app.ui.view.AutoFitStagGridRecyclerView
import java.util.concurrent.Executors

/**
 * The entries of a category, a feed or the bookmarks in a staggered grid (layout type
 * layout_type_staggered_grid); the grid sibling of EntryListFragment, without list ads.
 */
class EntryListFragment3 : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    @JvmField var viewModel: EntryListViewModel? = null
    @JvmField var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField var recyclerView: AutoFitStagGridRecyclerView? = null
    @JvmField var adapter: FeedAdapter? = null
    @JvmField var interstitialShown = false
    // The entry whose opening waits for the interstitial to close.
    @JvmField var pendingArgs: Bundle? = null

    @JvmField val prefListener = PrefChangeDispatcher(15, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.entry_list_fragment_staggered, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshLayout?.setColorSchemeResources(AppUtils.getToolbarColor(requireActivity(), true))
        swipeRefreshLayout?.setProgressBackgroundColorSchemeResource(AppUtils.getToolbarColor(requireActivity(), false))
        swipeRefreshLayout?.setOnRefreshListener(this)
        // The bookmarks (position 2) are not synced.
        swipeRefreshLayout?.isEnabled = requireArguments().getInt("position") != 2
        adapter = FeedAdapter(requireActivity(), R.layout.list_item_entry, this)
        recyclerView?.adapter = adapter
        recyclerView?.setEmptyView(view.findViewById(R.id.text_empty_1))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this).get(EntryListViewModel::class.java)
        viewModel = vm
        vm.loadEntries(requireArguments())
        // PageCallbackImpl of kind 4 receives each new entries list; observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        vm.entriesLiveData.observe(viewLifecycleOwner, PageCallbackImpl(4, this))
        val catId = requireArguments().getInt("cat_id")
        // Each tag is the fixed prefix plus the id, so cat_id 3 gives
        // "tag_cat_feeds_refresh_work3". RefreshObserver gets kind 0 for the category work and
        // kind 1 for the feed work.
        vm.workManager.getWorkInfosByTagLiveData("tag_cat_feeds_refresh_work$catId")
            .observe(viewLifecycleOwner, RefreshObserver(this, catId, 0))
        val feedId = requireArguments().getInt("feed_id")
        vm.workManager.getWorkInfosByTagLiveData("tag_feed_refresh_work$feedId")
            .observe(viewLifecycleOwner, RefreshObserver(this, feedId, 1))
        // This call must come after viewModel is set, because loadEntries returns at once while
        // viewModel is null.
        loadEntries(true)
    }

    override fun onStart() {
        super.onStart()
        AppUtils.registerPreferenceListener(requireContext(), prefListener)
    }

    override fun onPause() {
        AppUtils.unregisterPreferenceListener(requireContext(), prefListener)
        super.onPause()
    }

    override fun onRefresh() {
        loadEntries(false)
    }

    override fun onItemClick(pos: Int) {
        val entry = getEntryAt(pos) ?: return
        val args = Bundle().apply {
            putInt("position", requireArguments().getInt("position"))
            putBoolean("is_category", requireArguments().getBoolean("is_category"))
            putInt("cat_id", requireArguments().getInt("cat_id"))
            putString("cat_title", requireArguments().getString("cat_title", ""))
            putInt("feed_id", requireArguments().getInt("feed_id"))
            putString("feed_title", requireArguments().getString("feed_title", ""))
            putInt("entry_id", entry.id)
            putString("post_id", entry.postId)
            putString("title", entry.title)
            putString("thumb_url", entry.thumbUrl)
            putString("b_url", entry.url)
            putBoolean("is_open_in_browser", entry.isOpenInBrowser == 1)
        }
        // Saved before the branch, so the entry can still be opened after the interstitial closes;
        // openEntry clears it.
        pendingArgs = args
        val activity = requireActivity()
        // Only MainActivity can show the interstitial; in any other host, or when no ad is due,
        // the entry opens at once.
        if (activity is MainActivity && activity.shouldShowInterstitial()) {
            activity.showInterstitialAd(activity)
        } else {
            openEntry(args)
        }
    }

    override fun onItemContextMenu(pos: Int) {
        val entry = getEntryAt(pos) ?: return
        val args = AppUtils.createShareBundle(entry.postId, entry.title, entry.url, entry.thumbUrl, entry.url, getString(R.string.report_entry))
        val dialog = ReportDialogFragment.newInstance(args)
        dialog.show(parentFragmentManager, dialog.tag)
    }

    /**
     * Any exception while reading the differ, such as an index out of range, gives null and no
     * crash.
     */
    fun getEntryAt(pos: Int): EntryEntity? = try {
        adapter?.differ?.getItem(pos) as EntryEntity?
    } catch (e: Exception) {
        null
    }

    /**
     * First load: a feed or the All tab is synced once until marked refreshed; a pull always syncs.
     */
    fun loadEntries(firstLoad: Boolean) {
        val vm = viewModel ?: return
        val args = requireArguments()
        // Bookmarks never start a sync, neither on the first load nor on a pull.
        if (args.getInt("position") == 2) return
        // Missing ids read as -1 here, so the feed path is taken only when feed_id is positive;
        // otherwise the category path runs with cat_id, which may be -1.
        val feedId = args.getInt("feed_id", -1)
        val catId = args.getInt("cat_id", -1)
        if (firstLoad) {
            if (feedId > 0) {
                if (!AppUtils.isFeedRefreshed(requireContext(), feedId)) vm.enqueueFeedRefresh(feedId)
            } else if (args.getBoolean("is_refresh_category") && !AppUtils.isCategoryRefreshed(requireContext(), catId)) {
                vm.enqueueCategoryRefresh(catId, args.getBoolean("is_category"))
            }
        } else if (feedId > 0) {
            vm.enqueueFeedRefresh(feedId)
        } else {
            vm.enqueueCategoryRefresh(catId, args.getBoolean("is_category"))
        }
    }

    fun openEntry(bundle: Bundle?) {
        if (bundle == null) return
        val entryId = bundle.getInt("entry_id")
        val url = bundle.getString("b_url")
        // The ad counts as just shown if the remote flag is on and interstitialShown was set, or
        // if the arguments say an interstitial was loaded. This result is passed on to the next
        // screen.
        val adShown = (RemoteConfig.getInstance().getBoolean("check_interstitial_just_shown") && interstitialShown) ||
                requireArguments().getBoolean("is_interstitial_loaded")
        // Reset at once, so the next entry that opens does not inherit this ad state.
        interstitialShown = false
        if (bundle.getBoolean("is_open_in_browser")) {
            // Browser entries open in the in-app WebView when it is enabled and in a custom tab
            // otherwise; only the WebView path receives the ad flag.
            if (AppUtils.isCustomWebViewEnabled()) {
                val wvBundle = Bundle()
                wvBundle.putInt("entry_id", entryId)
                wvBundle.putString("b_url", url)
                wvBundle.putBoolean("is_interstitial_loaded", adShown)
                AppUtils.openWebView(requireActivity(), wvBundle)
            } else {
                AppUtils.openCustomTab(requireActivity(), url)
            }
            // Marks the entry read, off the UI thread.
            Executors.newSingleThreadExecutor().execute(EntryTask(entryId, 6, this))
        } else {
            // The single-entry screen is used when the setting asks for it, and always for
            // bookmarks; otherwise the swipeable pager screen opens with the same bundle.
            val single = AppUtils.isSingleEntryDetailLayout() || bundle.getInt("position") == 2
            val intent = Intent(requireContext(), if (single) EntryDetailActivity::class.java else EntryDetailsActivity::class.java)
            if (single) intent.putExtra("is_single_layout", true)
            intent.putExtra("i_bundle", bundle)
            intent.putExtra("is_interstitial_loaded", adShown)
            startActivity(intent)
        }
        // Cleared, so a later interstitial close cannot open this entry a second time.
        pendingArgs = null
        AnalyticsLogger.log(requireContext(), bundle.getString("title"), url, "i")
    }
}
