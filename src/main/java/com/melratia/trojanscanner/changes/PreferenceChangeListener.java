/*
 * Preference listener with two modes: mode 0 folds bursts of changes into one delayed run of the
 * changes activity's timeout runnable, and any other mode refreshes the Pro screen at once. The
 * preferences and key passed in are not read.
 */
package com.melratia.trojanscanner.changes;

import android.content.SharedPreferences;
import android.os.Handler;

import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.pro.ProActivity;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final BaseThemedActivity nested;
    public final int typeSuccess;

    public PreferenceChangeListener(BaseThemedActivity baseThemedActivity, int i) {
        typeSuccess = i;
        nested = baseThemedActivity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        switch (typeSuccess) {
            case 0:
                ProtectionChangesActivity activity = (ProtectionChangesActivity) nested;
                Handler handler = activity.handler;
                // Debounce reloads while preferences change in quick succession
                handler.removeCallbacks(activity.timeoutRunnable);
                // Example: changes at 0, 100 and 300 ms cancel the earlier posts, so the runnable
                // runs once, at 700 ms.
                handler.postDelayed(activity.timeoutRunnable, 400L);
                break;
            default:
                ProActivity proActivity = (ProActivity) nested;
                int i = ProtectionChangesActivity.DEFAULT_FLAGS;
                proActivity.refreshViews();
                break;
        }
    }
}
