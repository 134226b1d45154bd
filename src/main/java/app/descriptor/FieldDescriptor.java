package app.descriptor;

import java.util.Collections;
import java.util.Map;

/**
 * Дескриптор поля: имя и набор свойств.
 */
public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Uses the shared empty map, so the result equals any descriptor with the same name and an
     * empty properties map.
     */
    public static FieldDescriptor withName(String name) {
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj instanceof FieldDescriptor) {
            FieldDescriptor other = (FieldDescriptor) obj;
            return name.equals(other.name) && properties.equals(other.properties);

        } else return false;
    }

    @Override
    public final int hashCode() {
        // Matches equals on both fields; an empty map hashes to 0, so a withName result hashes to
        // 31 times the name's hash.
        return 31 * name.hashCode() + properties.hashCode();
    }

    @Override
    public final String toString() {
        // Prints only the property values, not their keys.
        return "FieldDescriptor{" +
                "name=" + name +
                ", properties=" + properties.values() +
                '}';
    }
}
