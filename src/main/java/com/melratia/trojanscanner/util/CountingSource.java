/*
 * Wraps an OkHttp response body source, counting the bytes it delivers. When a read fails, it
 * rethrows the IOException wrapped with the host, label, status code, bytes read so far and
 * declared content length.
 */
package com.melratia.trojanscanner.util;

import java.io.IOException;

import app.scan.utils.ScanHelper;

public final class CountingSource extends okio.ForwardingSource {
    /**
     * Grows only on positive reads; end of stream (-1) leaves it unchanged.
     */
    public long bytesRead = 0;

    public final okhttp3.Response response;
    public final String label;

    public final okhttp3.ResponseBody responseBody;

    public CountingSource(okio.BufferedSource delegate, okhttp3.Response response,
                          String label, okhttp3.ResponseBody responseBody) {
        super(delegate);
        this.response = response;
        this.label = label;
        this.responseBody = responseBody;
    }

    @Override
    public final long read(okio.Buffer sink, long _byteCount) {
        try {
            try {
                // The superclass declares no checked exceptions; this lets the IOException be caught.
                if (false) {
                    throw (IOException) null;
                }
                // Asks the delegate for at most 8 KiB on each call, whatever byte count the caller
                // passed.
                long byteCount = super.read(sink, 8 * 1024);
                if (byteCount > 0) bytesRead += byteCount;
                return byteCount;
            } catch (IOException e) {
                throw ScanHelper.wrapNetworkFailure(response.request().url().host(),
                    label, "body", 1, response.code(),
                    bytesRead, responseBody.contentLength(), e);
            }
        } catch (Throwable throwable) {
            // The wrapped failure and any unchecked error leave unchanged through sneakyThrow, so
            // callers still see an IOException although read declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
