/*
 * Flips a row's key in the activity's expanded-key set and asks the adapter to redraw that row.
 */
package com.melratia.trojanscanner.changes;

import java.util.HashSet;

public final class ToggleSelectionTask implements Runnable {

    public final ChangesAdapter adapter;
    public final ChangeItem item;

    public ToggleSelectionTask(ChangesAdapter changesAdapter, ChangeItem obj) {
        adapter = changesAdapter;
        item = obj;
    }

    @Override
    public final void run() {
        HashSet hashSet = ((ProtectionChangesActivity) adapter.context).expandedKeys;
        ChangeItem item2 = item;
        // Toggle the expanded state of the item
        if (!hashSet.add(item2.key)) {
            hashSet.remove(item2.key);
        }
        int indexOf = adapter.items.indexOf(item);
        // An item no longer in the list gives -1, and no row is refreshed.
        if (indexOf >= 0) {
            adapter.notifyItemChanged(indexOf);
        }
    }
}
