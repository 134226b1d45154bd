package com.melratia.trojanscanner.util;

import kd.g0_2;
import kd.r_2;
import vd.g_2;
import vd.o_2;

/**
 * Passes a() and k() through to the delegate, but q() returns the given source so reads go through
 * it.
 */
public final class ForwardingResponseBody extends g0_2 {
    public final int kind;
    public final g0_2 delegate;
    public final o_2 source;

    public ForwardingResponseBody(g0_2 delegate, o_2 source, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.source = source;
    }

    @Override
    public final long a() {
        return delegate.a();
    }

    @Override
    public final r_2 k() {
        return delegate.k();
    }

    @Override
    public final g_2 q() {
        return source;
    }
}
