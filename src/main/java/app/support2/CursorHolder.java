/*
 * Mutable holder for one Cursor reference that any holder can read or replace.
 */
package app.support2;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;
}
