/*
 * Places a newly loaded AdMob native ad into the fragment's layout. The ad is first checked
 * against the screen's lifetime, then swapped with any ad the fragment already owns, bound into an
 * inflated NativeAdView, and set as the container's only child. The fragment's nativeAd field is
 * the single owner of the live ad, so each replacement destroys the ad before it.
 */
package ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ui.entries.EntryDetailFragment;
import app.util.AdBannerLoader;
import feed.reader.app.R;

/**
 * Shows a loaded AdMob native ad in the article's native ad container (kind 10: EntryDetailFragment,
 * which keeps the ad to destroy it later). An ad that arrives after the screen is gone is destroyed.
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final Fragment fragment;
    public final Activity activity;
    public final View view;
    public final int kind;

    public NativeAdLoadedListener(Fragment fragment, Activity activity, View view, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // While the ad loaded, either the activity was destroyed or the fragment was detached.
        // Nothing is left to show the ad, so it is destroyed here to release it.
        if (activity.isDestroyed() || !fragment.isAdded()) {
            ad.destroy();
            return;
        }
        EntryDetailFragment detailFragment = (EntryDetailFragment) fragment;
        if (detailFragment.nativeAd != null) {
            // The previous ad is destroyed before the field is overwritten, because otherwise it
            // would be lost without ever being released.
            detailFragment.nativeAd.destroy();
        }
        detailFragment.nativeAd = ad;
        RelativeLayout container = view.findViewById(R.id.native_ad_container);
        // The view is inflated with the container as its parent but not attached, so its layout
        // params suit the RelativeLayout. The removeAllViews call below then leaves it as the only
        // child.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.list_item_native_ad, container, false);
        AdBannerLoader.bindNativeAd(ad, adView);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
