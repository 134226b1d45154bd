/*
 * Dialog click handler for a confirmed deletion. It wraps the finding in a QuarantineAction and
 * passes that, with the item and a message resource, to the activity's startAction.
 */
package com.melratia.trojanscanner.changes;

import android.content.DialogInterface;

import com.melratia.trojanscanner.R;

/**
 * Runs the file deletion after the user confirms. The deletion is QuarantineAction.run, shown with
 * the file-deleted message.
 */
public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final ProtectionChangesActivity activity;
    public final ChangeItem item;
    public final ChangeDetails finding;

    public ConfirmDeleteListener(ProtectionChangesActivity activity, ChangeItem item, ChangeDetails finding) {
        this.activity = activity;
        this.item = item;
        this.finding = finding;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProtectionChangesActivity activity = this.activity;
        QuarantineAction callback = new QuarantineAction(activity, finding);
        // The button index and dialog are not checked, so every click routed here starts the
        // action.
        activity.startAction(item, callback, R.string.changes_action_file_deleted);
    }
}
