/*
 * Click handler for the changes screen whose mode, fixed at construction, picks the action: mode 0
 * reloads the changes through the activity, and any other mode opens the reports screen.
 */
package com.melratia.trojanscanner.changes;

import android.content.Intent;
import android.view.View;

import com.melratia.trojanscanner.activity.ReportsActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final ProtectionChangesActivity activity;
    public final int typeSuccess;

    public ActionClickListener(ProtectionChangesActivity activity, int i) {
        typeSuccess = i;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Negative and positive nonzero modes alike open reports.
        switch (typeSuccess) {
            case 0:
                activity.loadChanges();
                break;
            default:
                activity.startActivity(new Intent(activity, ReportsActivity.class));
                break;
        }
    }
}
