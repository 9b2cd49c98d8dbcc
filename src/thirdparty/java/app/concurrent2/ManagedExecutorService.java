/*
 * Wraps a ThreadPoolExecutor and forwards every ExecutorService call and toString to it unchanged.
 * It also implements AutoCloseable, so it can be used in try-with-resources. close() shuts the
 * pool down and blocks until the pool terminates, and it escalates to shutdownNow() on the first
 * interrupt.
 */
package app.concurrent2;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ManagedExecutorService implements ExecutorService, AutoCloseable {
    public static volatile int count;
    /**
     * All scheduling, queuing and thread state live in this pool; the wrapper keeps no task state
     * of its own.
     */
    public final ThreadPoolExecutor delegate;
    /**
     * Ten seconds converts to 10000 milliseconds.
     */
    public static final long TERMINATION_WAIT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    public ManagedExecutorService(ThreadPoolExecutor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void execute(Runnable command) {
        delegate.execute(command);
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final Future submit(Runnable task) {
        return delegate.submit(task);
    }

    @Override
    public final List invokeAll(Collection tasks) throws InterruptedException {
        return delegate.invokeAll(tasks);
    }

    @Override
    public final Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(tasks);
    }

    @Override
    public final Future submit(Callable task) {
        return this.delegate.submit(task);
    }

    @Override
    public final Future submit(Runnable task, Object result) {
        return this.delegate.submit(task, result);
    }

    @Override
    public final List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    /**
     * Shuts down and waits until all tasks have finished.
     * If interrupted while waiting, cancels the running tasks and restores the interrupt flag.
     */
    @Override
    public final void close() {
        if ((Object) this != ForkJoinPool.commonPool()) {
            // If the pool has already terminated, close() returns at once and skips both shutdown
            // and the wait.
            var isTerminated = delegate.isTerminated();
            if (!isTerminated) {
                var interrupted = false;
                // shutdown() rejects new submissions but lets queued and running tasks finish, and
                // the loop below waits for them.
                this.shutdown();
                while (!isTerminated) {
                    try {
                        // Each wait lasts up to one day. If it returns false because the pool is
                        // still running, the loop waits again, so close() can block for as long as
                        // tasks keep running.
                        isTerminated = delegate.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // Must wait until all tasks terminate.
                        if (!interrupted) {
                            // Only the first interrupt escalates to shutdownNow(), which
                            // interrupts running tasks and drops queued ones. Later interrupts
                            // just resume the wait.
                            shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // The catch consumed the interrupt, so it is set again here for the caller to
                    // see after close() returns.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
