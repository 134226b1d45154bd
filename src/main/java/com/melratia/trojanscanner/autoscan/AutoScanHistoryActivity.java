/*
 * Acts only as a redirect: each time it becomes visible, it opens the reports screen with a filter
 * extra for automatic scans.
 */
package com.melratia.trojanscanner.autoscan;

import android.content.Intent;

import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.activity.ReportsActivity;

public final class AutoScanHistoryActivity extends BaseThemedActivity {
    @Override
    public final void onStart() {
        super.onStart();

        // Delegate to the shared history, filtered to automatic scans.
        startActivity(new Intent(this, ReportsActivity.class)
                .putExtra("protection_history_filter", "AUTOMATIC"));
        // Closing right after the launch keeps back navigation from returning here, where onStart
        // would open the reports screen again.
        finish();
    }
}
