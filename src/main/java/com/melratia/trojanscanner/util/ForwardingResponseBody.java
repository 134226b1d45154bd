/*
 * Response body that keeps the original body's content length and media type but reads from a
 * substituted source, such as the counting source LoggingInterceptor installs.
 */
package com.melratia.trojanscanner.util;

public final class ForwardingResponseBody extends okhttp3.ResponseBody {
    /**
     * Stored as given; LoggingInterceptor passes 0.
     */
    public final int kind;
    public final okhttp3.ResponseBody delegate;
    public final okio.BufferedSource source;

    public ForwardingResponseBody(okhttp3.ResponseBody delegate, okio.BufferedSource source, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public final okhttp3.MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final okio.BufferedSource source() {
        return source;
    }
}
