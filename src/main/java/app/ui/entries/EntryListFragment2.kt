/*
 * Shows the entries of a feed or category in a pull-to-refresh list. Depending on the subscription
 * preference and remote config, the list can also carry rectangle banner ads or native ads.
 * onCreateView builds the views and a FeedAdapter. onViewCreated may wrap that adapter in an ad
 * layer, attaches the chosen adapter through applyAdapter, then gets EntryListViewModel, observes
 * its entries and the WorkManager refresh work, and calls refreshFeed(true). openEntry launches
 * detail screens with request code 101, and onActivityResult uses toAdPosition to scroll back to a
 * stored row.
 */
package app.ui.entries

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.PrefChangeDispatcher
import app.dispatch.PrefsNameHelper
import app.util.AppUtils
import app.view.FeedAdapter
import ads.AdItem
import ads.AdListBuilder
import app.analytics.AnalyticsLogger
import com.google.android.gms.ads.AdSize
import androidx.lifecycle.ViewModelProvider
import entries.EntryListViewModel
import app.feed.viewmodel.EntryTask
import placement.AdPlacementConfig
import banner.AdBannerLoader
import config.RemoteConfig
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import nativeads.NativeAdAdapter
import nativeads.NativeAdLoader
import feed.reader.app.ui.activities.feed.EntryDetailActivity
import feed.reader.app.ui.activities.feed.EntryDetailsActivity
import feed.reader.app.ui.view.RecyclerEmptyErrorView
import java.util.Collections
import java.util.concurrent.Executors
import app.ui.base.BaseFragment
import app.ui.fragments.AdLayoutFactory
import app.ui.fragments.AdListener
import app.model.WorkTags
import feed.reader.app.R

open class EntryListFragment2 : BaseFragment(), OnRefreshListener {
    /**
     * Assigned in onViewCreated; refreshFeed does nothing while this is still null.
     */
    @JvmField
    var mViewModel: EntryListViewModel? = null
    @JvmField
    var swipeRefresh: SwipeRefreshLayout? = null
    @JvmField
    var entryList: RecyclerEmptyErrorView? = null
    /**
     * The plain entry adapter. The ad layers wrap it, and it is attached directly when ads are off
     * or ad setup throws.
     */
    @JvmField
    var entryAdapter: FeedAdapter? = null
    /**
     * Non-null only after the rectangle banner path has built its builder. onRefresh and
     * onDestroyView destroy and clear its ads, and the position mapping methods check it before
     * nativeAdLoader.
     */
    @JvmField
    var adLoader: AdListBuilder? = null
    /**
     * Assigned as soon as the native loader is constructed, before its placement is configured.
     * Its ads are destroyed in onRefresh and onDestroyView.
     */
    @JvmField
    var nativeAdLoader: NativeAdLoader? = null
    @JvmField
    var emptyView: View? = null
    /**
     * Cleared by openEntry after each launch.
     */
    @JvmField
    var pendingBundle: Bundle? = null
    /**
     * Read by openEntry only when the remote flag check_interstitial_just_shown is on, and reset
     * to false on every openEntry call.
     */
    @JvmField
    var interstitialShown: Boolean = false
    /**
     * Registered as a preference listener on each onResume and unregistered in onDestroyView.
     */
    @JvmField
    val reloadCallback = PrefChangeDispatcher(12, this)

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 101 is the request code openEntry uses for the detail activities, so this runs when the
        // user returns from an entry.
        if (requestCode == 101) {
            val position = this.requireArguments().getInt("position")
            var toAdjust: Int
            // Scroll is restored only for the multi-pane detail layout and for positions other
            // than 2. A feed id takes precedence over a category id.
            if (!AppUtils.isSingleEntryDetailLayout() && position != 2) {
                val feedId = this.requireArguments().getInt("feed_id", -1)
                val categoryId = this.requireArguments().getInt("cat_id", -1)
                if (feedId > 0) {
                    toAdjust =
                        AppUtils.getFeedListPosition(this.requireContext(), feedId)
                    // The stored value is a source-list index, and ad rows shift list rows, so it
                    // is converted before scrolling. Resetting the stored value to 0 afterwards
                    // keeps a later return from jumping to the same row again.
                    toAdjust = this.toAdPosition(toAdjust)
                    entryList?.scrollToPosition(toAdjust)
                    AppUtils.setFeedListPosition(feedId, 0, this.requireContext())
                } else if (categoryId > 0) {
                    toAdjust =
                        AppUtils.getCategoryListPosition(this.requireContext(), categoryId)
                    toAdjust = this.toAdPosition(toAdjust)
                    entryList?.scrollToPosition(toAdjust)
                    AppUtils.setCategoryListPosition(categoryId, 0, this.requireContext())
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_entry_list, container, false)
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)
        entryList = view.findViewById(R.id.entry_list)
        emptyView = view.findViewById(R.id.empty_view)
        // Spinner colours come from the toolbar colour (true) and the progress background from the
        // other variant (false).
        swipeRefresh!!.setColorSchemeResources(
            AppUtils.getToolbarColor(
                this.requireActivity(),
                true
            )
        )
        swipeRefresh!!.setProgressBackgroundColorSchemeResource(
            AppUtils.getToolbarColor(
                this.requireActivity(),
                false
            )
        )
        swipeRefresh!!.setOnRefreshListener(this)
        this.entryAdapter = FeedAdapter(this.requireActivity(), this)
        // PREVENT stops RecyclerView from restoring saved scroll state into this adapter; in this
        // class the scroll position is restored in onActivityResult.
        entryAdapter!!.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        val position = this.requireArguments().getInt("position")
        // Pull-to-refresh is disabled for position 2; refreshFeed also never enqueues work for
        // that position.
        swipeRefresh!!.setEnabled(position != 2)
        return view
    }

