/*
 * Follows one shown AdMob interstitial until it opens, closes or fails to show. On each of these
 * outcomes the ad field on host is cleared first, and then the matching event is raised for
 * shownOn. An interstitial object serves a single showing, so clearing it on every outcome means
 * the screen never keeps an ad that has already been used.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.util.AppUtils;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

/**
 * Reports a shown AdMob interstitial of a screen (kind 0 EntryDetailActivity, 1
 * EntryDetailsActivity, 2 YoutubeSearchActivity, 3 YoutubePlayerFsActivity, whose events go to
 * the activity that showed the ad) through the preference events on_interstitial_ad_opened / _closed /
 * _failed, which the screens' PrefChangeDispatcher acts on; the used ad is dropped.
 */
public final class AdmobInterstitialShowCallback extends FullScreenContentCallback {
    public final Activity host;
    public final int kind;
    public final Activity shownOn;

    public AdmobInterstitialShowCallback(Activity host, int kind) {
        this(host, host, kind);
    }

    /**
     * host is the activity whose field holds the ad and is cast by kind. shownOn is only passed to
     * AppUtils, so it can be a different activity from host, and the two-argument constructor
     * makes them the same.
     */
    public AdmobInterstitialShowCallback(Activity host, Activity shownOn, int kind) {
        this.host = host;
        this.shownOn = shownOn;
        this.kind = kind;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        clearAd();
        AppUtils.onInterstitialDisplayed(shownOn);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        clearAd();
        AppUtils.onInterstitialClosed(shownOn);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        clearAd();
        AppUtils.notifyInterstitialAdFailed(shownOn);
    }

    /**
     * Kinds 0, 2 and 3 each name their own activity, and every other kind, 1 included, falls to
     * EntryDetailsActivity. Each of the three events writes the same null, so clearing the field a
     * second time does no harm.
     */
    private void clearAd() {
        if (kind == 0) {
            ((EntryDetailActivity) host).admobInterstitial = null;
        } else if (kind == 2) {
            ((YoutubeSearchActivity) host).admobInterstitialAd = null;
        } else if (kind == 3) {
            ((YoutubePlayerFsActivity) host).admobInterstitial = null;
        } else {
            ((EntryDetailsActivity) host).admobInterstitial = null;
        }
    }
}
