/*
 * Receives the result of an interstitial ad load and hands it to the activity that asked for it.
 * Kind 0 targets the main activity, 1 the web view activity and any other value the full-screen
 * player activity, so the activity passed in must match kind. On success the loaded ad is stored
 * in that activity's admobInterstitial field, on failure the field is cleared, and in both cases
 * AppUtils is notified with the context.
 */
package app.ui.listeners;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import feed.reader.app.ui.activities.BaseActivity;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

public final class InterstitialAdCallback extends InterstitialAdLoadCallback {

    public final BaseActivity activity;
    public final Context context;
    public final int kind;

    /**
     * For kinds other than 0 the context must be an Activity, since it is cast to one before
     * notifying.
     */
    public InterstitialAdCallback(BaseActivity activity, Context context, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (kind) {
            case 0: {
                ((MainActivity)activity).admobInterstitial = null;
                AppUtils.notifyInterstitialAdFailed(context);
                return;
            }
            case 1: {
                ((MyWebViewActivity)activity).admobInterstitial = null;
                AppUtils.notifyInterstitialAdFailed((Activity)context);
                return;
            }
            default: {
                ((YoutubePlayerFsActivity)activity).admobInterstitial = null;
                AppUtils.notifyInterstitialAdFailed((Activity) context);
            }
        }
    }

    @Override
    public final void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        switch (kind) {
            case 0: {
                ((MainActivity) activity).admobInterstitial = ad;
                AppUtils.notifyInterstitialAdLoaded(context);
                return;
            }
            case 1: {
                ((MyWebViewActivity) activity).admobInterstitial = ad;
                AppUtils.notifyInterstitialAdLoaded((Activity) context);
                return;
            }
            default: {
                ((YoutubePlayerFsActivity) activity).admobInterstitial = ad;
                AppUtils.notifyInterstitialAdLoaded((Activity) context);
                return;
            }
        }
    }
}
