/*
 * Byte destination written from a buffer with a byte count; flush and close throw no checked
 * exceptions.
 */
package app.io;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    Timeout timeout();
    void write2(CardViewHolder source, long byteCount);
    @Override
    void flush();
    @Override
    void close();
}
