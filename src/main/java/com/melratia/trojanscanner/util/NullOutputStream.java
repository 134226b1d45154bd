/*
 * Output stream that discards every byte; stringMd5 uses it so written data reaches only the
 * digest.
 */
package com.melratia.trojanscanner.util;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] buf, int off, int len) {
    }
}
