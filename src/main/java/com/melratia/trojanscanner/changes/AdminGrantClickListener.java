/*
 * Dialog button handler that, whichever button is pressed, queues an installed-apps load for the
 * row's package with the access kind "administrator" on the activity's load queue under its lock,
 * with results going to a mode-0 result handler.
 */
package com.melratia.trojanscanner.changes;

import android.content.DialogInterface;

public final class AdminGrantClickListener implements DialogInterface.OnClickListener {

    public final ProtectionChangesActivity activity;
    public final ChangeItem item;

    public AdminGrantClickListener(ProtectionChangesActivity activity, ChangeItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadQueue.submit(activity.lock, new InstalledAppsLoader(activity, item.packageName, "administrator"), new ChangesResultHandler(activity, 0));
    }
}
