/*
 * Shows a swipe-to-refresh list of videos for one kind id. It can place banner or native ads
 * between the items, depending on remote config and a stored subscription flag. onCreateView reads
 * kindId, uniqueId and isChannel from the saved state or the arguments, then builds the base
 * adapter. onViewCreated chooses which adapter the RecyclerView gets, the ad wrapper or the plain
 * one, and starts observing the SearchViewModel and two WorkManager tag streams keyed by kindId.
 * Pull-to-refresh resets the stored page token and asks the view model to reload, and the list's
 * scroll state is saved and restored under one bundle key.
 */
package app.ui.fragments

import adlist.AdListBuilder
import app.analytics.AnalyticsLogger
import app.dispatch.PrefsNameHelper
import app.adapter.PrefChangeDispatcher
import app.ui.adapters.VideoListAdapter
import app.util.AppUtils
import app.ui.base.BaseFragment
import app.feed.viewmodel.SearchViewModel
import app.feed.viewmodel.EntryTask
import nativeads.NativeAdLoader
import config.RemoteConfig
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdSize
import feed.reader.app.R
import feed.reader.app.ui.activities.MainActivity
import feed.reader.app.ui.view.RecyclerEmptyErrorView
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

class VideoListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, MenuProvider {
    /**
     * Set in onViewCreated; until then onRefresh does nothing.
     */
    var viewModel: SearchViewModel? = null

    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * The RecyclerView that receives the adapter, scroll listener and layout-manager state;
     * setupRecyclerView and onViewCreated dereference it with !!, so the layout must contain it.
     */
    @JvmField var emptyErrorView: RecyclerEmptyErrorView? = null

    @JvmField var adapter: VideoListAdapter? = null
    /**
     * Non-null only on the rectangle-banner path; onResume, onPause, onDestroyView and
     * getAdjustedPosition all branch on it.
     */
    var adManager: AdListBuilder? = null
    /**
     * Non-null only on the native-ad path.
     */
    var nativeAdLoader: NativeAdLoader? = null

    var progressBar: ProgressBar? = null
    var emptyView: View? = null

    /**
     * Also suffixes both WorkManager tags and selects which page token onRefresh overwrites.
     */
    var kindId: Int = 0
    var uniqueId: String? = null
    /**
     * Only the value 1 counts as a channel: subtitles are hidden and the view model receives true;
     * any other value means not a channel.
     */
    var isChannel: Int = 0
    /**
     * Cleared by openVideo once a video has been handed off for playback.
     */
    @JvmField var pendingBundle: Bundle? = null

