package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/** Stand-in for Unity LevelPlay's LevelPlayInterstitialAdListener. */
public interface LevelPlayInterstitialAdListener {
    void onAdLoaded(LevelPlayAdInfo info);

    void onAdLoadFailed(LevelPlayAdError error);

    default void onAdDisplayed(LevelPlayAdInfo info) {
    }

    default void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo info) {
    }

    default void onAdClicked(LevelPlayAdInfo info) {
    }

    default void onAdClosed(LevelPlayAdInfo info) {
    }
}
