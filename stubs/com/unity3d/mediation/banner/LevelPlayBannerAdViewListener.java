package com.unity3d.mediation.banner;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/** Stand-in for Unity LevelPlay's LevelPlayBannerAdViewListener. */
public interface LevelPlayBannerAdViewListener {
    void onAdLoaded(LevelPlayAdInfo info);

    void onAdLoadFailed(LevelPlayAdError error);

    default void onAdDisplayed(LevelPlayAdInfo info) {
    }

    default void onAdDisplayFailed(LevelPlayAdInfo info, LevelPlayAdError error) {
    }

    default void onAdClicked(LevelPlayAdInfo info) {
    }

    default void onAdLeftApplication(LevelPlayAdInfo info) {
    }
}
