/*
 * Iterator that computes each element on demand with readValue and keeps one look-ahead value
 * between hasNext and next.
 */
package tree;

import androidx.lifecycle.t0_2;

import app.scan.utils.ScanSnapshotBuilder;
import iteration.PrefetchBase;
import cache.MultiTypeHolder;
import support.BitIndex;

public abstract class LazyIterator extends PrefetchBase {
    public final ScanSnapshotBuilder window;
    // 1 = value ready, 2 = needs computing, 3 = exhausted, 4 = computing or failed
    public int state = 2;
    public Object value;

    public LazyIterator(MultiTypeHolder file, int offset) {
        window = new ScanSnapshotBuilder(offset, 2, file);
    }

    @Override
    public final boolean hasNext() {
        if (state == 4) {
            throw new IllegalStateException();
        }
        switch (BitIndex.ordinal(state)) {
            case 2:
                return false;
            case 0:
                return true;
        }
        // Marked busy before reading, so a readValue that throws or calls hasNext again leaves
        // state at 4, and every later hasNext throws.
        state = 4;
        value = readValue(window);
        // readValue signals the end by setting state to 3, and any other result becomes the ready
        // value.
        if (state != 3) {
            state = 1;
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // The value field is cleared so the iterator keeps no reference to the returned
            // element.
            state = 2;
            Object result = value;
            value = null;
            return result;
        }
        t0_2.a();
        return null;
    }

    public abstract Object readValue(ScanSnapshotBuilder window);
}
