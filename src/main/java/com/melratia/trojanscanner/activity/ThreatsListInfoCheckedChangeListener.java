/*
 * Saves switch changes on the threats database screen, chosen by kind. Kind 0 stores the update
 * setting, kind 1 stores the update network mode and schedules an initial update, and any other
 * kind saves the inspection schedule and schedules an inspection. Each case ignores changes while
 * the activity is refreshing or not started, and every kind except 0 also needs hasFeature. Each
 * saved change ends by refreshing the database views.
 */
package com.melratia.trojanscanner.activity;

import android.widget.CompoundButton;

import java.util.UUID;

import com.melratia.trojanscanner.pro.ScanSessionPrefs;

import app.scan2.DexPatternUtils;
import app.prefs.DownloadSettings;
import app.support.AppHelpers;
import app.scan.utils.CommonUtils;
import app.scan.utils.ScanHelper;

public final class ThreatsListInfoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ThreatsListInfoActivity activity;

    public ThreatsListInfoCheckedChangeListener(ThreatsListInfoActivity threatsListInfoActivity, int kind) {
        this.kind = kind;
        this.activity = threatsListInfoActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                ThreatsListInfoActivity threatsListInfoActivity = this.activity;
                if (!threatsListInfoActivity.refreshing && threatsListInfoActivity.started) {
                    // Stored as a long: 1 for on and 0 for off.
                    threatsListInfoActivity.soundSettings.prefs.edit().putLong("setting_update", isChecked ? 1L : 0L).apply();
                    threatsListInfoActivity.updateDatabaseViews();
                    return;
                }
                return;
            case 1:
                ThreatsListInfoActivity threatsListInfoActivity2 = this.activity;
                if (!threatsListInfoActivity2.refreshing && threatsListInfoActivity2.started && DexPatternUtils.hasFeature(threatsListInfoActivity2)) {
                    ScanSessionPrefs scanSessionPrefs = threatsListInfoActivity2.proManager;
                    // Mode is 0 when unchecked; when checked, it is 1 for Wi-Fi only and 2
                    // otherwise.
                    int mode = isChecked ? threatsListInfoActivity2.isWifiOnly() ? 1 : 2 : 0;
                    scanSessionPrefs.getClass();
                    // The lock is held across reading, sanitizing and both writes, so the download
                    // setting and the saved mode change together.
                    synchronized (DownloadSettings.LOCK) {
                        DownloadSettings.getDownloadSetting(scanSessionPrefs.appContext);
                        int sanitizeMode = CommonUtils.sanitizeMode(mode, DexPatternUtils.hasFeature(scanSessionPrefs.appContext));
                        // A sanitized mode of 0 leaves the download setting untouched. Mode 1
                        // writes 1, and any other nonzero mode writes 0.
                        if (sanitizeMode != 0) {
                            DownloadSettings.setDownloadSetting(scanSessionPrefs.appContext, sanitizeMode == 1 ? 1L : 0L);
                        }
                        // Every change stores a fresh random session id, and sets the status to
                        // off for mode 0 or waiting for any other mode.
                        scanSessionPrefs.prefs.edit().putInt("update_mode", sanitizeMode).putString("update_session", UUID.randomUUID().toString()).putString("update_status", sanitizeMode == 0 ? "off" : "waiting").apply();
                    }
                    AppHelpers.scheduleInitialProUpdate(threatsListInfoActivity2);
                    threatsListInfoActivity2.updateDatabaseViews();
                    return;
                }
                return;
            default:
                ThreatsListInfoActivity threatsListInfoActivity3 = this.activity;
                if (!threatsListInfoActivity3.refreshing && threatsListInfoActivity3.started && DexPatternUtils.hasFeature(threatsListInfoActivity3)) {
                    ScanSessionPrefs scanSessionPrefs2 = threatsListInfoActivity3.proManager;
                    // Keeps the current interval and only changes whether the schedule is on.
                    scanSessionPrefs2.saveSchedule(isChecked, scanSessionPrefs2.getInterval());
                    ScanHelper.scheduleProInspection(threatsListInfoActivity3);
                    threatsListInfoActivity3.updateDatabaseViews();
                    return;
                }
                return;
        }
    }
}
