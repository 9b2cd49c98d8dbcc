package ads

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import admobadapter.AdWrapperAdapter
import app.ui.fragments.AdListener

/**
 * Stand-in for the admobadapter list-ad library's AdmobBannerRecyclerAdapterWrapper (banner ads in
 * a list; not served by any registry), under the name and members EntryListFragment2 uses.
 */
class AdListBuilder : AdWrapperAdapter() {
    var listener: AdListener? = null
    var context: Context? = null
    val adData = AdData()
    lateinit var adapter: RecyclerView.Adapter<*>
    private var loadCount = 1

    /** Wraps the adapter set on `adapter` and loads the ads. */
    fun initAds() {
        wrap(adapter)
        // The listener only ever gets onAdLoaded here, since nothing can fail; the SDK's
        // AdListener also has onAdFailedToLoad for failed loads.
        loadAds { listener?.onAdLoaded() }
    }

    fun setLoadCount(count: Int) {
        loadCount = count
    }

    fun pauseAds() {}

    fun resumeAds() {}

    inner class AdData {
        private var items: AdItems = AdItems(mutableListOf())
        val adItems: AdItems
            get() = items
        val tags: MutableSet<String> = LinkedHashSet()
        val fetchedAds: MutableList<Any> = ArrayList()

        fun setAdItems(list: List<AdItem>?) {
            items = AdItems(list?.toMutableList() ?: mutableListOf())
        }

        fun destroyAllAds() = clearAds()

        fun getFetchedAdsCount(): Int = loadedAds
    }

    class AdItems(private val list: MutableList<AdItem>) {
        fun size(): Int = list.size
        fun firstItem(): AdItem = list[0]
        fun clear() = list.clear()
    }
}
