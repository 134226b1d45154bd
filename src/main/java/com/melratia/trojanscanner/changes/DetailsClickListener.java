/*
 * Click handler for an access row of a change: it queues an installed-apps load for the row's
 * package and the access kind held in the row's detail, on the activity's load queue under its
 * lock, then hands results to a mode-0 result handler.
 */
package com.melratia.trojanscanner.changes;

import android.view.View;

public final class DetailsClickListener implements View.OnClickListener {

    public final ChangesAdapter adapter;
    public final ChangeItem item;
    public final LabeledValue info;

    public DetailsClickListener(ChangesAdapter changesAdapter, ChangeItem obj, LabeledValue lblVal) {
        adapter = changesAdapter;
        item = obj;
        info = lblVal;
    }

    @Override
    public final void onClick(View v) {
        ProtectionChangesActivity activity = (ProtectionChangesActivity) adapter.context;
        activity.loadQueue.submit(activity.lock, new InstalledAppsLoader(activity, item.packageName, info.detail), new ChangesResultHandler(activity, 0));
    }
}
