package feed.reader.app;

import android.app.Application;

import app.adapter2.TaggedHolder;
import app.tasks.AdInitListener;
import app.concurrent.ExecutorHolder;

import com.facebook.ads.AudienceNetworkAds;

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

    @Override
    public void onCreate() {
        super.onCreate();
        executors = new ExecutorHolder(4);
        AppDatabase database = AppDatabase.create(this, executors);
        holder = new TaggedHolder(0, database);
        installTask = executors.executor.submit(() -> AppDatabase.install(this, database));
        AudienceNetworkAds.buildInitSettings(this).withInitListener(new AdInitListener()).initialize();
    }

    public TaggedHolder getRepository() {
        return holder;
    }

    // The callers name the one repository in several ways.
    public TaggedHolder repository() {
        return holder;
    }

    public TaggedHolder dataHolder() {
        return holder;
    }

    public TaggedHolder taggedHolder() {
        return holder;
    }

    public TaggedHolder getComponents() {
        return holder;
    }

    public TaggedHolder getRoomDatabase() {
        return holder;
    }

    public TaggedHolder getServices() {
        return holder;
    }

    public TaggedHolder databaseProvider() {
        return holder;
    }

    public TaggedHolder getDatabaseHolder() {
        return holder;
    }
}
