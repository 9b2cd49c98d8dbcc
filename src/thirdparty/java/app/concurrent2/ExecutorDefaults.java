package app.concurrent2;

/**
 * Default policy handed to the thread factories.
 *
 */
public final class ExecutorDefaults {

    /**
     * Shared instance of the default policy.
     *
     */
    public static final ExecutorDefaults DEFAULT;

    static {
        // Created once at class initialization and shared by every factory.
        DEFAULT = new ExecutorDefaults();
    }
}
