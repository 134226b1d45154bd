package com.melratia.trojanscanner.changes;

import app.scan5.ComponentHolder;

/**
 * What the changes screen shows: the reference time (0 when no baseline exists), the changes of
 * the last review and those pending since the reference, each as apps (first), access (second)
 * and risks (third), and whether any part could not be read.
 */
public final class ChangesState {
    public final long referenceTime;
    public final ComponentHolder lastChanges;
    public final ComponentHolder pendingChanges;
    public final boolean failed;

    public ChangesState(long referenceTime, ComponentHolder lastChanges, ComponentHolder pendingChanges, boolean failed) {
        this.referenceTime = referenceTime;
        this.lastChanges = lastChanges;
        this.pendingChanges = pendingChanges;
        this.failed = failed;
    }
}
