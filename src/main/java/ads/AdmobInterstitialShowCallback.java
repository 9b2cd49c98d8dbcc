package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.util.AppUtils;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

/**
 * Reports a shown AdMob interstitial of a detail screen (kind 0 EntryDetailActivity, 1
 * EntryDetailsActivity) through the preference events on_interstitial_ad_opened / _closed /
 * _failed, which the screens' PrefChangeDispatcher acts on; the used ad is dropped.
 */
public final class AdmobInterstitialShowCallback extends FullScreenContentCallback {
    public final Activity host;
    public final int kind;

    public AdmobInterstitialShowCallback(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        clearAd();
        AppUtils.onInterstitialDisplayed(host);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        clearAd();
        AppUtils.onInterstitialClosed(host);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        clearAd();
        AppUtils.notifyInterstitialAdFailed(host);
    }

    private void clearAd() {
        if (kind == 0) {
            ((EntryDetailActivity) host).admobInterstitial = null;
        } else {
            ((EntryDetailsActivity) host).admobInterstitial = null;
        }
    }
}
