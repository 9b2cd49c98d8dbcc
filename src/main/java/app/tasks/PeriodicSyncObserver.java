/*
 * Keeps a static foreground flag in step with the observed lifecycle and schedules feed syncing
 * for when it stops. onStart raises the flag and starts TableObservableQuery with the application.
 * onStop clears the flag and enqueues a FeedPeriodicSyncWorker that needs a network connection, as
 * unique periodic work with the UPDATE policy, so each stop updates one schedule under one fixed
 * name instead of adding copies. onCreate, onResume and onDestroy do nothing.
 */
package app.tasks;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import config.RemoteConfig;

import feed.reader.app.MyApplication;
import feed.reader.app.service.feed.FeedPeriodicSyncWorker;

import java.util.concurrent.TimeUnit;

import startup.TableObservableQuery;

public final class PeriodicSyncObserver implements DefaultLifecycleObserver {

    public final MyApplication application;

    /**
     * Static, so it is shared by all instances and readable without one; only onStart and onStop
     * write it.
     */
    public static boolean inForeground;

    public PeriodicSyncObserver(MyApplication application)
    {
        super();
        this.application = application;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        inForeground = true;
        TableObservableQuery.start(application);
    }

    // reschedule the periodic sync when the app goes to the background
    @Override
    public final void onStop(LifecycleOwner owner) {
        inForeground = false;

        long intervalValueInMinutes = RemoteConfig.getInstance().getLong("app_sync_interval_in_minutes");

        // Remote values below WorkManager's 15-minute minimum, including zero and negatives, fall
        // back to 60, so 5 becomes 60 while 30 stays 30.
        if (intervalValueInMinutes < 15) {
            intervalValueInMinutes = 60;
        }

        long intervalInMS = TimeUnit.MINUTES.toMillis(intervalValueInMinutes);

        if (intervalInMS < 900000)
            intervalValueInMinutes = TimeUnit.MILLISECONDS.toMinutes(900000);

        // add workrequest with new interval to WorkManager
        // interval and flex are both raised to at least 15 minutes by WorkManager itself
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(FeedPeriodicSyncWorker.class,
                intervalValueInMinutes, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag("tag_periodic_refresh_work")
                .build();

        // Enqueuing the periodic request
        WorkManager.getInstance(application).enqueueUniquePeriodicWork("periodic_refresh_work_name",
                ExistingPeriodicWorkPolicy.UPDATE, workRequest);
    }
}
