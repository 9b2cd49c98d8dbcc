package config;

/** Stand-in for Firebase Remote Config's FirebaseRemoteConfigException. */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
