/*
 * Builds the default preferences file name from the context's package name;
 * getDefaultPreferencesName returns exactly what getPrefsName returns, so the two always agree.
 */
package app.dispatch;

import android.content.Context;

/**
 * Names the app's default preferences file, the one AppUtils.getPreferences opens: the package
 * name followed by "_preferences", as androidx.preference names it.
 */
public final class PrefsNameHelper {

    private PrefsNameHelper() {
    }

    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static String getDefaultPreferencesName(Context context) {
        return getPrefsName(context);
    }
}
