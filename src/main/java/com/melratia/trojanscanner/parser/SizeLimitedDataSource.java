/*
 * Wraps an apksig DataSource so that signature reads check for cancellation and stay bounded: feed
 * validates the range and delivers it in 1 MiB pieces, while getByteBuffer and copyTo refuse
 * lengths over 16 MiB. The size comes from the wrapped source, and slices are wrapped again.
 */
package com.melratia.trojanscanner.parser;

import app.jalrovan.ApkSplitInspector;
import com.android.apksig.util.DataSink;
import com.android.apksig.util.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class SizeLimitedDataSource implements DataSource {
    public final DataSource delegate;

    public SizeLimitedDataSource(DataSource source) {
        this.delegate = source;
    }

    @Override
    public final DataSource slice(long offset, long length) {
        // Wrapping the slice keeps these checks on reads made through it.
        return new SizeLimitedDataSource(this.delegate.slice(offset, length));
    }

    // reads the range in chunks of at most 1 MiB, checking for cancellation before each
    @Override
    public final void feed(long offset, long length, DataSink sink) throws IOException {
        // Compares against size minus offset rather than adding offset and length, so huge values
        // cannot overflow; with size 100, offset 90 and length 20 the read is rejected.
        if (!(offset < 0L) && !(length < 0L) && !(length > this.delegate.size() - offset)) {
            while (length > 0L) {
                ApkSplitInspector.checkInspectionCancelled();
                long chunkLength = Math.min(length, 0x100000L);
                this.delegate.feed(offset, chunkLength, sink);
                offset += chunkLength;
                length -= chunkLength;
            }
            return;
        }
        throw new IOException("Invalid APK signature read range");
    }

    @Override
    public final ByteBuffer getByteBuffer(long offset, int length) throws IOException {
        ApkSplitInspector.checkInspectionCancelled();
        // A length of zero is allowed; anything above 16 MiB is refused before the delegate is
        // called.
        if (length < 0 || length > 0x1000000) {
            throw new IOException("APK signature metadata too large");
        }
        return this.delegate.getByteBuffer(offset, length);
    }

    @Override
    public final void copyTo(long offset, int length, ByteBuffer byteBuffer) throws IOException {
        ApkSplitInspector.checkInspectionCancelled();
        if (length < 0 || length > 0x1000000) {
            throw new IOException("APK signature metadata too large");
        }
        this.delegate.copyTo(offset, length, byteBuffer);
    }

    @Override
    public final long size() {
        return this.delegate.size();
    }
}