    final override fun onRefresh() {
        // Fetched banner ads and their unit items are dropped before the refresh, so placement
        // starts over on the reloaded list.
        if (this.adLoader != null) {
            val adsManager = this.adLoader!!.adData
            adsManager.destroyAllAds()
            adsManager.fetchedAds.clear()
            adsManager.adItems.clear()
        }

        if (this.nativeAdLoader != null) {
            val manager = this.nativeAdLoader!!.adFetcher
            manager.destroyAllAds()
        }

        // false makes refreshFeed enqueue work even if the feed or category was refreshed before.
        this.refreshFeed(false)
    }


    final override fun onPause() {
        if (this.adLoader != null) {
            this.adLoader!!.pauseAds()
        }

        super.onPause()
        // Posts a CategoryRefreshTask 250 ms later on the swipe layout's animation queue; nothing
        // is posted if the view is already gone.
        swipeRefresh?.postOnAnimationDelayed(CategoryRefreshTask(this, 0), 250L)
    }


    final override fun onResume() {
        super.onResume()

        if (this.adLoader != null) {
            this.adLoader!!.resumeAds()
        }

        // Registered on every resume; the matching unregister is in onDestroyView.
        AppUtils.registerPreferenceListener(this.requireContext(), this.reloadCallback)
    }


    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = this.requireContext()
        val hasSubscription =
            context.getSharedPreferences(PrefsNameHelper.getPrefsName(context), 0)
                .getBoolean("has_subscription", false)
        var showAds: Boolean
        var applyAdMob: Boolean
        // A subscription turns off both ad kinds, because the else branch below repeats this check
        // before choosing native ads.
        if (hasSubscription) {
            applyAdMob = false
        } else {
            val position = this.requireArguments().getInt("position")
            val feedId = this.requireArguments().getInt("feed_id", -1)
            val isRefreshCategory = this.requireArguments().getBoolean("is_refresh_category")
            // In the general list (not position 2, no feed id, not a refresh category) the ad type
            // must be rectangle and show_ads_entry_list_categories must also be true. Anywhere
            // else only the ad type counts. For example, feed_id 7 with type rectangle shows
            // banners even when the category flag is false.
            if (position != 2 && feedId <= 0 && !isRefreshCategory) {
                showAds = "rectangle" == RemoteConfig.getInstance()
                    .getString("default_admob_ad_type_entry_list") && RemoteConfig.getInstance()
                    .getBoolean("show_ads_entry_list_categories")
            } else {
                showAds =
                    "rectangle" == RemoteConfig.getInstance().getString("default_admob_ad_type_entry_list")
            }

            applyAdMob = showAds
        }

