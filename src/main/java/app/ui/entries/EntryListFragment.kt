/*
 * Shows a swipe-refreshable grid of feed entries for one feed, category or list position,
 * optionally with native ads mixed in, and opens the chosen entry. onCreateView inflates the
 * layout and builds FeedAdapter. onViewCreated then wraps that adapter in NativeAdLoader when ads
 * apply, gets EntryListViewModel, observes its entries and the WorkManager refresh jobs tagged by
 * category and feed, and calls loadEntries. Clicks go through getEntryAt, which maps grid
 * positions back past ads, then to openEntry, possibly after an interstitial. The fragment
 * arguments (position, feed_id, cat_id and the flags) steer the branches, and viewModel must be
 * set before loadEntries does anything.
 */
package app.ui.entries

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.NativeAdLoader
import app.adapter.PrefChangeDispatcher
import app.analytics.AnalyticsLogger
import config.RemoteConfig
import app.dialog.ReportDialogFragment
import feed.reader.app.db.entity.feed.EntryEntity as FeedEntry
import app.feed.viewmodel.EntryTask
import app.ui.fragments.AdLayoutFactory
import app.util.AppUtils
import feed.reader.app.ui.view.AutoFitGridRecyclerView
import app.view.FeedAdapter
import app.view.OnItemClickListener
import entries.EntryListViewModel
import app.model.WorkTags
import feed.reader.app.R
import feed.reader.app.ui.activities.MainActivity
import feed.reader.app.ui.activities.feed.EntryDetailActivity
import feed.reader.app.ui.activities.feed.EntryDetailsActivity
import java.util.concurrent.Executors

/**
 * Acts as its own swipe listener through onRefresh and as the adapter's click listener, so
 * FeedAdapter is built with this fragment as its callback.
 */
class EntryListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    @JvmField
    var viewModel: EntryListViewModel? = null
    @JvmField
    var swipeRefresh: SwipeRefreshLayout? = null
    @JvmField
    var recyclerView: AutoFitGridRecyclerView? = null
    @JvmField
    var adapter: FeedAdapter? = null
    /**
     * Non-null only when native ads were set up; its adCache is cleared on pause and on
     * pull-to-refresh, and its position calculator converts between grid and source positions.
     */
    var adManager: NativeAdLoader? = null
    var emptyView: View? = null

    @JvmField
    var interstitialShown = false
    @JvmField
    var pendingBundle: Bundle? = null

    /**
     * Registered with the preferences in onStart and removed in onPause.
     */
    val refreshCallback = PrefChangeDispatcher(11, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val resId: Int
        val itemResId: Int
        // The layout type picks the fragment layout and the matching item layout together, so
        // large lists get large items.
        if ("layout_type_large" == AppUtils.getEntryLayoutType(requireContext())) {
            resId = R.layout.entry_list_fragment_large
            itemResId = R.layout.list_item_entry_large
        } else {
            resId = R.layout.entry_list_fragment
            itemResId = R.layout.list_item_entry
        }
        val view = inflater.inflate(resId, container, false)

        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyView = view.findViewById(R.id.text_empty_1)

        swipeRefresh?.setColorSchemeResources(AppUtils.getToolbarColor(requireActivity(), true))
        swipeRefresh?.setProgressBackgroundColorSchemeResource(AppUtils.getToolbarColor(requireActivity(), false))
        swipeRefresh?.setOnRefreshListener(this)

        // Created here, before onViewCreated, because the ad setup there wraps this instance.
        adapter = FeedAdapter(requireActivity(), itemResId, this)

        val position = requireArguments().getInt("position")
        // Pull-to-refresh is off for position 2, matching loadEntries, which never refreshes that
        // position.
        swipeRefresh?.isEnabled = (position != 2)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val position = requireArguments().getInt("position")
        val feedId = requireArguments().getInt("feed_id", -1)
        val isCat = requireArguments().getBoolean("is_refresh_category")

        // Single feeds, categories marked for refresh and position 2 need only the general grid-ad
        // setting; other lists also need the remote flag for category lists.
        val useAds = if (position == 2 || feedId > 0 || isCat) {
            AppUtils.shouldShowNativeEntryGrid(requireContext())
        } else {
            AppUtils.shouldShowNativeEntryGrid(requireContext()) &&
                    RemoteConfig.getInstance().getBoolean("show_ads_entry_list_categories")
        }

        if (useAds) {
            try {
                val ctx = requireActivity()
                val feed = adapter
                // The ad unit ID comes from remote config, then AppUtils, then a fixed fallback,
                // each used only when the one before is empty.
                var adId = RemoteConfig.getInstance().getString("admob_native_id_entry_grid")
                if (TextUtils.isEmpty(adId)) {
                    adId = AppUtils.getAdmobNativeId()
                }
                if (TextUtils.isEmpty(adId)) {
                    adId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00"
                }

                adManager = NativeAdLoader(ctx, adId)
                val mgr = adManager
                // Remote values of zero or below fall back to defaults: for example a first-ad
                // value of 0 becomes 3, while the spacing falls back to 10 and the limit to 3.
                val firstAd = RemoteConfig.getInstance().getLong("first_ad_index_entry_grid").toInt()
                mgr!!.positionCalculator.firstAdIndex = if (firstAd <= 0) 3 else firstAd
                val between = RemoteConfig.getInstance().getLong("num_of_data_between_ads_entry_grid").toInt()
                mgr!!.positionCalculator.itemsBetweenAds = if (between <= 0) 10 else between
                val limit = RemoteConfig.getInstance().getLong("ads_limit_entry_grid").toInt()
                mgr!!.positionCalculator.adsLimit = if (limit <= 0) 3 else limit

                // Ad rows use the same size family as the entry rows chosen in onCreateView.
                val adLayout = AdLayoutFactory(1)
                adLayout.layoutRes = if ("layout_type_large" == AppUtils.getEntryLayoutType(requireContext()))
                    R.layout.list_item_native_ad_large else R.layout.list_item_native_ad
                mgr!!.itemConfig = adLayout

                // The loader wraps the entry adapter and becomes the RecyclerView's adapter; any
                // failure during setup leaves the plain adapter in place instead.
                mgr!!.attach(feed)
                setupAdapter(mgr)
            } catch (e: Exception) {
                setupAdapter(adapter)
            }
        } else {
            setupAdapter(adapter)
        }

        // The ViewModel is scoped to this fragment's own store, so it survives configuration
        // changes but is not shared with the activity.
        val factory = ViewModelProvider(viewModelStore,
            defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val vm = factory.get(EntryListViewModel::class.java)
        viewModel = vm

        vm.loadEntries(requireArguments())

        vm.entriesLiveData.observe(viewLifecycleOwner, PageCallbackImpl(2, this))

        val manager = vm.workManager
        // Refresh jobs are watched under two tags, the category tag built by WorkTags and the feed
        // tag with the feed ID appended; each observer gets its ID and a distinct trailing flag.
        val catId = requireArguments().getInt("cat_id")
        manager.getWorkInfosByTagLiveData(WorkTags.buildTag(catId, "tag_cat_feeds_refresh_work"))
            .observe(viewLifecycleOwner, FeedListObserver(this, catId, 0))

        // Unlike the feed_id read above, this one defaults to 0 when absent, giving the tag with 0
        // appended.
        val feedIdTag = requireArguments().getInt("feed_id")
        manager.getWorkInfosByTagLiveData("tag_feed_refresh_work$feedIdTag")
            .observe(viewLifecycleOwner, FeedListObserver(this, feedIdTag, 1))

        // The first load only enqueues work when the feed or category has not yet been refreshed.
        loadEntries(true)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restores the scroll state saved under the same key in onSaveInstanceState, and only when
        // a layout manager is already attached.
        if (savedInstanceState != null && recyclerView?.layoutManager != null) {
            val state = savedInstanceState.getParcelable<Parcelable>("parcelable.recycler.layout")
            recyclerView?.layoutManager?.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val lm = recyclerView?.layoutManager
        lm?.let { outState.putParcelable("parcelable.recycler.layout", it.onSaveInstanceState()) }
    }

    override fun onStart() {
        super.onStart()
        AppUtils.registerPreferenceListener(requireContext(), refreshCallback)
    }

    override fun onResume() {
        super.onResume()
        // The refresh task runs 250 ms later on the animation timeline of swipeRefresh, after the
        // view is back on screen.
        swipeRefresh?.postOnAnimationDelayed(
            FeedRefreshTask(this, 0),
            250
        )
    }

    override fun onPause() {
        adManager?.adCache?.clear()
        AppUtils.unregisterPreferenceListener(requireContext(), refreshCallback)
        super.onPause()
    }

    override fun onRefresh() {
        // A manual refresh drops cached ads and enqueues a new refresh job for every position
        // except 2.
        adManager?.adCache?.clear()
        loadEntries(false)
    }

    override fun onItemClick(which: Int) {
        val entry = getEntryAt(which) ?: return

        // Copies the list context from the fragment arguments and the clicked entry's fields;
        // openEntry reads back position, entry_id, title, b_url and is_open_in_browser.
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
            // The entity stores the browser flag as an int, where 1 means open in browser.
            putBoolean("is_open_in_browser", entry.isOpenInBrowser == 1)
        }

        pendingBundle = args

        // Show the interstitial first when the activity wants to; the entry stays pending meanwhile
        val activity = requireActivity()
        if (activity is MainActivity && activity.shouldShowInterstitial() && activity is MainActivity) {
            activity.showInterstitialAd(activity)
        } else {
            openEntry(args)
        }
    }

    override fun onItemContextMenu(which: Int) {
        val entry = getEntryAt(which) ?: return
        val postId = entry.postId
        val title = entry.title
        val url = entry.url

        // The URL is passed twice, in the third and fifth places, to the share bundle builder.
        val args = AppUtils.createShareBundle(postId, title, url, entry.thumbUrl, url, getString(R.string.report_entry))
        val dialog = ReportDialogFragment.newInstance(args)
        dialog.show(parentFragmentManager, dialog.tag)
    }

    /**
     * Returns null when there is no adapter or on any failure; a failure in the ad-position
     * mapping alone falls back to the raw index.
     */
    fun getEntryAt(index: Int): FeedEntry? {
        if (adapter == null) return null
        return try {
            // Map the list position (with ads) back to the position in the source adapter
            var adjusted = index
            try {
                // The mapping applies only while ads are cached; with an empty cache the index is
                // used unchanged.
                adManager?.let { if (it.adCache.size() != 0)
                    adjusted = it.positionCalculator.toSourcePosition(index, it.getAdCount(), it.sourceAdapter.getItemCount()) }
            } catch (ignored: Exception) {}
            adapter!!.differ.getItem(adjusted) as FeedEntry?
        } catch (e: Exception) {
            null
        }
    }

    /**
     * With loadNew, a feed is refreshed only if it is not yet marked refreshed, and a category
     * only when is_refresh_category is set and it is not yet refreshed; a manual refresh skips
     * these checks. Example: feed_id 7, not refreshed, loadNew true gives enqueueFeedRefresh(7)
     * and a return. Without a positive feed_id, the manual path refreshes the category even when
     * cat_id is absent and defaults to -1.
     */
    fun loadEntries(loadNew: Boolean) {
        val vm = viewModel ?: return
        val pos = requireArguments().getInt("position")
        val feedId = requireArguments().getInt("feed_id", -1)
        val catId = requireArguments().getInt("cat_id", -1)
        val isCat = requireArguments().getBoolean("is_category")
        val isRefreshCat = requireArguments().getBoolean("is_refresh_category")

        if (loadNew) {
            if (pos == 2) return
            if (feedId > 0) {
                if (!AppUtils.isFeedRefreshed(requireContext(), feedId)) {
                    vm.enqueueFeedRefresh(feedId)
                    return
                }
            } else if (isRefreshCat) {
                if (!AppUtils.isCategoryRefreshed(requireContext(), catId)) {
                    vm.enqueueCategoryRefresh(catId, isCat)
                }
            }
        } else {
            if (pos == 2) return
            if (feedId > 0) {
                vm.enqueueFeedRefresh(feedId)
            } else {
                vm.enqueueCategoryRefresh(catId, isCat)
            }
        }
    }

    /**
     * Opens the entry either in a browser view or in a detail activity, passing whether an
     * interstitial was just shown, then clears pendingBundle and logs the opening.
     */
    fun openEntry(bundle: Bundle) {
        val intent = Intent()
        val position = bundle.getInt("position")
        val entryId = bundle.getInt("entry_id")
        val title = bundle.getString("title")
        val url = bundle.getString("b_url")
        val openInBrowser = bundle.getBoolean("is_open_in_browser")

        // Example: with the remote check on and interstitialShown true, adShown is true even if
        // the arguments say no interstitial was loaded.
        val adShown = (RemoteConfig.getInstance().getBoolean("check_interstitial_just_shown") && interstitialShown) ||
                requireArguments().getBoolean("is_interstitial_loaded")
        interstitialShown = false

        if (openInBrowser) {
            // The in-app web view gets only the entry ID, the URL and the ad flag; otherwise the
            // URL goes to a custom tab.
            if (AppUtils.isCustomWebViewEnabled()) {
                val wvBundle = Bundle().apply {
                    putInt("entry_id", entryId)
                    putString("b_url", url)
                    putBoolean("is_interstitial_loaded", adShown)
                }
                AppUtils.openWebView(requireActivity(), wvBundle)
            } else {
                AppUtils.openCustomTab(requireActivity(), url)
            }

            val executor = Executors.newSingleThreadExecutor()
            Executors.newFixedThreadPool(3)
            Handler(Looper.getMainLooper())
            // The entry task runs off the main thread on a single-thread executor after the
            // browser view is started.
            executor.execute(
                EntryTask(entryId, 4, this)
            )
        } else {
            // The single-layout setting or position 2 selects the single-entry activity, which
            // also receives is_single_layout.
            val detailClass = if (AppUtils.isSingleEntryDetailLayout() || position == 2) {
                EntryDetailActivity::class.java
            } else {
                EntryDetailsActivity::class.java
            }
            intent.setClass(requireContext(), detailClass)
            if (detailClass == EntryDetailActivity::class.java) {
                intent.putExtra("is_single_layout", true)
            }
            intent.putExtra("i_bundle", bundle)
            intent.putExtra("is_interstitial_loaded", adShown)
            // Request code 101 is matched in onActivityResult.
            startActivityForResult(intent, 101)
        }

        pendingBundle = null
        AnalyticsLogger.log(requireContext(), title, url, "i")
    }

    /**
     * Accepts either the plain adapter or the ad loader's wrapper, and hands emptyView to the
     * grid.
     */
    fun setupAdapter(adapter2: RecyclerView.Adapter<*>?) {
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.adapter = adapter2
        recyclerView?.setEmptyView(emptyView)
    }

    /**
     * After returning from the multi-entry detail screen, scrolls to the stored list position for
     * the feed or category, converted to a grid position past ads, then resets the stored position
     * to 0 so it is used only once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101 && requireArguments().getInt("position") != 2 &&
            !AppUtils.isSingleEntryDetailLayout()) {
            val feedId = requireArguments().getInt("feed_id", -1)
            val catId = requireArguments().getInt("cat_id", -1)

            if (feedId > 0) {
                var pos = AppUtils.getFeedListPosition(requireContext(), feedId)
                try { adManager?.let { pos = it.positionCalculator.toWrapperPosition(pos, it.getAdCount()) } } catch (ignored: Exception) {}
                recyclerView?.scrollToPosition(pos)
                AppUtils.setFeedListPosition(feedId, 0, requireContext())
            } else if (catId > 0) {
                var pos = AppUtils.getCategoryListPosition(requireContext(), catId)
                try { adManager?.let { pos = it.positionCalculator.toWrapperPosition(pos, it.getAdCount()) } } catch (ignored: Exception) {}
                recyclerView?.scrollToPosition(pos)
                AppUtils.setCategoryListPosition(catId, 0, requireContext())
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
