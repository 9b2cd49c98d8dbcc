/*
 * Runs one of three deferred steps on a MyWebViewActivity, chosen by the action number given at
 * construction. WebChromeProgressClient posts action 2 to end the refresh spinner once a page
 * finishes loading. Each step checks the activity's current state when it runs, since the activity
 * may have changed since the task was posted.
 */
package app.ui.listeners;

import app.util.AppUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import feed.reader.app.ui.activities.MyWebViewActivity;

/**
 * Posted task for {@link MyWebViewActivity}. Action 0 loads the banner ads, action 1 finishes
 * the activity, any other action stops the refresh indicator.
 */
public final class WebViewAction implements Runnable {

    public final int action;

    public final MyWebViewActivity activity;

    public WebViewAction(MyWebViewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int webViewActivity = this.action;
        MyWebViewActivity activity = this.activity;
        switch (webViewActivity) {
            case 0:
                final int flags = MyWebViewActivity.DEFAULT_FLAGS;
                // Banner loading is skipped for a destroyed or finishing activity, and also when
                // the is_temporary_hide_ad preference is true; a missing preference counts as
                // false.
                if (activity.isDestroyed() || activity.isFinishing() || AppUtils.getPreferences(activity).getBoolean("is_temporary_hide_ad", false)) {
                    return;
                }
                activity.loadBannerAds();
                return;
            case 1:
                int defaultFlags = MyWebViewActivity.DEFAULT_FLAGS;
                // The activity may already be closing by the time this runs, so finish is called
                // only while it is still live.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                activity.finish();
                return;
            // Any action other than 0 and 1, such as 2, lands here and stops the refresh spinner
            // if the layout exists.
            default:
                SwipeRefreshLayout swipeRefreshLayout = activity.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                return;
        }
    }
}
