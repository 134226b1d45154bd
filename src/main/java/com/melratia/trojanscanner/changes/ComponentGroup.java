/*
 * Groups a fixed number of components under one owner and kind, and keeps the component itself
 * only when the group has a single entry.
 */
package com.melratia.trojanscanner.changes;

import android.content.ComponentName;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class ComponentGroup {
    public final PermissionType owner;
    public final int kind;
    public final int count;
    public final ComponentName singleComponent;

    public ComponentGroup(PermissionType owner, int kind, int count, List labels) {
        this.owner = owner;
        this.kind = kind;
        this.count = count;
        Collections.unmodifiableList(new ArrayList(labels));
        // Two or more labels, or none, leave singleComponent null; a single entry must be a
        // ComponentName or the cast throws.
        this.singleComponent = labels.size() == 1 ? (ComponentName) labels.get(0) : null;
    }
}
