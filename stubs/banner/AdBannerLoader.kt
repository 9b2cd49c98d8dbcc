package banner

import android.app.Activity
import ads.AdListBuilder

/**
 * Stand-in for the admobadapter list-ad library's AdmobFetcherBanner (not served by any
 * registry), under the name EntryListFragment2 uses: gives the builder its context.
 */
class AdBannerLoader(builder: AdListBuilder, activity: Activity) {
    init {
        builder.context = activity
    }
}
