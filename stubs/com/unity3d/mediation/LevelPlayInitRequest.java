package com.unity3d.mediation;

/** Stand-in for Unity LevelPlay's LevelPlayInitRequest. */
public final class LevelPlayInitRequest {
    LevelPlayInitRequest() {
    }

    public static final class Builder {
        /**
         * The app key is dropped here; the real builder keeps it for LevelPlay's initialisation.
         */
        public Builder(String appKey) {
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest();
        }
    }
}
