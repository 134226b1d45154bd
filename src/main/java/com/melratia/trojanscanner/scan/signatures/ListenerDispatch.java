package com.melratia.trojanscanner.scan.signatures;

/**
 * kind 0 calls reportStarted, kind 1 calls reportProgress, and any other value calls reportFailure. value
 * is passed through unchanged.
 */
public final class ListenerDispatch implements ListenerAction {
    public final int kind; public final int value;
    public ListenerDispatch(final int value, final int which) { kind=which; this.value=value; }
    @Override public final void dispatch(final TransferListener listener) {
        switch(kind){ case 0: listener.reportStarted(value); return; case 1: listener.reportProgress(value); return; default: listener.reportFailure(value); return; }
    }
}
