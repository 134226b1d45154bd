/*
 * Numbered slot with a fixed index and mutable locked and used flags, both false at first.
 */
package app.scan6;

public final class Slot {

    public final int index;
    public boolean locked;
    public boolean used;

    public Slot(int i) {
        this.index = i;
    }
}
