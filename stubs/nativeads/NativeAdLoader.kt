package nativeads

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import admobadapter.AdWrapperAdapter
import app.ui.fragments.AdLayoutFactory
import placement.AdPlacementConfig

/**
 * Stand-in for the admobadapter list-ad library's AdmobRecyclerAdapterWrapper (native ads in a
 * list; not served by any registry), under the name and members EntryListFragment2 and
 * VideoListFragment use.
 */
class NativeAdLoader(val activity: Activity, val adUnitId: String?) : AdWrapperAdapter() {
    var layoutProvider = AdLayoutFactory(0)
    val adFetcher = AdFetcher()
    val state = State()
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
        get() = source!!

    fun placement(block: AdPlacementConfig.() -> Unit) = placement.block()

    fun itemConfig(block: AdLayoutFactory.() -> Unit) = layoutProvider.block()

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        wrap(adapter)
        loadAds()
    }

    fun attachAdapter(adapter: RecyclerView.Adapter<*>?) = setAdapter(adapter)

    fun dataSize(): Int = loadedAds

    fun getAdsCount(): Int = loadedAds

    inner class AdFetcher {
        fun destroyAllAds() = clearAds()
        fun getFetchedCount(): Int = loadedAds
    }

    inner class State {
        fun reset() = clearAds()
    }
}
