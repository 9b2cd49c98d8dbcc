package com.google.android.gms.ads;

/** Stand-in for AdMob's VideoOptions. */
public final class VideoOptions {
    VideoOptions() {
    }

    public static final class Builder {
        /**
         * The value is ignored here.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
