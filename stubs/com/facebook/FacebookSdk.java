package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook core SDK's FacebookSdk (not served by any registry). */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** The application's context, as the running app knows it. */
    public static Context getApplicationContext() {
        try {
            // Works uninitialized here; the real SDK throws before initialization.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
