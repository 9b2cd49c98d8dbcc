/*
 * Switches the host activity's window in and out of full screen when a web or video view reports a
 * change. On entry it copies the decor view's system UI flags, navigation bar color and requested
 * orientation into fields of the host activity chosen by kind. apply then sets the full-screen
 * flags. On exit, apply restores those saved values. The window change always happens before the
 * preference write.
 */
package callbacks;

import android.app.Activity;
import android.view.WindowManager;

import app.ui.base.FragmentCallback;
import app.util.AppUtils;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

/**
 * Full-screen video callback of the in-app browser (kind 27) and the YouTube player (kind 29):
 * saves the window's state on entering full screen and restores it on leaving. The
 * "is_temporary_hide_ad" preference follows the full-screen state, so the screens' preference
 * listeners swap the banners.
 */
public final class ChromeCallback implements FragmentCallback {

    public final int kind;
    public final Activity activity;

    public ChromeCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        // Every kind other than 27 takes the second branch, so the activity must then be a
        // YoutubePlayerFsActivity or the cast fails.
        if (kind == 27) {
            MyWebViewActivity host = (MyWebViewActivity) activity;
            // Values are saved only on entry. An exit reads the fields as last saved, so an exit
            // without a prior entry restores whatever those fields already held.
            if (isFullscreen) {
                host.savedSystemUiVisibility = host.getWindow().getDecorView().getSystemUiVisibility();
                host.savedNavigationBarColor = host.getWindow().getNavigationBarColor();
                host.savedOrientation = host.getRequestedOrientation();
            }
            apply(isFullscreen, host.savedSystemUiVisibility, host.savedNavigationBarColor, host.savedOrientation);
        } else {
            YoutubePlayerFsActivity host = (YoutubePlayerFsActivity) activity;
            if (isFullscreen) {
                host.systemUiFlags = host.getWindow().getDecorView().getSystemUiVisibility();
                host.savedNavigationBarColor = host.getWindow().getNavigationBarColor();
                host.requestedOrientation = host.getRequestedOrientation();
            }
            apply(isFullscreen, host.systemUiFlags, host.savedNavigationBarColor, host.requestedOrientation);
        }
        AppUtils.getPreferences(activity).edit().putBoolean("is_temporary_hide_ad", isFullscreen).apply();
    }

    private void apply(boolean isFullscreen, int systemUi, int navigationBarColor, int orientation) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // FLAG_FULLSCREEN hides the status bar and FLAG_KEEP_SCREEN_ON keeps the display awake;
        // both are always set and cleared together.
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        if (isFullscreen) {
            // The edited flags take effect through setAttributes, which is why it follows each
            // change.
            attributes.flags |= flags;
            activity.getWindow().setAttributes(attributes);
            activity.getWindow().setNavigationBarColor(0xff000000);
            // FULL_SENSOR lets the player rotate to any orientation, whatever the activity
            // requested before.
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            attributes.flags &= ~flags;
            activity.getWindow().setAttributes(attributes);
            // The system UI flags are restored here but never changed on entry; entering relies on
            // the window flags and AppUtils.applyFullscreen.
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUi);
            activity.getWindow().setNavigationBarColor(navigationBarColor);
            activity.setRequestedOrientation(orientation);
        }
        AppUtils.applyFullscreen(activity, isFullscreen);
    }
}
