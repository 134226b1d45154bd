/*
 * Listener event carrying a kind and a value, both passed unchanged to onProgressUpdate when
 * dispatched.
 */
package com.melratia.trojanscanner.processor;

import app.scan3.ScanListener;

public final class ProgressEventAction implements ScanEventAction {

    public final int kind;
    public final int value;

    public ProgressEventAction(int result, int current) {
        this.kind = result;
        this.value = current;
    }

    @Override
    public void dispatch(ScanListener listener) {
        listener.onProgressUpdate(kind, value);
    }
}