        if (applyAdMob) {
            val activity = this.requireActivity()
            val adapter = this.entryAdapter

            try {
                val tags = arrayOf("")
                // The unit id is taken from remote config, then from AppUtils, and then from the
                // literal below, each step only when the previous one is empty.
                var bannerId: String? =
                    RemoteConfig.getInstance().getString("admob_banner_id_rectangle_entry_list")
                if (TextUtils.isEmpty(bannerId)) {
                    bannerId = AppUtils.getAdmobBannerRectangleId()
                }

                if (TextUtils.isEmpty(bannerId)) {
                    bannerId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00"
                }

                val builder = AdListBuilder()
                builder.placement = AdPlacementConfig(2)
                builder.listener = AdListener(1)
                AdBannerLoader(builder, activity)
                // Each placement value uses its default when remote config gives 0 or less: first
                // ad at index 2, 10 items between ads, at most 3 ads. The Long is truncated with
                // toInt.
                var placementConfig = RemoteConfig.getInstance()
                    .getLong("first_ad_index_entry_list").toInt()
                builder.placement.firstAdIndex = if (placementConfig > 0) placementConfig else 2
                placementConfig = RemoteConfig.getInstance()
                    .getLong("num_of_data_between_ads_entry_list").toInt()
                builder.placement.itemsBetweenAds = if (placementConfig > 0) placementConfig else 10
                placementConfig =
                    RemoteConfig.getInstance().getLong("ads_limit_entry_list").toInt()
                builder.placement.adsLimit = if (placementConfig > 0) placementConfig else 3
                // Reuses the builder's single existing AdItem when there is exactly one, sets its
                // unit id, and replaces the list with just that item.
                var unitItem = AdItem()
                val unitItems = builder.adData.adItems
                if (unitItems.size() == 1) {
                    unitItem = unitItems.firstItem()
                }

                unitItem.unitId = bannerId
                builder.adData.setAdItems(Collections.singletonList(unitItem))
                // The tag list is cleared and refilled from tags, which holds one empty string.
                builder.adData.tags.clear()
                var adPool = builder.adData.tags
                val tagArray: Array<String> = tags
                val tagCount: Int = tags.size
                var index = 0

                while (index < tagCount) {
                    val tag = tagArray[index]
                    adPool.add(tag)
                    ++index
                }

                val size = AdSize.MEDIUM_RECTANGLE
                // Same reuse rule as for the unit id, so the unit id and MEDIUM_RECTANGLE size end
                // up on the same single item when the builder keeps it.
                var sizeItem = AdItem(null, null)
                val sizeItems = builder.adData.adItems
                if (sizeItems.size() == 1) {
                    sizeItem = sizeItems.firstItem()
                }

                sizeItem.adSize = size
                builder.adData.setAdItems(Collections.singletonList(sizeItem))
                builder.adapter = adapter!!
                // NativeAdAdapter is registered as a data observer on the entry adapter, so
                // changes to the entries reach the ad placement built from this builder.
                adapter!!.registerAdapterDataObserver(
                    NativeAdAdapter(builder, builder.placement, builder.adData)
                )
                builder.initAds()
                // The listener is replaced only after initAds has run with the first one.
                builder.listener = AdListener(2)
                if (builder.adData.adItems.size() == 0) {
                    builder.adData.setAdItems(null)
                }

                // The builder is stored before it is attached, so toAdPosition can use it as soon
                // as it is in the list.
                builder.setLoadCount(2)
                this.adLoader = builder
                this.applyAdapter(builder)
            } catch (ignored: Exception) {
                // If any step throws, the list falls back to the plain adapter without ads.
                this.applyAdapter(this.entryAdapter)
            }
        } else {
            val context1 = this.requireContext()
            if (context1.getSharedPreferences(
                    PrefsNameHelper.getPrefsName(context1),
                    0
                ).getBoolean("has_subscription", false)
            ) {
                applyAdMob = false
            } else {
                val position = this.requireArguments().getInt("position")
                val feedId = this.requireArguments().getInt("feed_id", -1)
                val isRefreshCategory = this.requireArguments().getBoolean("is_refresh_category")
                if (position != 2 && feedId <= 0 && !isRefreshCategory) {
                    // Same placement rule as the banner branch, but for the native ad type.
                    applyAdMob = "native" == RemoteConfig.getInstance()
                        .getString("default_admob_ad_type_entry_list") && RemoteConfig.getInstance()
                        .getBoolean("show_ads_entry_list_categories")
                } else {
                    applyAdMob =
                        "native" == RemoteConfig.getInstance().getString("default_admob_ad_type_entry_list")
                }
            }

            if (applyAdMob) {
                val activity = this.requireActivity()
                val adapter = this.entryAdapter

                try {
                    this.getString(R.string.native_ad_label)
                    var unitId: String? =
                        RemoteConfig.getInstance().getString("admob_native_id_entry_list")
                    if (TextUtils.isEmpty(unitId)) {
                        unitId = AppUtils.getAdmobNativeId()
                    }

                    // Placement defaults match the banner path: 2, 10 and 3 whenever the config
                    // value is 0 or less.
                    val loader =
                        NativeAdLoader(activity, unitId)
                    this.nativeAdLoader = loader
                    var placementConfig = RemoteConfig.getInstance()
                        .getLong("first_ad_index_entry_list").toInt()
                    loader.placement.firstAdIndex = if (placementConfig > 0) placementConfig else 2
                    placementConfig = RemoteConfig.getInstance()
                        .getLong("num_of_data_between_ads_entry_list").toInt()
                    loader.placement.itemsBetweenAds = if (placementConfig > 0) placementConfig else 10
                    placementConfig =
                        RemoteConfig.getInstance().getLong("ads_limit_entry_list").toInt()
                    val loaderConfig = loader.placement
                    var adsLimit = placementConfig
                    if (placementConfig <= 0) {
                        adsLimit = 3
                    }

                    loaderConfig.adsLimit = adsLimit
                    val layoutFactory = AdLayoutFactory(2)
                    // Native ads are inflated from the compact native layout through the factory.
                    layoutFactory.layoutId = R.layout.list_item_native_ad_compact
                    loader.layoutProvider = layoutFactory
                    // The loader wraps the entry adapter and then itself becomes the list's
                    // adapter.
                    loader.setAdapter(adapter)
                    this.applyAdapter(this.nativeAdLoader)
                } catch (ignored: Exception) {
                    this.applyAdapter(this.entryAdapter)
                }
            } else {
                this.applyAdapter(this.entryAdapter)
            }
        }

