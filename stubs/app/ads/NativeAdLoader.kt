package app.ads

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import admobadapter.AdWrapperAdapter
import app.ui.fragments.AdLayoutFactory
import placement.AdPlacementConfig

/**
 * Stand-in for the admobadapter list-ad library's AdmobRecyclerAdapterWrapper (native ads in a
 * list; not served by any registry), under the name and members EntryListFragment uses.
 */
class NativeAdLoader(val activity: Activity, val adUnitId: String?) : AdWrapperAdapter() {
    var itemConfig = AdLayoutFactory(0)
    val positionCalculator: AdPlacementConfig
        get() = placement
    val adCache = AdCache()
    val sourceAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
        get() = source!!

    fun attach(adapter: RecyclerView.Adapter<*>?) {
        wrap(adapter)
        // No native ad is requested with adUnitId here, unlike the library, and loads cannot fail.
        loadAds()
    }

    fun getAdCount(): Int = loadedAds

    inner class AdCache {
        fun clear() = clearAds()
        fun size(): Int = loadedAds
    }
}
