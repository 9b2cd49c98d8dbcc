/*
 * Holds a byte array together with a current position into it, starting at zero or at a given
 * offset.
 */
package app.util2;

public final class ByteBuffer2 {

    public final byte[] data;
    public int position;

    public ByteBuffer2(int n) {
        data = new byte[n];
        position = 0;
    }

    public ByteBuffer2(byte[] data, int position) {
        this.data = data;
        this.position = position;
    }

}
