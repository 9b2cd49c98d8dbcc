/*
 * One Thread class with three behaviours, fixed by the constructor used. A name alone gives the
 * timeout watchdog loop, a Runnable runs it at lowered priority, and a group with a name gives a
 * lowest-priority thread that only waits.
 */
package app.io;

import java.util.concurrent.locks.ReentrantLock;

public final class WorkerThread extends Thread {

    public final int mode;
    public WorkerThread(String name){
        super(name);
        this.mode = 0;

    }
    public WorkerThread(Runnable runnable) {
        super(runnable);
        this.mode = 1;
    }
    public WorkerThread(ThreadGroup group, String name) {
        super(group, name);
        this.mode = 2;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                // Fires timed-out nodes until the queue head is reached again.
                while (true) {
                    try {
                        // The lock is released before timedOut runs, so timeout callbacks never
                        // execute while it is held.
                        ReentrantLock lock = AsyncTimeout.lock;
                        lock.lock();

                        AsyncTimeout node;
                        try {
                            node = com.facebook.appevents.m_2.b();
                            // Getting the head back clears AsyncTimeout.head and ends the thread;
                            // the finally block still releases the lock on that return.
                            if (node == AsyncTimeout.head) {
                                AsyncTimeout.head = null;
                                return;
                            }
                        } finally {
                            lock.unlock();
                        }

                        if (node != null) {
                            node.timedOut();
                        }
                    } catch (InterruptedException e) {
                    }
                }
            case 1:{
                // Larger Android priority values mean lower priority, so 9 is below the default 0
                // and the 19 below is the lowest.
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            }
            default:{
                android.os.Process.setThreadPriority(19);
                synchronized (this){
                    while (true){
                        try {
                            // Waiting in a loop absorbs spurious wakeups; only an interrupt ends
                            // the thread.
                            this.wait();
                        }catch (java.lang.InterruptedException e){
                            break;
                        }
                    }
                }
                return;
            }
        }
    }
}
