/*
 * Read-only ListIterator over limit entries stored back to back from offset. readElement must
 * decode exactly one entry and leave the window just past it, because both directions depend on
 * that. add, remove and set throw UnsupportedOperationException.
 */
package tree;

import androidx.lifecycle.t0_2;

import app.scan.utils.ScanSnapshotBuilder;

import cache.MultiTypeHolder;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class RecordIterator implements ListIterator {
    public final ScanSnapshotBuilder window;
    public final int offset;
    public final int limit;
    public int index;

    public RecordIterator(MultiTypeHolder file, int offset, int length) {
        window = new ScanSnapshotBuilder(offset, 2, file);
        this.offset = offset;
        this.limit = length;
    }

    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return index < limit;
    }

    @Override
    public final boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public Object next() {
        if (index < limit) {
            // For example, starting at index 0, next reads entry 0 and leaves index at 1, which
            // nextIndex then reports.
            int id = index++;
            return readElement(window, id);
        }
        t0_2.a();
        return null;
    }

    @Override
    public final int nextIndex() {
        return index;
    }

    // Entries can only be read forwards, so rewind to the start and re-read up to the wanted one.
    @Override
    public final Object previous() {
        if (index <= 0) {
            throw new NoSuchElementException();
        }
        int id = index - 1;
        // Each call costs id reads, because the walk always restarts at offset.
        window.position = offset;
        index = 0;
        // Entries 0 to id-1 are re-read only to move the window; for example, from index 3, id is
        // 2, entries 0 and 1 are re-read and index ends at 2.
        while (index < id) {
            readElement(window, index++);
        }
        // The window is left at entry id, so next() returns it again.
        int position = window.position;
        Object e = readElement(window, id);
        window.position = position;
        return e;
    }

    @Override
    public final int previousIndex() {
        return index - 1;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }

    public abstract Object readElement(ScanSnapshotBuilder builder, int id);
}
