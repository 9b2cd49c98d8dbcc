/*
 * A Source that is also a ReadableByteChannel, adding typed reads of bytes, numbers, strings and
 * lines, plus a stream view, skip and require. The methods declaring EOFException use it for input
 * that ends before the requested count of bytes.
 */
package app.io;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    byte readByte() throws EOFException;
    short readShort() throws EOFException;
    int readInt() throws EOFException;
    void require(long byteCount) throws EOFException;
    InputStream inputStream();
    TableObservableQuery readByteString(long byteCount) throws EOFException;
    String readUtf8(long byteCount) throws EOFException;
    long readDecimalLong() throws EOFException;
    String readString(Charset charset);
    int select(ByteStringList options);
    void skip(long byteCount) throws EOFException;
    String readUtf8Line() throws EOFException;
    long readAll(CardViewHolder sink);
}
