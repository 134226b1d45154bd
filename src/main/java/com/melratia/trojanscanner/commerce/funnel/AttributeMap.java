package com.melratia.trojanscanner.commerce.funnel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import encoding.AttributeValue;
import signature.Attribute;
import signature.AttributeException;
import text.Strings;

public final class AttributeMap implements FunnelStore {
    public HashMap attributes;

    /**
     * Rejects a duplicate attribute type instead of letting it overwrite the earlier values.
     */
    public AttributeMap(ArrayList<Attribute> attributes) throws AttributeException {
        HashMap map = new HashMap<>(attributes.size());
        for (Attribute attribute : attributes) {
            if (map.put(attribute.type, attribute.values) != null) {
                throw new AttributeException("Duplicate signed attribute: " + attribute.type);
            }
        }
        this.attributes = map;
    }

    @Override
    public HashMap save() {
        // Shallow copy: the map is new, but the value lists are shared.
        return new HashMap<>(this.attributes);
    }

    @Override
    public boolean retrieve(Map map) {
        this.attributes = new HashMap<>(map);
        return true;
    }

    /**
     * Returns null for an absent or empty list, and throws when there is more than one value.
     */
    public AttributeValue getSingleAttribute(String name) throws AttributeException {
        List values = (List) this.attributes.get(name);
        if (values == null || values.isEmpty()) {
            return null;
        }
        if (values.size() > 1) {
            throw new AttributeException(Strings.concat("Attribute ", name, " has multiple values"));
        }
        return (AttributeValue) values.get(0);
    }

    @Override
    public void clear() {
        this.attributes.clear();
    }

    /**
     * Leaves attributes null, so retrieve must run before save, clear or getSingleAttribute.
     */
    public AttributeMap() {
    }
}
