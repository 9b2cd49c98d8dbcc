/*
 * Runs later on the activity's behalf. The kind is fixed at construction, and every value other
 * than 0 takes the finish path.
 */
package app.ui.details;

import app.util.AppUtils;

import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

/**
 * Delayed step of the entry pager screen: kind 0 loads the banners again once ads are no longer
 * hidden, kind 1 closes the screen after the interstitial that followed a back press.
 */
public final class DelayedFragmentTask implements Runnable {
    public final EntryDetailsActivity activity;
    public final int kind;

    public DelayedFragmentTask(EntryDetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A post that lands after the activity is destroyed or is finishing does nothing, so no
        // banner loads and finish is not called a second time.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (kind == 0) {
            if (!AppUtils.getPreferences(activity).getBoolean("is_temporary_hide_ad", false)) {
                activity.loadBanner();
            }
        } else {
            activity.finish();
        }
    }
}
