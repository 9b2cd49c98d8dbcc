package admobadapter

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import placement.AdPlacementConfig

/**
 * Common part of the list-ad library stand-ins (admobadapter's AdmobRecyclerAdapterWrapper and
 * AdmobBannerRecyclerAdapterWrapper): wraps the source adapter and puts a plain placeholder ad row
 * at each ad position; ads "load" on the main looper.
 */
abstract class AdWrapperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var placement = AdPlacementConfig()
    protected var source: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /** The number of loaded ads. */
    var loadedAds = 0
        protected set
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun wrap(adapter: RecyclerView.Adapter<*>?) {
        source?.unregisterAdapterDataObserver(observer)
        source = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        source?.registerAdapterDataObserver(observer)
        notifyDataSetChanged()
    }

    /** Loads up to the placement's limit of ads on the main looper; calls back after the change. */
    protected fun loadAds(onLoaded: () -> Unit = {}) {
        Handler(Looper.getMainLooper()).post {
            // Ads count as loaded at once, placement.adsLimit of them, with no request and no
            // failure; the library fetches them from AdMob first.
            loadedAds = placement.adsLimit
            notifyDataSetChanged()
            onLoaded()
        }
    }

    protected fun clearAds() {
        loadedAds = 0
        notifyDataSetChanged()
    }

    private fun sourceCount() = source?.itemCount ?: 0

    override fun getItemCount(): Int = sourceCount() + placement.adsShown(loadedAds, sourceCount())

    override fun getItemViewType(position: Int): Int =
        if (placement.isAdPosition(position, loadedAds, sourceCount())) AD_VIEW_TYPE
        else source!!.getItemViewType(placement.getOriginalPosition(position, loadedAds, sourceCount()))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != AD_VIEW_TYPE) return source!!.onCreateViewHolder(parent, viewType)
        // Ad rows are a grey 100 dp text reading "Ad" and are never bound, where the library shows
        // a real ad view.
        val view = TextView(parent.context)
        view.text = "Ad"
        view.gravity = Gravity.CENTER
        view.setBackgroundColor(Color.LTGRAY)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (100 * parent.resources.displayMetrics.density).toInt())
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType != AD_VIEW_TYPE) {
            source!!.onBindViewHolder(holder, placement.getOriginalPosition(position, loadedAds, sourceCount()))
        }
    }

    companion object {
        const val AD_VIEW_TYPE = 0x0ad0ad
    }
}
