/*
 * Guards one metadata request so that whichever of close() or finish() runs first marks the task
 * closed and releases the callback and call. Any later finish returns early. A success output runs
 * inside the lock, while call cancellation and the callback run outside it.
 */
package com.melratia.trojanscanner.scan.signatures;


public final class SignatureUpdateTask implements SignatureDefinitions.CloseableHandle {
    public boolean closed; public okhttp3.Call handle; public SignatureCallback callback;
    public final synchronized boolean isOpen() { return !closed; }
    @Override public final void close() { final okhttp3.Call value; synchronized(this){closed=true; callback=null; value=handle; handle=null;} if(value!=null) value.cancel(); }
    public final void finish(final Runnable output, final boolean success, final boolean updateAvailable) {
        final SignatureCallback c; final okhttp3.Call value;
        synchronized(this){if(closed) return; if(success) output.run(); c=callback; callback=null; value=handle; handle=null; closed=true;}
        if(!success&&value!=null) value.cancel(); if(c!=null){if(success)c.onFinished(updateAvailable);else c.onFailed();}
    }
}
