/*
 * Keeps attributes in a map that load replaces with a copy and snapshot returns as a copy; load
 * must run first, since the field starts null.
 */
package com.melratia.trojanscanner.commerce.funnel;

import java.util.HashMap;
import java.util.Map;


public final class AttributeMap implements FunnelStore {
    public HashMap attributes;

    @Override
    public HashMap snapshot() {
        return new HashMap<>(this.attributes);
    }

    @Override
    public boolean load(Map map) {
        this.attributes = new HashMap<>(map);
        return true;
    }

    @Override
    public void clear() {
        this.attributes.clear();
    }

    public AttributeMap() {
    }
}
