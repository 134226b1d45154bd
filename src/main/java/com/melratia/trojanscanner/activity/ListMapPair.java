/*
 * Bundles an ArrayList and a HashMap as final raw-typed references; the constructor keeps the
 * caller's own collections, so edits made through either holder are shared.
 */
package com.melratia.trojanscanner.activity;

import java.util.ArrayList;
import java.util.HashMap;

/** Holds a list together with a map. */
public final class ListMapPair {
    public final ArrayList items;
    public final HashMap itemsById;

    public ListMapPair(final ArrayList items, final HashMap itemsById) {
        this.items = items;
        this.itemsById = itemsById;
    }
}