        val provider = ViewModelProvider(
            this.viewModelStore,
            this.defaultViewModelProviderFactory,
            this.defaultViewModelCreationExtras
        )
        val modelClass = EntryListViewModel::class
        val modelCanonicalName = modelClass.qualifiedName
        if (modelCanonicalName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        } else {
            // The key matches the one ViewModelProvider.get(Class) builds, so this shares the
            // instance held in this fragment's viewModelStore, which outlives configuration
            // changes.
            mViewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:$modelCanonicalName",
                modelClass
            ) as EntryListViewModel
            // Entries are loaded from the fragment arguments before the LiveData is observed.
            this.mViewModel!!.loadEntries(this.requireArguments())
            val viewModel = this.mViewModel!!
            // Observing with viewLifecycleOwner ties the observer to the view, so it stops when
            // the view is destroyed.
            viewModel.entriesLiveData.observe(
                viewLifecycleOwner,
                PageCallbackImpl(3, this)
            )
            // Here cat_id defaults to 0 rather than -1, so a missing id yields the tag built for
            // 0.
            val refreshId = this.requireArguments().getInt("cat_id")
            val categoryTag = WorkTags.buildTag(refreshId, "tag_cat_feeds_refresh_work")
            val workManager = viewModel.workManager
            workManager.getWorkInfosByTagLiveData(categoryTag).observe(
                viewLifecycleOwner, CategoryListObserver(this, refreshId, 0)
            )

