/*
 * Audience Network banner listener whose callbacks all do nothing, so load, error, click and
 * impression events leave the banner container exactly as the caller set it.
 */
package app.util;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Listener of an Audience Network banner in the leaderboard (1) or banner (0) container, which the
 * caller has already shown.
 */
public final class FacebookBannerListener implements AdListener {
    public final int kind;

    public FacebookBannerListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
