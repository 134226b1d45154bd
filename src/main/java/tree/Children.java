/*
 * Abstract source of three child index lists; EMPTY supplies none.
 */
package tree;

public abstract class Children {
    public static final EmptyChildren EMPTY = new EmptyChildren();

    public abstract IndexMapper firstChild();
    public abstract IndexMapper nextChild();
    public abstract IndexMapper lastChild();
}
