/*
 * Reacts to a LevelPlay native ad's load result within the given view. A load replaces the native
 * ad container's children with a label and shows it, and a failed load hides the container.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

import feed.reader.app.R;

/**
 * LevelPlay native ad of the article screen: once loaded it fills the native ad container of the
 * given view; a failed load hides the container.
 */
public final class IronSourceNativeAdListener implements LevelPlayNativeAdListener {
    public final Activity activity;
    public final LevelPlayNativeAd nativeAd;
    public final View view;

    public IronSourceNativeAdListener(Activity activity, LevelPlayNativeAd nativeAd, View view) {
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.view = view;
    }

    @Override
    public void onAdLoaded(LevelPlayNativeAd ad, AdInfo info) {
        // Only the activity's state is checked. There is no comparison with the stored nativeAd,
        // so any ad reported to this listener fills the container.
        if (activity.isDestroyed()) {
            return;
        }
        RelativeLayout container = view.findViewById(R.id.native_ad_container);
        TextView label = new TextView(activity);
        label.setText(R.string.native_ad_label);
        // Removing the old children first means repeated loads still leave a single label.
        container.removeAllViews();
        container.addView(label);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoadFailed(LevelPlayNativeAd ad, IronSourceError error) {
        // This looks the container up through the stored view, not the ad, and runs even after the
        // activity is destroyed.
        view.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(LevelPlayNativeAd ad, AdInfo info) {
    }

    @Override
    public void onAdImpression(LevelPlayNativeAd ad, AdInfo info) {
    }
}