    /**
     * Held as a single instance so the same object registered in onResume is the one unregistered
     * later.
     */
    val refreshCallback = PrefChangeDispatcher(1, this)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_kind_video_list, container, false)
        // Saved state takes precedence over arguments; with neither, the fields keep their
        // declared defaults of 0, null and 0, while these reads fall back to 1 and "" instead.
        if (savedInstanceState != null) {
            this.kindId = savedInstanceState.getInt("kind_id", DEFAULT_KIND);
            this.uniqueId = savedInstanceState.getString("unique_id", "");
            this.isChannel = savedInstanceState.getInt("is_channel", 1);
        } else if (arguments != null) {
            this.kindId = arguments!!.getInt("kind_id", DEFAULT_KIND)
            this.uniqueId = arguments!!.getString("unique_id", "")
            this.isChannel = arguments!!.getInt("is_channel", 1)
        }
        this.swipeRefreshLayout = rootView.findViewById(R.id.layout_swipe_refresh)
        this.emptyErrorView = rootView.findViewById(R.id.recycler_view_empty_error)
        this.progressBar = rootView.findViewById(R.id.progress_bar)
        this.emptyView = rootView.findViewById(R.id.empty_view)
        rootView.findViewById<ImageView>(R.id.no_data_image)?.run {
            setImageDrawable(AppCompatResources.getDrawable(
                    requireActivity(), R.drawable.no_data_image_light))
        }
        // The toolbar colour is fetched twice: true for the spinner colours, false for the circle
        // background.
        this.swipeRefreshLayout?.run {
            setColorSchemeResources(AppUtils.getToolbarColor(requireContext(), true))
            setProgressBackgroundColorSchemeResource(
                    AppUtils.getToolbarColor(requireContext(), false))
            setOnRefreshListener(this@VideoListFragment)
        }
        // Created here because every branch in onViewCreated wraps or uses this instance; the
        // adapter!! on the banner path depends on it.
        this.adapter = VideoListAdapter(requireContext(), this).apply {
            hideSubtitles = (this@VideoListFragment.isChannel == 1)
            spanCount = 3
            notifyDataSetChanged()
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Subscribers never get ads: when has_subscription is true, both ad branches are skipped
        // and the plain adapter is used.
        val isSubscribed = requireContext().getSharedPreferences(
                PrefsNameHelper.getPrefsName(requireContext()), Context.MODE_PRIVATE).getBoolean("has_subscription", false)
        // The remote value "rectangle" selects banners and "native" selects native ads; any other
        // value means no ads.
        if (!isSubscribed && "rectangle" == RemoteConfig.getInstance().getString("default_admob_ad_type_module_list")) {
            try {
                // The ad unit id falls back from remote config to AppUtils, and then to a
                // hard-coded id when both are empty.
                var adUnitId = RemoteConfig.getInstance().getString("admob_banner_id_rectangle_module_list")
                if (TextUtils.isEmpty(adUnitId))
                    adUnitId = AppUtils.getAdmobBannerRectangleId()
                if (TextUtils.isEmpty(adUnitId))
                    adUnitId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00"
                this.adManager = requireActivity().AdListBuilder(adapter!!) {
                    placement {
                        // Each placement value is read as a double and truncated, so 4.7 becomes
                        // 4. Zero or negative results fall back to the defaults: first ad at index
                        // 2, 10 items between ads, and at most 3 ads.
                        firstIndex = RemoteConfig.getInstance().getDouble("first_ad_index_module_list").toInt().let {
                            if (it <= 0) 2 else it
                        }
                        interval = RemoteConfig.getInstance().getDouble("num_of_data_between_ads_module_list").toInt().let {
                            if (it <= 0) 10 else it
                        }
                        limit = RemoteConfig.getInstance().getDouble("ads_limit_module_list").toInt().let {
                            if (it <= 0) 3 else it
                        }
                    }
                    adUnitIds { +adUnitId }
                    adSize { AdSize.MEDIUM_RECTANGLE }
                    dataSet {
                        onAdLoaded { ad ->

                        }
                        onAdFailedToLoad { errorCode ->

                        }
                    }
                }.apply {
                    // The failure handler below is registered after load() and before attach(); it
                    // shows the empty view only when dataSize() returns 0.
                    load()
                    dataSet {
                        onAdFailedToLoad { statusCode ->
                            run {
                                if (dataSize() == 0)
                                    emptyErrorView?.setEmptyView(emptyView)
                            }
                        }
                    }
                    attach()
                }
                // The RecyclerView gets the wrapper, not the base adapter; any exception while
                // building it falls back to the plain adapter, so the list still appears.
                setupRecyclerView(adManager)
            } catch (e: Exception) {
                setupRecyclerView(adapter)
            }
        } else if (!requireContext().getSharedPreferences(
                PrefsNameHelper.getPrefsName(requireContext()), Context.MODE_PRIVATE).getBoolean("has_subscription", false) && "native" == RemoteConfig.getInstance().getString("default_admob_ad_type_module_list")) {
            try {
                var adUnitId = RemoteConfig.getInstance().getString("admob_native_id_module_list")
                if (TextUtils.isEmpty(adUnitId))
                    adUnitId = AppUtils.getAdmobNativeId()
                if (TextUtils.isEmpty(adUnitId))
                    adUnitId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00"
                // also stores the loader in the field before apply configures it, so
                // nativeAdLoader stays set even when configuration throws and the catch installs
                // the plain adapter.
                NativeAdLoader(requireActivity(), adUnitId).also { this.nativeAdLoader = it }.apply {
                    placement {
                        firstIndex = RemoteConfig.getInstance().getDouble("first_ad_index_module_list").toInt().let {
                            if (it <= 0) 2 else it
                        }
                        interval = RemoteConfig.getInstance().getDouble("num_of_data_between_ads_module_list").toInt().let {
                            if (it <= 0) 10 else it
                        }
                        limit = RemoteConfig.getInstance().getDouble("ads_limit_module_list").toInt().let {
                            if (it <= 0) 3 else it
                        }
                    }
                    itemConfig {
                        layoutRes = R.layout.item_admob_module
                    }
                    attachAdapter(adapter)
                }
                setupRecyclerView(nativeAdLoader)
            } catch (e: Exception) {
                setupRecyclerView(adapter)
            }
        } else
            setupRecyclerView(adapter)

        // Added after setupRecyclerView, so it applies to whichever adapter was chosen.
        emptyErrorView!!.addOnScrollListener(ScrollListener(this))

        // view model init
        val viewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        this.viewModel = viewModel
        // Called before any LiveData is observed; the channel flag is passed as a boolean.
        viewModel.observeMediator(kindId, uniqueId, isChannel == 1)
        // The integer argument tells the three observers apart: 0 for the video list, 1 for
        // refresh work, 2 for load-more work. All three are bound to viewLifecycleOwner, so they
        // stop with the view.
        viewModel.videoList.observe(viewLifecycleOwner, LiveDataObserver(this, 0))
        val workManager = viewModel.workManager
        // For kind 5 the tags are "tag_kind_video_refresh_work5" and "tag_kind_load_more_work5".
        workManager.getWorkInfosByTagLiveData("tag_kind_video_refresh_work$kindId").observe(viewLifecycleOwner, LiveDataObserver(this, 1))
        workManager.getWorkInfosByTagLiveData("$LOAD_MORE_WORK_TAG$kindId").observe(viewLifecycleOwner, LiveDataObserver(this, 2))

        // Bound to the view lifecycle, so the menu provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            emptyErrorView?.run {
                // Reads the key that onSaveInstanceState writes; the layoutManager already exists
                // because setupRecyclerView ran in onViewCreated.
                layoutManager?.onRestoreInstanceState(savedInstanceState.getParcelable("parcelable.recycler.layout"))
            }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    /**
     * onCreateMenu inflates nothing; this only shows action_remove_add if the activity's menu
     * already contains it.
     */
    override fun onPrepareMenu(menu: Menu) {
        menu.findItem(R.id.action_remove_add)?.run {
            isVisible = true
        }
    }

    /**
     * Returning false leaves every item's handling to other providers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

    override fun onDestroyView() {
        // The fragment and its fields outlive the view, so the banner wrapper's state, cache and
        // items are cleared here.
        adManager?.let {
            it.dataSet.reset()
            it.dataSet.cache.clear()
            it.dataSet.items.clear()
        }
        nativeAdLoader?.let {
            it.state.reset()
        }
        // Undoes the preference listener registered in onResume.
        AppUtils.unregisterPreferenceListener(requireContext(), refreshCallback)
        super.onDestroyView()
    }

    override fun onResume() {
        // Banner ads are resumed and paused along with the fragment; the native loader has no such
        // calls.
        adManager?.resume()
        super.onResume()
        AppUtils.registerPreferenceListener(requireContext(), refreshCallback)
        swipeRefreshLayout?.run {
            // The task runs 250 ms later, on an animation frame of the swipe layout.
            postOnAnimationDelayed(RestoreScrollTask(this@VideoListFragment, 0), 250L)
        }
    }

    override fun onPause() {
        super.onPause()
        adManager?.pause()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // These keys match the ones onCreateView reads back.
        bundle.putInt("kind_id", kindId)
        bundle.putString("unique_id", uniqueId)
        bundle.putInt("is_channel", isChannel)
        emptyErrorView?.run {
            if (layoutManager != null) {
                bundle.putParcelable("parcelable.recycler.layout", layoutManager!!.onSaveInstanceState())
            }
        }
        super.onSaveInstanceState(bundle)
    }

    override fun onRefresh() {
        viewModel?.run {
            // Writes an empty next-page token for this kind before the refresh is started.
            AppUtils.setYoutubeNextPageTokenAt(requireContext(), "", kindId)
            // The EntryTask, built with this kind, 0 and the view model, runs before
            // refreshKindVideos.
            execute(EntryTask(kindId, 0, this))
            refreshKindVideos(kindId, uniqueId, isChannel == 1)
        }
    }

    // Position in the list once the inserted ads are taken into account
    fun getAdjustedPosition(position: Int): Int {
        // Any exception falls back to the unadjusted position.
        try {
            // Banner ads always adjust the position; native ads adjust it only when dataSize() is
            // non-zero, so with no native data position 7 returns 7.
            adManager?.let {
                return it.placement.adjust(
                        position, it.dataSet.count(), it.adapter!!.itemCount)
            }
            nativeAdLoader?.let {
                if (it.dataSize() != 0)
                    return it.placement.adjust(
                            position, it.dataSize(), it.adapter!!.itemCount)
            }
        } catch (e: Exception) {
        }
        return position
    }

    fun openVideo(bundle: Bundle) {
        val isLiveStream = bundle.getBoolean("is_live")
        val videoId = bundle.getString("videoId")
        val channelId = bundle.getString("channelId")
        val name = bundle.getString("title")
        var videoUrl = "https://youtu.be/$videoId"
        if (isLiveStream && !TextUtils.isEmpty(channelId)) {
            videoUrl = "https://www.youtube-nocookie.com/embed/live_stream?channel=$channelId&modestbranding=1&autoplay=1&rel=0"
        }
        AppUtils.playYoutubeVideo(requireActivity(), Bundle().apply {
            putString("b_url", videoUrl)
            // The cast requires the host activity to be MainActivity; any other host throws
            // ClassCastException.
            putBoolean("is_interstitial_loaded", (requireActivity() as MainActivity).isInterstitialAdReady())
        })
        pendingBundle = null
        // Logged only after playback has been requested, with the title, the chosen URL and "f".
        AnalyticsLogger.log(requireContext(), name, videoUrl, "f")
    }

    /**
     * Accepts either the plain adapter or an ad wrapper; every call installs a fresh
     * LinearLayoutManager and reattaches the empty view.
     */
    fun setupRecyclerView(p: RecyclerView.Adapter<*>?) {
        this.emptyErrorView!!.run {
            layoutManager = LinearLayoutManager(this@VideoListFragment.requireContext())
            itemAnimator = DefaultItemAnimator()
            adapter = p
            setEmptyView(this@VideoListFragment.emptyView)
        }
    }

    companion object {
        /**
         * Used when neither the saved state nor the arguments contain a kind id.
         */
        const val DEFAULT_KIND = 0
        /**
         * Joined with kindId to form the load-more work tag.
         */
        const val LOAD_MORE_WORK_TAG = "tag_kind_load_more_work"
    }
}
