package com.facebook.ads;

/** Stand-in for Audience Network's Ad (not served by any registry). */
public interface Ad {
    String getPlacementId();

    void destroy();
}
