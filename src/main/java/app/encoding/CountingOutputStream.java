/*
 * Output stream that discards every byte and only tallies how many were written, letting a caller
 * learn an encoding's size before writing it for real.
 */
package app.encoding;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public long count;

    @Override
    public void write(int b) {
        count += 1;
    }

    @Override
    public void write(byte[] b) {
        count += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // An invalid range fails here instead of inflating the count; the off + len < 0 test
        // catches int overflow of the sum.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        count += len;
    }
}
