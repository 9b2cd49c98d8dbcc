/*
 * Forwards player events from the page's script to the player activity on the main thread. Each
 * event is wrapped, together with the activity, in a PendingTask.
 */
package player;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.scheduling.PendingTask;

import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

import java.lang.ref.WeakReference;

/**
 * The player page's bridge (JS name MyJsInterface): each player event is handed to the activity on
 * the main thread as PendingTask kind 2 (state -100 an error, 0 and 1 player states).
 */
public class JsBridge {
    /**
     * The activity is held weakly, so the page keeping this bridge does not keep a closed activity
     * alive. Once the activity is collected, events are dropped.
     */
    public final WeakReference<YoutubePlayerFsActivity> activityRef;

    public JsBridge(YoutubePlayerFsActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void notifyUI(int state, String error) {
        YoutubePlayerFsActivity activity = activityRef.get();
        if (activity != null) {
            // WebView runs script-interface methods on a background thread, so the task is posted
            // to the main looper instead of run here.
            new Handler(Looper.getMainLooper()).post(new PendingTask(this, state, error, activity, 2));
        }
    }
}
