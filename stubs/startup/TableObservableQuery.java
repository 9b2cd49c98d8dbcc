/*
 * Its start method accepts an application and does nothing.
 */
package startup;

import android.app.Application;

/**
 * Stand-in for the foreground hook that PeriodicSyncObserver.onStart calls: its body did not
 * survive in the recovered sources and nothing else shows its role, so it does nothing.
 */
public final class TableObservableQuery {

    public static void start(Application application) {
    }
}
