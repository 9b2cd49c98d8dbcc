/*
 * Runs deferred work on the main activity: kind 0 clears its delay flag, and any other kind
 * prepares and then loads ads.
 */
package app.ui.listeners;

import app.dispatch.PrefsNameHelper;

import android.content.Context;

import feed.reader.app.ui.activities.MainActivity;

public final class DelayedAdRunnable implements Runnable{

    public final MainActivity activity;

    public final int kind;

    public DelayedAdRunnable(MainActivity activity,int kind) {
        this.kind=kind; this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        switch (kind) {
            case 0: {
                mainActivity.isDelayActive = false;
                return;
            }
            default: {
                // Ads are loaded only while the activity is neither destroyed nor finishing, and
                // only if the stored is_temporary_hide_ad preference is false or absent.
                if (!mainActivity.isDestroyed() && !mainActivity.isFinishing() && !mainActivity.getSharedPreferences(PrefsNameHelper.getPrefsName(mainActivity), Context.MODE_PRIVATE).getBoolean("is_temporary_hide_ad", false)) {
                    mainActivity.prepareAds();
                    mainActivity.loadAds();
                }
                return;
            }
        }
    }
}
