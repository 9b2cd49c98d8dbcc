/*
 * Stores the result of an AdMob interstitial load on the activity that asked for it, then raises
 * the loaded or failed event through AppUtils. The ad is stored before the event is sent, so code
 * that reacts to the loaded event already finds the field set. A failed load writes null, so the
 * screen keeps no earlier ad from a previous load.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.util.AppUtils;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

/**
 * Keeps a loaded AdMob interstitial on its screen (kind 0 EntryDetailActivity, 1
 * EntryDetailsActivity, 2 YoutubeSearchActivity) and announces the load or failure through the preference events.
 */
public final class AdmobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Activity host;
    public final int kind;

    public AdmobInterstitialLoadCallback(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        setAd(ad);
        AppUtils.notifyInterstitialAdLoaded(host);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        setAd(null);
        AppUtils.notifyInterstitialAdFailed(host);
    }

    /**
     * Kinds 0 and 2 name their own activity, and every other kind, 1 included, falls to
     * EntryDetailsActivity. The host must be an activity of the matching class, or the cast throws
     * ClassCastException.
     */
    private void setAd(InterstitialAd ad) {
        if (kind == 0) {
            ((EntryDetailActivity) host).admobInterstitial = ad;
        } else if (kind == 2) {
            ((YoutubeSearchActivity) host).admobInterstitialAd = ad;
        } else {
            ((EntryDetailsActivity) host).admobInterstitial = ad;
        }
    }
}
