package nativeads

import androidx.recyclerview.widget.RecyclerView
import ads.AdListBuilder
import placement.AdPlacementConfig

/**
 * Stand-in for the admobadapter list-ad library's AdapterWrapperObserver (not served by any
 * registry), under the name EntryListFragment2 uses: a change of the source list is a change of
 * the wrapping list.
 */
class NativeAdAdapter(
    val builder: AdListBuilder,
    val placement: AdPlacementConfig,
    val adData: AdListBuilder.AdData,
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = builder.notifyDataSetChanged()
}
