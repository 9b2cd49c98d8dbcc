/*
 * Reacts to one NativeAd's load result within the given view. A successful load replaces the
 * native ad container's children with a label and shows it, and an error hides the container. The
 * activity serves both as the lifecycle check and as the context for the new label.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import feed.reader.app.R;

/**
 * Audience Network native ad of the article screen: once loaded it fills the native ad container of
 * the given view; an error hides the container.
 */
public final class FacebookNativeAdListener implements NativeAdListener {
    public final Activity activity;
    public final NativeAd nativeAd;
    public final View view;

    public FacebookNativeAdListener(Activity activity, NativeAd nativeAd, View view) {
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.view = view;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A destroyed activity, or a callback for an ad other than the one this listener was built
        // for, leaves the views untouched.
        if (activity.isDestroyed() || ad != nativeAd) {
            return;
        }
        RelativeLayout container = view.findViewById(R.id.native_ad_container);
        TextView label = new TextView(activity);
        label.setText(R.string.native_ad_label);
        // Clearing first keeps repeated loads from stacking labels in the container.
        container.removeAllViews();
        container.addView(label);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Unlike onAdLoaded, this path runs whether or not the activity has been destroyed.
        view.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
