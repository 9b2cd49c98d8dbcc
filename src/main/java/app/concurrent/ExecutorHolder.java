/*
 * Creates one fixed thread pool when constructed. Tasks beyond the thread count wait in the pool's
 * queue until a thread is free.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a fixed pool of background threads for a screen or view model. The pool is reached as
 * executor or service; both name the same ExecutorService.
 */
public final class ExecutorHolder {
    public final ExecutorService executor;
    public final ExecutorService service;

    public ExecutorHolder(int threads) {
        // threads must be positive, or newFixedThreadPool throws IllegalArgumentException.
        executor = Executors.newFixedThreadPool(threads);
        service = executor;
    }
}
