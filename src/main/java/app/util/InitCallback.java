package app.util;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

import app.config.ConfigException;
import app.config.ConfigUpdateListener;
import app.config.RemoteConfig;
import app.task2.TaskContinuation;

public final class InitCallback implements ConfigUpdateListener {
    public final RemoteConfig config;
    public final Context context;

    public InitCallback(RemoteConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    @Override
    public final void onError(ConfigException remoteConfigError) {}

    @Override
    public final void onTasksComplete() {
    var fetched = this.config.fetchedCache.get();
    var activated = this.config.activatedCache.get();
    // whenAllComplete waits for both tasks whether they succeed or fail. The continuation runs on
    // the config executor, and its outcome goes to a type 2 completion listener.
    Tasks.whenAllComplete(fetched, activated).continueWithTask(this.config.executor, new TaskContinuation(this.config, fetched, activated, 5)).addOnCompleteListener(new ContextCompletionListener(context, 2));
}
}
