/*
 * A Sink that is also a WritableByteChannel, exposing its buffer and write methods for raw bytes,
 * integers, strings and numbers in text form; each write returns the sink so calls chain.
 */
package app.io;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends
        Sink, WritableByteChannel {
    CardViewHolder buffer();
    BufferedSink write(byte[] source);
    BufferedSink write3(byte[] source, int byteCount);
    BufferedSink writeByte(int b);
    BufferedSink writeShort(int s);
    BufferedSink writeInt(int i);
    BufferedSink writeByteString(TableObservableQuery byteString);
    BufferedSink writeUtf8(String string);
    BufferedSink writeDecimalLong(long v);
    BufferedSink writeHexadecimalLong(long v);
    @Override
    void flush();
}
