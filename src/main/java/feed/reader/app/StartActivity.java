/*
 * Posts TaskRunnable kind 0 to the decor view, so it runs once the window's view is attached. That
 * work can call prepare to block on the application's startup tasks. launch starts the whole flow
 * again from any context.
 */
package feed.reader.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.TaskRunnable;

import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

/**
 * The launcher: hands over to TaskRunnable kind 0, which prepares the app off the UI thread and
 * then routes to the home screen, the gate screen or a launchURL extra.
 */
public class StartActivity extends AppCompatActivity {

    // Read by the callers that relaunch the app; nothing sets it.
    public static int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().post(new TaskRunnable(0, this));
    }

    /**
     * Runs on a worker thread before the routing: waits until the first-start catalogue is in
     * the database, so the home screen finds its categories, and until the first remote config
     * fetch has ended, so the IP lookup and the routing read the fetched values.
     */
    public static void prepare(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        try {
            // Waits with no time limit for the catalogue load, then at most ten seconds for the
            // config fetch. If the load throws, the config wait is skipped too. Any failure or
            // timeout is caught, and prepare just returns, so the routing goes on with whatever
            // the database and config hold.
            app.installTask.get();
            Tasks.await(app.configTask, 10, TimeUnit.SECONDS);
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the app from its launcher again (from a notification or a background task).
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        // NEW_TASK is needed because the context may be an application or service context, which
        // cannot start an activity without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
