/*
 * An Allocator whose allocate always throws UnsupportedOperationException naming the requested
 * class.
 */
package app.reflect;

public final class UnsupportedAllocator extends Allocator {

    @Override
    public final Object allocate(Class either) {
        throw new UnsupportedOperationException("Cannot allocate " + either);
    }
}
