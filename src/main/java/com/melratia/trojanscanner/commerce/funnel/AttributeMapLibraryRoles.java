// apksig SignedAttributes (constructor from a signed-attribute list, getSingleAttribute), a library
// copy that the optimizer merged into AttributeMap. Nothing in the app calls it; it stays out of the build.
package com.melratia.trojanscanner.commerce.funnel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import encoding.AttributeValue;
import signature.Attribute;
import signature.AttributeException;
import text.Strings;

final class AttributeMapLibraryRoles {
    public HashMap attributes;

    /**
     * Rejects a duplicate attribute type instead of letting it overwrite the earlier values.
     */
    AttributeMapLibraryRoles(ArrayList<Attribute> attributes) throws AttributeException {
        HashMap map = new HashMap<>(attributes.size());
        for (Attribute attribute : attributes) {
            if (map.put(attribute.type, attribute.values) != null) {
                throw new AttributeException("Duplicate signed attribute: " + attribute.type);
            }
        }
        this.attributes = map;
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

}
