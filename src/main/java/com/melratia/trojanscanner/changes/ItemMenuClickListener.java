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
        ProtectionChangesActivity activity = (ProtectionChangesActivity) adapter.host;
        // Without details no menu is built, and the tap does nothing.
        if (info != null) {
            // No menu is shown while an action for this package is still in flight, so a second
            // action cannot start on it.
            if (!activity.inFlightKeys.contains(item.packageName)) {
                ChangeDetails detail = info;
                k2.m_2 holder = new k2.m_2(activity, anchor);
                n.m_2 popup = (n.m_2) holder.n;
                if (detail.isRemovable) {
                    popup.add(0, 1, 0, (int) R.string.changes_action_uninstall);
                }
                // The exclusion entry requires an installed, scanned app that is not a file path.
                // Its label follows isListed.
                if (!detail.isFilePath && detail.isInstalledApp && detail.isScanned) {
                    popup.add(0,2,1,detail.isListed? R.string.changes_action_exclusion_remove:R.string.scan_exclude_action);
                }
                if (detail.isVerified) {
                    popup.add(0,3,0, R.string.scan_file_delete);
                }
                holder.p = new ChangeContext(activity, item, info);
                n.v_2 menuPopupHelper = (n.v_2) holder.o_3;
                // Show the popup unless it is already visible; it needs an anchor view
                if (!menuPopupHelper.b()) {
                    if (menuPopupHelper.e == null) {
                        TaskDispatcher.illegalState("MenuPopupHelper cannot be used without an anchor");
                    } else {
                        menuPopupHelper.d(0, 0, false, false);
                    }
                }
            }
        } else {
            int r = ProtectionChangesActivity.DEFAULT_FLAGS;
        }
    }
}
