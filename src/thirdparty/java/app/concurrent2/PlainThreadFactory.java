/*
 * Creates each thread as a WorkerThread that runs the given runnable, with no other setup.
 */
package app.concurrent2;

import java.util.concurrent.ThreadFactory;

import app.io.WorkerThread;

public final class PlainThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        return new WorkerThread(r);
    }

}
