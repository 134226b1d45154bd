/*
 * Builds a read-only map, once at class load, from each primitive class to its wrapper class, with
 * void included; for example, int.class looks up Integer.class.
 */
package app.reflect;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

public abstract class PrimitiveTypes {

    /**
     * Holds nine entries: the eight primitives plus void. Because it is wrapped as unmodifiable,
     * any put on it throws UnsupportedOperationException.
     */
    public static final Map primitiveToWrapper;

    static {
        // A capacity of 16 with the default load factor of 0.75 gives a resize threshold of 12, so
        // the nine entries never trigger a rehash.
        var primToWrap = new HashMap(16);
        var wrapToPrim = new HashMap(16);
        primToWrap.put(boolean.class, Boolean.class);
        wrapToPrim.put(Boolean.class, boolean.class);
        primToWrap.put(byte.class, Byte.class);
        wrapToPrim.put(Byte.class, byte.class);
        primToWrap.put(char.class, Character.class);
        wrapToPrim.put(Character.class, char.class);
        primToWrap.put(double.class, Double.class);
        wrapToPrim.put(Double.class, double.class);
        primToWrap.put(float.class, Float.class);
        wrapToPrim.put(Float.class, float.class);
        primToWrap.put(int.class, Integer.class);
        wrapToPrim.put(Integer.class, int.class);
        primToWrap.put(long.class, Long.class);
        wrapToPrim.put(Long.class, long.class);
        primToWrap.put(short.class, Short.class);
        wrapToPrim.put(Short.class, short.class);
        primToWrap.put(void.class, Void.class);
        wrapToPrim.put(Void.class, void.class);
        primitiveToWrapper = Collections.unmodifiableMap(primToWrap);
        Collections.unmodifiableMap(wrapToPrim);
    }
}
