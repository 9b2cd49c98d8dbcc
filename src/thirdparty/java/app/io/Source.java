/*
 * Byte origin: read takes a buffer and a byte count and returns a long, and timeout gives the
 * source's timeout.
 */
package app.io;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(CardViewHolder sink, long byteCount);
    Timeout timeout();

}
