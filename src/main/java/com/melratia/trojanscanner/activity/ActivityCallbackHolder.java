/*
 * Immutable bundle of a scan activity holder, a value, an integer code and a listener, passed
 * around as one MainScanActivity.ResultMarker.
 */
package com.melratia.trojanscanner.activity;

import app.scan5.ObjectHolder;

public final class ActivityCallbackHolder implements MainScanActivity.ResultMarker {
    public final ScanActivityHolder activity;
    public final Object value;
    public final int code;
    public final ObjectHolder listener;

    public ActivityCallbackHolder(
            ScanActivityHolder activity,
            Object value,
            int code,
            ObjectHolder listener) {
        this.activity = activity;
        this.value = value;
        this.code = code;
        this.listener = listener;
    }
}
