package ads

import com.google.android.gms.ads.AdSize

/**
 * Stand-in for the admobadapter list-ad library's BannerAdPreset (not served by any registry),
 * under the name EntryListFragment2 uses: a banner unit id and size.
 */
class AdItem(var unitId: String? = null, var adSize: AdSize? = null)
