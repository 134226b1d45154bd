/*
 * Cursor over no rows: both sizes are zero, next returns null and advance does nothing.
 */
package tree;

import rows.Row;

public final class EmptyCursor extends Cursor2 {
    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final Row next() {
        return null;
    }

    @Override
    public final int keyCount() {
        return 0;
    }

    @Override
    public final void advance() {

    }
}
