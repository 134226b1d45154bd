/*
 * Reads a byte buffer as blocks of "Name: value" lines separated by blank lines. readLineBytes
 * splits raw lines on CR, LF or CRLF and advances the shared pos cursor. readFoldedLine joins
 * continuation lines that start with a space, holding one read-ahead line in pending (EMPTY marks
 * a blank line already read). readHeaderBlock groups consecutive non-blank folded lines into a
 * HeaderBlock, so all reads on one instance must go through these methods in order.
 */
package net.selrelio;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public final class HeaderReader {
    public static final byte[] EMPTY = new byte[0];
    public final byte[] data;
    public final int limit;
    public int pos;
    public byte[] pending = null;

    public HeaderReader(byte[] data) {
        int length = data.length;
        this.data = data;
        this.pos = 0;
        this.limit = length;
    }

    /**
     * Returns null at the end, EMPTY for a blank line, or the bytes without their terminator; a
     * last line without one runs to limit, so "ab\r\ncd" gives "ab" with pos 4, then "cd" with pos
     * 6.
     */
    public final byte[] readLineBytes() {
        int start = this.pos;
        int limit = this.limit;
        if (start >= limit) {
            return null;
        }
        int lineEnd = start;
        int nextPos = limit;
        while (lineEnd < limit) {
            byte value = this.data[lineEnd];
            // 13 is CR and 10 is LF; a CR followed by LF is consumed as a single terminator.
            if (value == 13) {
                nextPos = lineEnd + 1;
                if (nextPos < limit && this.data[nextPos] == 10) {
                    nextPos = lineEnd + 2;
                }
                break;
            }
            if (value == 10) {
                nextPos = lineEnd + 1;
                break;
            }
            lineEnd++;
        }
        this.pos = nextPos;
        return lineEnd == start ? EMPTY : Arrays.copyOfRange(this.data, start, lineEnd);
    }

    // Reads one logical line, joining continuation lines that start with a space
    public final String readFoldedLine() {
        byte[] line = EMPTY;
        byte[] pending = this.pending;
        // A blank line was read ahead earlier: consume the marker and return "" without reading.
        if (pending != null && pending.length == 0) {
            this.pending = null;
        } else {
            byte[] current = readLineBytes();
            byte[] previous = this.pending;
            // At end of input the held line, if any, is returned; with nothing held the result is
            // null.
            if (current == null) {
                if (previous != null) {
                    this.pending = null;
                }
                line = previous;
            } else if (current.length == 0) {
                if (previous != null) {
                    this.pending = EMPTY;
                    line = previous;
                }
            } else if (previous != null && current[0] != 32) {
                this.pending = current;
                line = previous;
            } else {
                if (previous != null) {
                    this.pending = null;
                    // The continuation's leading space is dropped, so "a: b" followed by " c"
                    // becomes "a: bc".
                    byte[] merged = new byte[(current.length - 1) + previous.length];
                    System.arraycopy(previous, 0, merged, 0, previous.length);
                    System.arraycopy(current, 1, merged, previous.length, current.length - 1);
                    current = merged;
                }
                // Absorbs further continuation lines; the first blank or non-space line stops the
                // loop and is kept for the next call.
                while (true) {
                    byte[] next = readLineBytes();
                    if (next == null) {
                        break;
                    } else if (next.length == 0) {
                        this.pending = EMPTY;
                        break;
                    } else if (next[0] != 32) {
                        this.pending = next;
                        break;
                    }
                    byte[] merged = new byte[(next.length - 1) + current.length];
                    System.arraycopy(current, 0, merged, 0, current.length);
                    System.arraycopy(next, 1, merged, current.length, next.length - 1);
                    current = merged;
                }
                line = current;
            }
        }
        if (line == null) {
            return null;
        }
        return line.length == 0 ? "" : new String(line, StandardCharsets.UTF_8);
    }

    public final HeaderBlock readHeaderBlock() {
        int start;
        String line;
        // Skips leading blank lines; start is the position before the first non-blank line read.
        do {
            start = this.pos;
            line = readFoldedLine();
            if (line == null) {
                return null;
            }
        } while (line.length() == 0);
        ArrayList fields = new ArrayList();
        fields.add(parseHeaderLine(line));
        while (true) {
            String next = readFoldedLine();
            // A blank line or the end of input closes the block.
            if (next == null || next.length() == 0) {
                break;
            }
            fields.add(parseHeaderLine(next));
        }
        int end = this.pos;
        return new HeaderBlock(fields, start, end - start);
    }

    /**
     * Splits at the first ": ", so "Key: a: b" gives name Key and value "a: b"; a line with no
     * separator becomes the name with an empty value.
     */
    public static HeaderField parseHeaderLine(String line) {
        int indexOf = line.indexOf(": ");
        return indexOf == -1 ? new HeaderField(line, "") : new HeaderField(line.substring(0, indexOf), line.substring(indexOf + 2));
    }
}
