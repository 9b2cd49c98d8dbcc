/*
 * Forwards Audience Network interstitial events to AppUtils. Load and error results go through the
 * stored context, while display and dismissal go through that same context cast to Activity.
 * Clicks and impressions are ignored.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener of an Audience Network interstitial: its events become the interstitial preference
 * events the screens listen to; the context is the activity that loads it.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {
    public final Context context;

    public FacebookInterstitialListener(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        AppUtils.notifyInterstitialAdFailed(context);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AppUtils.notifyInterstitialAdLoaded(context);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // The constructor must be given an Activity: any other Context fails this cast with
        // ClassCastException, here and again on dismissal.
        AppUtils.onInterstitialDisplayed((Activity) context);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        AppUtils.onInterstitialClosed((Activity) context);
    }
}
