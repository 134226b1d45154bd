/*
 * View of a node header in file at offset that exposes its three consecutive child lists as
 * ChildRange mappers over 8-byte entries.
 */
package tree;

import reader.Buffer2;
import reader.ChildRange;

public final class NodeRef extends Children {
    public final Buffer2 file;
    public final int offset;

    public NodeRef(Buffer2 file, int offset) {
        this.file = file;
        this.offset = offset;
    }

    // Header: three list lengths at +4, +8 and +12; the 8-byte entries of the lists follow from +16.
    @Override
    public final IndexMapper firstChild() {
        int count = file.storage.readUInt32Checked(offset + 4);
        // An empty list gives the shared IndexMapper.EMPTY rather than a ChildRange.
        if (count == 0) {
            return IndexMapper.EMPTY;
        }
        int index = offset + 16;
        return new ChildRange(this, index, count);
    }

    @Override
    public final IndexMapper nextChild() {
        int count = file.storage.readUInt32Checked(offset + 8);
        if (count == 0) {
            return IndexMapper.EMPTY;
        }

        int firstId = file.storage.readUInt32Checked(offset + 4);
        // The second list starts after the first list's entries, and firstId is the first list's
        // length read from +4; for example, lengths 3 and 2 put the second list at offset+40.
        int index = offset + 16 + (8 * firstId);
        return new ChildRange(this, index, count);
    }

    @Override
    public final IndexMapper lastChild() {
        int count = file.storage.readUInt32Checked(offset + 12);
        if (count == 0) {
            return IndexMapper.EMPTY;
        }
        int firstId = file.storage.readUInt32Checked(offset + 4);
        int secondId = file.storage.readUInt32Checked(offset + 8);
        // The third list follows both of the others: with lengths 3 and 2 it starts at
        // offset+16+24+16 = offset+56.
        int index = offset + 16 + (8 * firstId) + (8 * secondId);
        return new ChildRange(this, index, count);
    }
}
