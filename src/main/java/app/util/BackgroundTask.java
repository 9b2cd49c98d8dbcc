/*
 * Runs one job chosen by the int given at construction: a remote config sync, a download of a JSON
 * document into shared preferences, or a reset of the stored module versions followed by a module
 * reload from the app database. Exceptions in the download and reload jobs are caught and ignored,
 * so the caller never sees them.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

import config.RemoteConfig;
import okhttp3.Request;
import feed.reader.app.MyApplication;
import feed.reader.app.StartActivity;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.MainActivity;

import java.util.Objects;

/**
 * Runs one job picked by taskType. Values 0, 3 and 4 each select a job, and any other value launches
 * StartActivity.
 */
public final class BackgroundTask implements Runnable {
    public final int taskType;
    public final Context context;

    public BackgroundTask(Context context, int taskType) {
        this.taskType = taskType;
        this.context = context;
    }

    @Override
    public final void run() {
    switch (taskType) {
        case 0:
            AppUtils.syncRemoteConfig(context);
            break;
        case 3: // fetch the IP info JSON and store it in the preferences
            int startState = StartActivity.state;
            try {
                var client = AppUtils.newHttpClient(5L, 5L);
                client.dispatcher().setMaxRequests(1);
                var builder = new Request.Builder();
                var url = RemoteConfig.getInstance().getString("ip_api_json_url");
                // TextUtils.isEmpty covers both null and the empty string, so a missing or blank
                // config value falls back to the built-in address.
                if (TextUtils.isEmpty(url)) url = "http://ip-api.com/json/";
                builder.url(url);
                var request = builder.build();
                // execute() is synchronous: it blocks this thread until the response arrives or
                // the client's timeouts fail the call, and a failure lands in the catch below.
                var response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // A null body makes requireNonNull throw, and the catch absorbs it, so nothing
                    // is written.
                    var json = Objects.requireNonNull(response.body()).string();
                    // An empty body is not stored, which leaves any JSON saved earlier in place.
                    if (!TextUtils.isEmpty(json)) {
                        AppUtils.getPreferences(context).edit()
                                .putString("ip_api_json", json).apply();
                    }
                }
            } catch (Exception e) {

            }
            break;
        case 4: // clear the module versions and reload the modules
            try {
                AppUtils.getPreferences(context).edit()
                        .putString("module_feeds_json_version", "").apply();
                AppUtils.getPreferences(context).edit()
                        .putString("module_mav_json_version", "").apply();
                // The cast needs context to be the MyApplication instance. Any other Context
                // throws ClassCastException, which the catch swallows, so no reload happens even
                // though both version keys are already blanked.
                var app = (MyApplication) context;
                var services = app.getRepository();
                AppDatabase.reloadModules(context, (AppDatabase) services.target);
            } catch (Exception e) {

            }
            break;
        default:
            int mainState = MainActivity.state;
            StartActivity.launch(context);
            break;
    }
}

    /**
     * Always builds a type 0 task, so run() performs the remote config sync.
     */
    public BackgroundTask(Context context, Task task) {
        this.taskType = 0;
        this.context = context;
    }
}
