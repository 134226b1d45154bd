package com.melratia.trojanscanner.scan.signatures;

/**
 * kind 0 calls onStarted, kind 1 calls onBlockCompleted, and any other value calls onFailed. value
 * is passed through unchanged.
 */
public final class ListenerDispatch implements ListenerAction {
    public final int kind; public final int value;
    public ListenerDispatch(final int value, final int which) { kind=which; this.value=value; }
    @Override public final void dispatch(final TransferListener listener) {
        switch(kind){ case 0: listener.onStarted(value); return; case 1: listener.onBlockCompleted(value); return; default: listener.onFailed(value); return; }
    }
}
