/*
 * Builds the process-wide services once: a four-thread executor, the Room database running its
 * queries on it, and the repository holder wrapping that database. It starts two tasks whose
 * handles StartActivity.prepare waits on: the catalogue install and the remote config fetch. It
 * then registers the config update callback, the notification click handler, the ad network setup
 * and a lifecycle observer for the periodic sync. getRepository and repository return the same
 * holder.
 */
package feed.reader.app;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.adapter2.TaggedHolder;
import app.tasks.AdInitListener;
import app.tasks.NotificationClickHandler;
import app.tasks.PeriodicSyncObserver;
import app.concurrent.ExecutorHolder;
import app.util.AppUtils;
import app.util.InitCallback;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.tasks.Task;
import com.onesignal.OneSignal;

import config.RemoteConfig;

import feed.reader.app.db.AppDatabase;

import java.util.concurrent.Future;

/**
 * The application: owns the database and the repository over it.
 */
public class MyApplication extends Application {
    // Background threads for Room's queries and the first-start catalogue load.
    public ExecutorHolder executors;
    // The repository; its target is the AppDatabase.
    public TaggedHolder holder;
    // The first-start catalogue load; StartActivity.prepare waits for it.
    public Future<?> installTask;
    // The first remote config fetch; StartActivity.prepare waits for it too.
    public Task<?> configTask;

    @Override
    public void onCreate() {
        super.onCreate();
        executors = new ExecutorHolder(4);
        // The database has to exist before the holder wraps it and before the install task is
        // submitted.
        AppDatabase database = AppDatabase.create(this, executors);
        holder = new TaggedHolder(0, database);
        // Submitted to a worker so the first-start insert stays off the main thread. The Future is
        // kept so the launcher can block on it until the categories are in place.
        installTask = executors.executor.submit(() -> AppDatabase.install(this, database));
        // Remote config: fetched and activated now, and again whenever an update arrives.
        configTask = AppUtils.fetchRemoteConfig(this);
        RemoteConfig.getInstance().addOnConfigUpdateListener(new InitCallback(RemoteConfig.getInstance(), this));
        OneSignal.initWithContext(this, getString(R.string.onesignal_app_id));
        OneSignal.getNotifications().addClickListener(new NotificationClickHandler(this));
        AudienceNetworkAds.buildInitSettings(this).withInitListener(new AdInitListener()).initialize();
        // The periodic sync is scheduled when the app goes to the background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new PeriodicSyncObserver(this));
    }

    /**
     * Both accessors return the field set in onCreate, so they give null before it has run.
     */
    public TaggedHolder getRepository() {
        return holder;
    }

    // The name some callers use for getRepository.
    public TaggedHolder repository() {
        return holder;
    }
}
