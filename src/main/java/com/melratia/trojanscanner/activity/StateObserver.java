/*
 * Live data observer whose kind selects the screen it updates. Kind 0 shows a new scan record on
 * the APK file screen and kind 1 refreshes that screen's update button. Any other kind asks the
 * main scan screen for a result refresh.
 */
package com.melratia.trojanscanner.activity;

import androidx.lifecycle.Observer;

import app.scan6.ScanRecord;

public final class StateObserver implements Observer {
    public final int kind;
    public final BaseThemedActivity owner;

    public StateObserver(BaseThemedActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                ApkFileActivity holder = (ApkFileActivity) owner;
                // The observed value must be a ScanRecord; any other type throws here.
                ScanRecord record = (ScanRecord) value;
                holder.showResult(record);
                break;
            }
            case 1: {
                ApkFileActivity holder = (ApkFileActivity) owner;
                // The observed value is ignored; only the change notification matters.
                holder.updateUpdateButton();
                break;
            }
            default: {
                MainScanActivity holder = (MainScanActivity) owner;
                holder.postResultRefresh();
                break;
            }
        }
    }
}
