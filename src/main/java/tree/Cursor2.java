/*
 * Abstract forward cursor yielding Row values; EMPTY is a shared cursor holding nothing.
 */
package tree;

import rows.Row;

public abstract class Cursor2 {
    public static final EmptyCursor EMPTY = new EmptyCursor();

    public abstract int size();

    public abstract Row next();

    public abstract int keyCount();

    public abstract void advance();
}
