/*
 * Creates threads through a PlainThreadFactory, first wrapping each runnable in a RunnableTask,
 * then naming the thread from the factory name plus a running counter.
 */
package app.concurrent2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.work.RunnableTask;

public final class NamedThreadFactory implements ThreadFactory {

    public final String name;
    public final PlainThreadFactory factory;
    public final ExecutorDefaults policy;
    public final AtomicInteger threadCount;
    public final boolean daemon;

    public NamedThreadFactory(PlainThreadFactory factory, String name, boolean daemon) {
        this.threadCount = new AtomicInteger();
        this.factory = factory;
        this.name = name;
        this.policy = ExecutorDefaults.DEFAULT;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Runnable wrapped = new RunnableTask(3, this, r, false);
        Thread result = factory.newThread(wrapped);
        // getAndIncrement gives each call a distinct number starting at 0, even when calls run
        // concurrently. With the name "disk", the threads are named glide-disk-thread-0, then
        // glide-disk-thread-1, and so on.
        result.setName("glide-" + name + "-thread-" + threadCount.getAndIncrement());
        return result;
    }

}
