package com.unity3d.mediation;

/** Stand-in for Unity LevelPlay's LevelPlayAdInfo (not served by any registry). */
public final class LevelPlayAdInfo {
    private final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
