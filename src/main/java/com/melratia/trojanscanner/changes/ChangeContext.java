package com.melratia.trojanscanner.changes;

/**
 * Attached to an item's popup holder so that the chosen action can reach the activity, the item
 * and its details.
 */
public final class ChangeContext {

    public final ProtectionChangesActivity activity;
    public final ChangeItem item;
    public final ChangeDetails details;

    public ChangeContext(ProtectionChangesActivity activity, ChangeItem item, ChangeDetails details) {
        this.activity = activity;
        this.item = item;
        this.details = details;
    }
}
