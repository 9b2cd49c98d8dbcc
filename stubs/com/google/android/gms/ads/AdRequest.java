package com.google.android.gms.ads;

/** Stand-in for AdMob's AdRequest (not served by any registry): an empty request. */
public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
