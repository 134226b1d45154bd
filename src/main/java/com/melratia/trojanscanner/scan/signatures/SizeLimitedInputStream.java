/*
 * Requires a download stream to deliver exactly sizeLimit bytes. Going past the limit takes the
 * over-size path, and an end before the limit throws TransferInterruptedException. Errors from the
 * inner stream are mapped through interruption().
 */
package com.melratia.trojanscanner.scan.signatures;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import app.billing.TaskDispatcher;

/** Applies byte-accurate limits and threads cooperative cancellation into one blocking stream. */
public final class SizeLimitedInputStream extends FilterInputStream {
    public final long sizeLimit; public final TransferSession guard; public long bytesRead;
    public SizeLimitedInputStream(final InputStream in, final long sizeLimit, final TransferSession guard) { super(in); this.sizeLimit = sizeLimit; this.guard = guard; }
    @Override public int read() throws IOException {
        // Checked before every read, so cancellation through thread interruption or the
        // TransferSession guard takes effect at the next call.
        if (Thread.currentThread().isInterrupted() || !guard.isEnabled()) throw new NetworkUnavailableException();
        final int value; try { value = in.read(); } catch (final IOException error) { throw interruption(error); }
        // For example, with sizeLimit 100 the 101st byte makes bytesRead 101 and takes the
        // over-size path.
        final int n = value < 0 ? 0 : 1; if (n > 0 && (bytesRead += n) > sizeLimit) { TaskDispatcher.throwIoMessage("Signature download exceeds declared size"); return 0; }
        // With sizeLimit 100, an end of stream after 60 bytes counts as incomplete, while an end
        // at exactly 100 returns -1 normally.
        if (value < 0 && bytesRead < sizeLimit) throw new TransferInterruptedException(new EOFException("Incomplete definitions download"));
        return value;
    }
    @Override public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        if (Thread.currentThread().isInterrupted() || !guard.isEnabled()) throw new NetworkUnavailableException();
        final int value; try { value = in.read(buffer, offset, length); } catch (final IOException error) { throw interruption(error); }
        // A zero-byte read leaves bytesRead unchanged and is returned as is.
        if (value > 0 && (bytesRead += value) > sizeLimit) { TaskDispatcher.throwIoMessage("Signature download exceeds declared size"); return 0; }
        if (value < 0 && bytesRead < sizeLimit) throw new TransferInterruptedException(new EOFException("Incomplete definitions download"));
        return value;
    }
    private IOException interruption(final IOException error) {
        // Plain I/O errors, socket timeouts and protocol errors before the limit are wrapped. SSL
        // errors, other interrupted-I/O errors and protocol errors at or past the limit are
        // returned unchanged.
        return error instanceof ProtocolException && bytesRead < sizeLimit || !(error instanceof SSLException || error instanceof ProtocolException || error instanceof InterruptedIOException) || error instanceof SocketTimeoutException ? new TransferInterruptedException(error) : error;
    }
}
