package app.util;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import config.ConfigException;
import config.ConfigUpdateListener;
import config.RemoteConfig;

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
    // activate() makes the fetched values current, and its outcome goes to a type 2 completion
    // listener.
    ((Task) this.config.activate()).addOnCompleteListener(new ContextCompletionListener(context, 2));
}
}
