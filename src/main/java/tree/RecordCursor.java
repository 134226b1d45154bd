/*
 * Cursor over a count-prefixed run of encoded values in source; next decodes the following value
 * into a Row, while advance skips one without decoding it.
 */
package tree;

import app.scan.utils.ScanSnapshotBuilder;
import app.util3.CommonUtils;
import reader.Buffer2;
import rows.Row;

public final class RecordCursor extends Cursor2 {
    public final ScanSnapshotBuilder window;
    public final Buffer2 source;
    public final int count;
    public int position = 0;

    public RecordCursor(Buffer2 source, int headerLen) {
        this.source = source;
        window = new ScanSnapshotBuilder(headerLen, 2, source.storage);
        // The count is the first int at headerLen, and the values are then read in order from the
        // same window.
        count = window.readInt(false);
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public final Row next() {
        if (position < count) {
            position++;
            return CommonUtils.readEncodedValue(source, window);
        }
        // Once position reaches count, next returns null and advance does nothing, so both stop at
        // the same end.
        return null;
    }

    @Override
    public final int keyCount() {
        // Reports the window's current read position.
        return window.position;
    }

    @Override
    public final void advance() {
        if (position < count) {
            position++;
            CommonUtils.skipEncodedValue(window);
        }
    }
}
