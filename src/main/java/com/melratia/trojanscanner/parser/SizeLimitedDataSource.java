package com.melratia.trojanscanner.parser;

import app.billing.TaskDispatcher;
import app.jalrovan.ApkSplitInspector;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class SizeLimitedDataSource implements g3.b_2 {
    public final g3.b_2 delegate;

    public SizeLimitedDataSource(g3.b_2 source) {
        this.delegate = source;
    }

    /**
     * Sub-ranges are wrapped again, so the same limits and cancellation checks apply to them.
     */
    @Override
    public final g3.b_2 a(long offset, long length) {
        return new SizeLimitedDataSource(this.delegate.a(offset, length));
    }

    // reads the range in chunks of at most 1 MiB, checking for cancellation before each
    @Override
    public final void b(long offset, long length, g3.a_2 sink) throws IOException {
        // Rejects a negative offset or length, or a range past the end. Comparing against size
        // minus offset avoids overflow in offset plus length. A 2.5 MiB read is passed on as 1, 1
        // and 0.5 MiB.
        if (!(offset < 0L) && !(length < 0L) && !(length > this.delegate.size() - offset)) {
            while (length > 0L) {
                ApkSplitInspector.checkInspectionCancelled();
                long chunkLength = Math.min(length, 0x100000L);
                this.delegate.b(offset, chunkLength, sink);
                offset += chunkLength;
                length -= chunkLength;
            }
            return;
        }
        TaskDispatcher.throwIoMessage("Invalid APK signature read range");
    }

    @Override
    public final ByteBuffer c(long offset, int length) throws IOException {
        ApkSplitInspector.checkInspectionCancelled();
        // A single buffer may hold at most 16 MiB. A negative length is also rejected.
        if (length < 0 || length > 0x1000000) {
            TaskDispatcher.throwIoMessage("APK signature metadata too large");
            return null;
        }
        return this.delegate.c(offset, length);
    }

    @Override
    public final void d(long offset, int length, ByteBuffer byteBuffer) throws IOException {
        ApkSplitInspector.checkInspectionCancelled();
        if (length < 0 || length > 0x1000000) {
            TaskDispatcher.throwIoMessage("APK signature metadata too large");
            return;
        }
        this.delegate.d(offset, length, byteBuffer);
    }

    @Override
    public final long size() {
        return this.delegate.size();
    }
}
