package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

/**
 * Stand-in for Audience Network's InterstitialAd: loadAd reports loaded on the main looper; show
 * reports displayed, then dismissed, without showing anything.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (config.listener != null) config.listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** true when a loaded ad is shown. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        InterstitialAdListener listener = lastListener;
        Handler main = new Handler(Looper.getMainLooper());
        // Nothing is shown: displayed and dismissed are posted back to back, to the listener of
        // the last built config; the SDK shows a full-screen ad and reports dismissed when the
        // user closes it.
        main.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
            main.post(() -> {
                if (listener != null) listener.onInterstitialDismissed(this);
            });
        });
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
    }

    private InterstitialAdListener lastListener;

    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> flags) {
            // Flags are ignored.
            return this;
        }

        public InterstitialLoadAdConfig build() {
            lastListener = listener;
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
