/*
 * Builds and shows the overflow popup for a change row, adding only the actions the row's details
 * allow and wiring picks to a ChangeContext.
 */
package com.melratia.trojanscanner.changes;

import android.view.View;

import com.melratia.trojanscanner.R;

import app.billing.TaskDispatcher;

public final class ItemMenuClickListener implements View.OnClickListener {

    public final ChangesAdapter adapter;
    public final View anchor;
    public final ChangeItem item;
    public final ChangeDetails info;

    public ItemMenuClickListener(ChangesAdapter changesAdapter, View view, ChangeItem obj, ChangeDetails changeDetails) {
        adapter = changesAdapter;
        anchor = view;
        item = obj;
        info = changeDetails;
    }

    @Override
    public final void onClick(View v) {
        ProtectionChangesActivity activity = (ProtectionChangesActivity) adapter.context;
        // Without details no menu is built, so the click has no visible effect.
        if (info != null) {
            // While the package is in the activity's in-flight set, the click is ignored.
            if (!activity.inFlightKeys.contains(item.packageName)) {
                ChangeDetails detail = info;
                androidx.appcompat.widget.PopupMenu holder = new androidx.appcompat.widget.PopupMenu(activity, anchor);
                android.view.Menu popup = holder.getMenu();
                // Item ids 1, 2 and 3 match the branches in ChangeContext; each is added only when
                // its detail flag allows.
                if (detail.isRemovable) {
                    popup.add(0, 1, 0, (int) R.string.changes_action_uninstall);
                }
                // Exclusion needs an installed, scanned app that is not a file path; the title
                // offers removal when the app is already listed.
                if (!detail.isFilePath && detail.isInstalledApp && detail.isScanned) {
                    // Order 1 places this item after the order-0 items.
                    popup.add(0,2,1,detail.isListed? R.string.changes_action_exclusion_remove:R.string.scan_exclude_action);
                }
                if (detail.isVerified) {
                    popup.add(0,3,0, R.string.scan_file_delete);
                }
                holder.setOnMenuItemClickListener(new ChangeContext(activity, item, info));
                // Show the popup unless it is already visible; it needs an anchor view
                holder.show();
            }
        } else {
            int r = ProtectionChangesActivity.DEFAULT_FLAGS;
        }
    }
}
