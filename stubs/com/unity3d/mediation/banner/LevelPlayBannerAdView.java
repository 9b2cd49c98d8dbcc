package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

/**
 * Stand-in for Unity LevelPlay's LevelPlayBannerAdView: a plain placeholder view of the ad size;
 * loadAd reports loaded, then displayed, to the listener on the main looper.
 */
public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final Config config;
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * No ad is requested: every load succeeds, so onAdLoadFailed is never called, unlike the real
     * view, which loads over the network and can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            LevelPlayAdSize size = config.adSize != null ? config.adSize : LevelPlayAdSize.BANNER;
            float density = getResources().getDisplayMetrics().density;
            addView(placeholder, new LayoutParams(Math.round(size.getWidth() * density),
                    Math.round(size.getHeight() * density)));
            LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
            if (listener != null) listener.onAdLoaded(info);
            if (listener != null) listener.onAdDisplayed(info);
        });
    }

    /**
     * Both refresh calls do nothing here, since no auto-refresh ever runs.
     */
    public void pauseAutoRefresh() {
    }

    public void resumeAutoRefresh() {
    }

    public void destroy() {
        removeAllViews();
    }

    public static final class Config {
        final LevelPlayAdSize adSize;

        Config(LevelPlayAdSize adSize) {
            this.adSize = adSize;
        }

        public static final class Builder {
            private LevelPlayAdSize adSize;

            public Builder setAdSize(LevelPlayAdSize adSize) {
                this.adSize = adSize;
                return this;
            }

            public Config build() {
                return new Config(adSize);
            }
        }
    }
}
