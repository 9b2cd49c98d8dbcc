package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a fixed pool of background threads.
 */
public final class ExecutorHolder {
    public final ExecutorService executor;

    public ExecutorHolder(int threads) {
        this.executor = Executors.newFixedThreadPool(threads);
    }
}
