package com.ironsource.mediationsdk;

import android.app.Activity;

/** Stand-in for ironSource's IronSource: the lifecycle calls do nothing. */
public final class IronSource {
    private IronSource() {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