            // A missing feed_id gives 0, so the observed tag is tag_feed_refresh_work0.
            val feedId = this.requireArguments().getInt("feed_id")
            workManager.getWorkInfosByTagLiveData("tag_feed_refresh_work$feedId").observe(
                viewLifecycleOwner, CategoryListObserver(this, feedId, 1)
            )

            // true means only a feed or category that is not yet marked refreshed gets enqueued.
            this.refreshFeed(true)
        }
    }

    final override fun onDestroyView() {
        // Same ad teardown as onRefresh, run before the view goes away.
        if (this.adLoader != null) {
            val manager = this.adLoader!!.adData
            manager.destroyAllAds()
            manager.fetchedAds.clear()
            manager.adItems.clear()
        }

        if (this.nativeAdLoader != null) {
            val manager = this.nativeAdLoader!!.adFetcher
            manager.destroyAllAds()
        }

        AppUtils.unregisterPreferenceListener(this.requireContext(), this.reloadCallback)
        super.onDestroyView()
    }

    // On first load only feeds or categories that were not refreshed yet are enqueued
    fun refreshFeed(fetchBelow: Boolean) {
        // Position 2 never enqueues work. With fetchBelow true, a positive feed id is enqueued
        // only if the feed is not yet refreshed, and in that case the category branch is skipped.
        // Otherwise a refresh category is enqueued only if it is not yet refreshed. With
        // fetchBelow false, a positive feed id is always enqueued, and otherwise the category
        // refresh runs with cat_id, even if that is -1. For example, feed 5 already refreshed
        // gives nothing with true and enqueueFeedRefresh(5) with false.
        if (mViewModel != null) {
            val entryPosition = this.requireArguments().getInt("position")
            val feedId = this.requireArguments().getInt("feed_id", -1)
            val feedCatId = this.requireArguments().getInt("cat_id", -1)
            val isCategory = this.requireArguments().getBoolean("is_category")
            val refreshCategory = this.requireArguments().getBoolean("is_refresh_category")
            if (fetchBelow) {
                if (entryPosition != 2) {
                    if (feedId > 0) {
                        if (!AppUtils.isFeedRefreshed(this.requireContext(), feedId)) {
                            mViewModel!!.enqueueFeedRefresh(feedId)
                            return
                        }
                    } else if (refreshCategory && !AppUtils.isCategoryRefreshed(this.requireContext(), feedCatId)) {
                        mViewModel!!.enqueueCategoryRefresh(feedCatId, isCategory)
                        return
                    }
                }
            } else if (entryPosition != 2) {
                if (feedId > 0) {
                    mViewModel!!.enqueueFeedRefresh(feedId)
                    return
                }

                mViewModel!!.enqueueCategoryRefresh(feedCatId, isCategory)
            }
        }
    }

    /**
     * Each call installs a new LinearLayoutManager and animator and sets the empty view. The
     * adapter may be the plain FeedAdapter, the banner builder or the native loader.
     */
    fun applyAdapter(adapter: RecyclerView.Adapter<*>?) {
        this.entryList!!.setLayoutManager(LinearLayoutManager(this.requireContext()))
        this.entryList!!.setItemAnimator(DefaultItemAnimator())
        this.entryList!!.setAdapter(adapter)
        this.entryList!!.setEmptyView(emptyView)
    }

    // Maps a source list position to its position in the list with ads
    fun toAdPosition(i: Int): Int {
        // The banner builder is checked before the native loader, and the ad count passed in comes
        // from that loader. Without a loader, or if mapping throws, the input comes back
        // unchanged: 5 stays 5.
        var index = i

        try {
            val listBuilder = this.adLoader
            if (listBuilder != null) {
                index = listBuilder.placement.getWrappedPosition(i, listBuilder.adData.getFetchedAdsCount())
            } else {
                val loader = this.nativeAdLoader
                if (loader != null) {
                    index = loader.placement.getWrappedPosition(i, loader.getAdsCount())
                }
            }
        } catch (ignored: Exception) {
        }

        return index
    }

    // Maps a position in the list with ads back to the source list position
    fun toAdPositionBounded(i: Int): Int {
        // The reverse mapping also needs the wrapped adapter's item count. The native loader is
        // used only once it has fetched at least one ad; otherwise the index is returned
        // unchanged, as it is on any exception.
        var index = i

        try {
            val builder = this.adLoader
            if (builder != null) {
                index = builder.placement.getOriginalPosition(
                    i,
                    builder.adData.getFetchedAdsCount(),
                    builder.adapter.itemCount
                )
            } else {
                val loader = this.nativeAdLoader
                if (loader != null && loader.adFetcher.getFetchedCount() != 0) {
                    index = loader.placement.getOriginalPosition(i, loader.getAdsCount(), loader.adapter.itemCount)
                }
            }
        } catch (ignored: Exception) {
        }

        return index
    }

    /**
     * Routes an entry either to a browser or web view, or to a detail activity, and logs the open
     * with code l in both cases.
     */
    fun openEntry(bundle: Bundle) {
        val intent = Intent()
        val position = bundle.getInt("position")
        val entryId = bundle.getInt("entry_id")
        val title = bundle.getString("title")
        val url = bundle.getString("b_url")
        val openInBrowser = bundle.getBoolean("is_open_in_browser")
        // interstitialLoaded is true when the remote check flag and interstitialShown are both
        // set, or when the fragment arguments say an interstitial was loaded.
        var interstitialLoaded = (RemoteConfig.getInstance().getBoolean("check_interstitial_just_shown")
                && this.interstitialShown)
        interstitialLoaded = interstitialLoaded || this.requireArguments().getBoolean("is_interstitial_loaded")
        this.interstitialShown = false
        if (openInBrowser) {
            if (AppUtils.isCustomWebViewEnabled()) {
                val opts = Bundle()
                opts.putInt("entry_id", entryId)
                opts.putString("b_url", url)
                opts.putBoolean("is_interstitial_loaded", interstitialLoaded)
                AppUtils.openWebView(this.requireActivity(), opts)
            } else {
                AppUtils.openInBrowser(this.requireActivity(), url)
            }

            val executor = Executors.newSingleThreadExecutor()
            Executors.newFixedThreadPool(3)
            Handler(Looper.getMainLooper())
            // EntryTask runs for the entry with code 5 on a new single-thread executor, after the
            // browser or web view has been opened.
            executor.execute(EntryTask(entryId, 5, this))
        } else {
            // The multi-pane EntryDetailsActivity is used unless the layout is single-entry or
            // position is 2. In those cases EntryDetailActivity gets is_single_layout.
            if (!(AppUtils.isSingleEntryDetailLayout() || position == 2)) {
                intent.setClass(this.requireContext(), EntryDetailsActivity::class.java)
            } else {
                intent.setClass(this.requireContext(), EntryDetailActivity::class.java)
                intent.putExtra("is_single_layout", true)
            }

            intent.putExtra("i_bundle", bundle)
            intent.putExtra("is_interstitial_loaded", interstitialLoaded)
            // Request code 101 is what onActivityResult checks to restore the scroll position.
            this.launchForResult(101, intent)
        }

        this.pendingBundle = null
        AnalyticsLogger.log(this.requireContext(), title, url, "l")
    }

    companion object {
        const val DEFAULT_INT: Int = 0x0
    }
}
