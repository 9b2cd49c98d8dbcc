package com.facebook.ads;

/** Stand-in for Audience Network's NativeAdListener. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
