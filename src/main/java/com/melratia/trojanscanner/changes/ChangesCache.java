/*
 * Per-state holder pairing key-indexed view and data maps with the currently pending check, bound
 * to its owning state.
 */
package com.melratia.trojanscanner.changes;

import java.util.HashMap;

public final class ChangesCache {

    public final ChangesState state;
    public final HashMap viewsByKey = new HashMap();
    public final HashMap dataByKey = new HashMap();
    public PendingCheck current;

    public ChangesCache(ChangesState owner) {
        this.state = owner;
    }
}
