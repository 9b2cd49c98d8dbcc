package com.ironsource.mediationsdk.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.ads.nativead.interfaces.LevelPlayNativeAdListener;

/** Stand-in for ironSource's LevelPlayNativeAd: loadAd reports loaded on the main looper. */
public class LevelPlayNativeAd {
    private LevelPlayNativeAdListener listener;

    LevelPlayNativeAd() {
    }

    public void setListener(LevelPlayNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded(this, new AdInfo());
        });
    }

    public void destroyAd() {
        listener = null;
    }

    public static final class Builder {
        /**
         * The name is ignored here; ironSource loads the ad for that placement.
         */
        public Builder withPlacementName(String placementName) {
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd();
        }
    }
}
