package config;

/**
 * Stand-in for Firebase Remote Config's ConfigUpdateListener, with the members the app's code
 * implements: onTasksComplete() (the SDK's onUpdate) is called when a fetch brings changed values.
 */
public interface ConfigUpdateListener {
    void onTasksComplete();

    void onError(ConfigException error);
}
