/*
 * Children with nothing in them: each of the three lists is the shared IndexMapper.EMPTY, never
 * null.
 */
package tree;

public final class EmptyChildren extends Children {
    @Override
    public final IndexMapper firstChild() {
        return IndexMapper.EMPTY;
    }

    @Override
    public final IndexMapper nextChild() {
        return IndexMapper.EMPTY;
    }

    @Override
    public final IndexMapper lastChild() {
        return IndexMapper.EMPTY;
    }
}
