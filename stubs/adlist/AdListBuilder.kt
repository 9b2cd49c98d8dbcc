package adlist

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import admobadapter.AdWrapperAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import placement.AdPlacementConfig

/**
 * Stand-in for the admobadapter list-ad library's AdmobBannerRecyclerAdapterWrapper (banner ads in
 * a list; not served by any registry), in the builder form VideoListFragment uses:
 * `activity.AdListBuilder(adapter) { placement { }; adUnitIds { +id }; adSize { }; dataSet { } }`.
 */
class AdListBuilder(val activity: FragmentActivity, adapter: RecyclerView.Adapter<*>) : AdWrapperAdapter() {
    val adapter: RecyclerView.Adapter<*> = adapter
    val dataSet = DataSet()
    val unitIds = AdUnitIds()
    var size: AdSize = AdSize.BANNER

    fun placement(block: AdPlacementConfig.() -> Unit) = placement.block()

    fun adUnitIds(block: AdUnitIds.() -> Unit) = unitIds.block()

    fun adSize(block: () -> AdSize) {
        size = block()
    }

    fun dataSet(block: DataSet.() -> Unit) = dataSet.block()

    /** Loads the ads on the main looper; each loaded ad is reported to onAdLoaded. */
    fun load() {
        loadAds {
            dataSet.items.clear()
            // AdViews here get a size but no unit id and are never loaded, and only the loaded
            // callbacks fire; the library requests banners with the unit ids and can report
            // failures.
            repeat(loadedAds) { dataSet.items.add(AdView(activity).also { v -> v.setAdSize(size) }) }
            dataSet.items.forEach { ad -> dataSet.loaded.forEach { it(ad) } }
        }
    }

    fun attach() = wrap(adapter)

    fun resume() {}

    fun pause() {}

    fun dataSize(): Int = loadedAds

    class AdUnitIds {
        val ids = ArrayList<String>()
        operator fun String.unaryPlus() {
            ids.add(this)
        }
    }

    inner class DataSet {
        val items = ArrayList<AdView>()
        val cache = ArrayList<AdView>()
        internal val loaded = ArrayList<(AdView) -> Unit>()
        internal val failed = ArrayList<(Int) -> Unit>()

        fun onAdLoaded(block: (AdView) -> Unit) {
            loaded.add(block)
        }

        fun onAdFailedToLoad(block: (Int) -> Unit) {
            failed.add(block)
        }

        fun reset() = clearAds()

        fun count(): Int = loadedAds
    }
}

fun FragmentActivity.AdListBuilder(adapter: RecyclerView.Adapter<*>, block: AdListBuilder.() -> Unit): AdListBuilder =
    AdListBuilder(this, adapter).apply(block)
