/*
 * Listener event that reports a code together with a payload. Action type 0 casts the payload to
 * ApkInfo for onThreatFound; any other type casts it to String for onMessage.
 */
package com.melratia.trojanscanner.processor;

import app.apkinfo.ApkInfo;
import app.scan3.ScanListener;

public final class ResultEventAction implements ScanEventAction {

    public final int actionType;
    public final int code;
    public final Object payload;

    /**
     * Argument order differs from field order: result is stored as code, and the payload can be
     * either type.
     */
    public ResultEventAction(int result, int actionType, Object apkInfo) {
        this.actionType = actionType;
        this.code = result;
        this.payload = apkInfo;
    }

    @Override
    public void dispatch(ScanListener listener) {
        switch (actionType) {
            case 0: {
                ApkInfo info = (ApkInfo) payload;
                listener.onThreatFound(code, info);
                return;
            }
            default: {
                String message = (String) payload;
                listener.onMessage(code, message);
                return;
            }
        }
    }
}
