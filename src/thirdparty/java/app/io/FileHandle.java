/*
 * Shares one RandomAccessFile among readers and sources. A ReentrantLock guards the closed flag
 * and openCount, while the file calls themselves run under the object's monitor. Each newReader or
 * newSource call raises openCount, and close marks the handle closed but closes the file only when
 * openCount is zero at that moment. After close, size, flush, newReader and newSource throw
 * IllegalStateException.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable {

    public final boolean readWrite;
    public final RandomAccessFile file;
    /**
     * Number of readers and sources handed out; close keeps the file open while this is nonzero.
     */
    public int openCount;
    public final ReentrantLock lock;
    public boolean closed;

    public FileHandle(boolean readWrite, RandomAccessFile file) {
        this.readWrite = readWrite;
        this.lock = new ReentrantLock();
        this.file = file;
    }

    public final long size() throws IOException {
        ReentrantLock lock = this.lock;
        lock.lock();

        long length;
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            lock.unlock();
        }

        synchronized (this) {
            length = this.file.length();
        }

        return length;
    }

    public static final FileHandleReader newReader(FileHandle handle) {
        // newReader needs readWrite to be true, like flush, and without it throws before touching
        // the lock.
        if (!handle.readWrite) {
            throw (new IllegalStateException("file handle is read-only"));
        } else {
            ReentrantLock lock = handle.lock;
            lock.lock();

            try {
                if (handle.closed) {
                    throw (new IllegalStateException("closed"));
                }

                // The count is raised under the lock in the same step as the closed check, so a
                // concurrent close either sees it and leaves the file open, or runs first and
                // makes this call throw.
                ++handle.openCount;
            } finally {
                lock.unlock();
            }

            return new FileHandleReader(handle);
        }
    }

    public final DatabaseHolder newSource(long startAt) {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (this.closed) {
                throw (new IllegalStateException("closed"));
            }

            ++this.openCount;
        } finally {
            lock.unlock();
        }

        return new DatabaseHolder(this, startAt);
    }

    public final void flush() {
        if (!this.readWrite) {
            throw (new IllegalStateException("file handle is read-only"));
        } else {
            ReentrantLock lock = this.lock;
            lock.lock();

            try {
                if (this.closed) {
                    throw (new IllegalStateException("closed"));
                }
            } finally {
                lock.unlock();
            }

            synchronized (this) {
                try {
                    // sync forces the descriptor's buffered changes out to the storage device; its
                    // IOException leaves through sneakyThrow without being declared.
                    this.file.getFD().sync();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }

        }
    }

    @Override
    public final void close() {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (this.closed) {
                // A second close returns at once and does nothing.
                return;
            }

            this.closed = true;
            if (this.openCount != 0) {
                return;
            }
        } finally {
            lock.unlock();
        }

        synchronized (this) {
            try {
                this.file.close();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
