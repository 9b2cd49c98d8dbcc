package com.facebook.ads;

/** Stand-in for Audience Network's CacheFlag. */
public enum CacheFlag {
    NONE, ICON, IMAGE, VIDEO, ALL
}
