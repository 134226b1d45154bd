/*
 * Listener event that passes a code and a scan snapshot to onItemRemoved for kind 0, or to
 * onItemFound for any other kind.
 */
package com.melratia.trojanscanner.processor;

import app.scan3.ScanListener;
import snapshot.ScanSnapshot;

public final class StateEventAction implements ScanEventAction {

    public final int kind;
    public final int code;
    public final ScanSnapshot status;

    /**
     * The constructor takes kind last and stores result as code.
     */
    public StateEventAction(int result, ScanSnapshot status, int kind) {
        this.kind = kind;
        this.code = result;
        this.status = status;
    }

    @Override
    public void dispatch(ScanListener listener) {
        switch (kind) {
            case 0: {
                listener.onItemRemoved(code, status);
                return;
            }
            default: {
                listener.onItemFound(code, status);
                return;
            }
        }
    }
}
