/*
 * Handles a pick from a change row's popup menu, using the activity, row and details captured when
 * the menu was built. Uninstall queues a details load whose result goes to a quarantine action.
 * The exclusion item opens the exclusion dialog for the opposite of the current listing. Delete
 * asks for confirmation before a confirm listener acts.
 */
package com.melratia.trojanscanner.changes;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.melratia.trojanscanner.R;

public final class ChangeContext implements PopupMenu.OnMenuItemClickListener {

    public final ProtectionChangesActivity activity;
    public final ChangeItem item;
    public final ChangeDetails details;

    public ChangeContext(ProtectionChangesActivity activity, ChangeItem item, ChangeDetails details) {
        this.activity = activity;
        this.item = item;
        this.details = details;
    }

    // The popup's actions: 1 uninstall, 2 toggle the exclusion, 3 confirm deleting the file.
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final ProtectionChangesActivity activity = this.activity;
        final ChangeItem record = this.item;
        final ChangeDetails details = this.details;
        if (item.getItemId() == 1) {
            activity.loadQueue.submit(activity.lock,
                    new ProtectionDetailsLoader(activity, record, 0), new QuarantineAction(activity, record));
        } else if (item.getItemId() == 2) {
            // Passing the negation of isListed means a listed item is offered removal and an
            // unlisted one is offered exclusion.
            activity.showExclusionDialog(record, !details.isListed);
        } else if (item.getItemId() == 3) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.scan_file_delete_title);
            final String message = activity.getString(R.string.scan_file_delete_message, details.filePath);
            builder.setMessage(message);
            // Cancel has no listener, so it only closes the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(R.string.scan_file_delete, new ConfirmDeleteListener(activity, record, details));
            (activity.dialog = builder.create()).show();
        }
        // Every item id returns true, including ids other than 1 to 3.
        return true;
    }
}
