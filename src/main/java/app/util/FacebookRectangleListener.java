/*
 * Toggles one placeholder's visibility from the rectangle's load outcome. Each load or error sets
 * it again, overriding whatever state the caller left it in. Clicks and impressions change
 * nothing.
 */
package app.util;

import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Listener of an Audience Network rectangle: the placeholder container shows once the ad loads and
 * hides when it fails.
 */
public final class FacebookRectangleListener implements AdListener {
    public final RelativeLayout placeholder;

    public FacebookRectangleListener(RelativeLayout placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        placeholder.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        placeholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
