/*
 * Dialog button handler that starts the exclusion change for a row through the activity, pairing
 * an IgnoreToggleTask with the status message chosen by saved.
 */
package com.melratia.trojanscanner.changes;

import android.content.DialogInterface;

import com.melratia.trojanscanner.R;

public final class ExcludeClickListener implements DialogInterface.OnClickListener {

    public final ProtectionChangesActivity activity;
    public final ChangeItem item;
    public final boolean saved;

    public ExcludeClickListener(ProtectionChangesActivity activity, ChangeItem item, boolean saved) {
        this.activity = activity;
        this.item = item;
        this.saved = saved;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // saved true selects the exclude-saved message, false the exclude-removed one.
        activity.startAction(item, new IgnoreToggleTask(activity, item, saved), saved ? R.string.changes_action_exclude_saved : R.string.changes_action_exclude_removed);
    }
}
