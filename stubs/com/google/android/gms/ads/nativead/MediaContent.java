package com.google.android.gms.ads.nativead;

/** Stand-in for AdMob's MediaContent: no media. */
public final class MediaContent {
}
