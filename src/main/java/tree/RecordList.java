/*
 * List of length encoded entries starting at start in storage; as an AbstractSequentialList,
 * indexed access such as get(i) goes through listIterator(i).
 */
package tree;

import app.scan.utils.ScanSnapshotBuilder;
import reader.RecordListIterator;
import cache.MultiTypeHolder;

import java.util.AbstractSequentialList;
import java.util.ListIterator;

public abstract class RecordList extends AbstractSequentialList {
    public final MultiTypeHolder storage;
    public final int start;
    public final int length;

    public RecordList(MultiTypeHolder storage, int start, int length) {
        this.storage = storage;
        this.start = start;
        this.length = length;
    }

    @Override
    public final ListIterator listIterator(int index) {
        RecordIterator lit = new RecordListIterator(this, storage, start, length,
                        2);
        // Positions the iterator by reading and discarding index entries, so get(i) costs i+1
        // reads.
        for (int i = 0; i < index; i++) lit.next();
        return lit;
    }

    @Override
    public final int size() {
        // The size comes from the constructor, not from reading storage.
        return length;
    }

    @Override
    public final ListIterator listIterator() {
        return new RecordListIterator(this, storage, start, length,
                 2);
    }

    public abstract Object readElement(ScanSnapshotBuilder window, int id);
}
