/*
 * Only the failure callback is overridden; successful loads and all other events keep AdListener's
 * empty defaults.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import feed.reader.app.R;

/**
 * AdMob native ad events of the article screen: a failed load hides the native ad container.
 */
public final class AdmobAdListener extends AdListener {
    public final Activity activity;

    public AdmobAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        View container = activity.findViewById(R.id.native_ad_container);
        // findViewById gives null when the current layout has no such view, and then the failure
        // is ignored.
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
