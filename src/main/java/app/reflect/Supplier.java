/*
 * A single-method interface that yields an object each time get is called.
 */
package app.reflect;

public interface Supplier {
    Object get();
}
