/*
 * Listener event that hands its single stored int code to onProgress when dispatched.
 */
package com.melratia.trojanscanner.processor;

import app.scan3.ScanListener;

public final class ErrorEventAction implements ScanEventAction {

    public final int code;

    public ErrorEventAction(int result) {
        this.code = result;
    }

    @Override
    public void dispatch(ScanListener listener) {
        listener.onProgress(code);
    }
}
