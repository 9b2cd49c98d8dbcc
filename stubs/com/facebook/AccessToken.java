package com.facebook;

/** Stand-in for the Facebook core SDK's AccessToken: nobody is ever signed in. */
public final class AccessToken {
    private AccessToken() {
    }

    public static boolean isCurrentAccessTokenActive() {
        // Always false here; the SDK returns true while an unexpired current token exists.
        return false;
    }
}
