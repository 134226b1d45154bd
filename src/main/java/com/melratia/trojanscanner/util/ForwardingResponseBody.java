package com.melratia.trojanscanner.util;

import vd.o_2;

/**
 * Passes a() and k() through to the delegate, but q() returns the given source so reads go through
 * it.
 */
public final class ForwardingResponseBody extends okhttp3.ResponseBody {
    public final int kind;
    public final okhttp3.ResponseBody delegate;
    public final o_2 source;

    public ForwardingResponseBody(okhttp3.ResponseBody delegate, o_2 source, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.source = source;
    }

    @Override
    public final long a() {
        return delegate.a();
    }

    @Override
    public final okhttp3.MediaType k() {
        return delegate.k();
    }

    @Override
    public final okio.BufferedSource q() {
        return source;
    }
}
