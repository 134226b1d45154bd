/*
 * Immutable group of header fields read from one block, with its start offset and length in the
 * source; name holds the first field's value only when that field is called Name, compared
 * ignoring case.
 */
package net.selrelio;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class HeaderBlock {
    public final List headers;
    public final int length;
    public final String name;
    public final int start;

    public HeaderBlock(ArrayList fields, int start, int length) {
        this.start = start;
        this.length = length;
        if (!fields.isEmpty()) {
            HeaderField headerField = (HeaderField) fields.get(0);
            this.name = "Name".equalsIgnoreCase(headerField.name) ? headerField.value : null;
        } else {
            this.name = null;
        }
        // Copying before wrapping means later changes to the caller's list do not show through.
        this.headers = Collections.unmodifiableList(new ArrayList(fields));
    }

    /**
     * Matches names ignoring case and returns the first match for duplicate keys, or null when
     * none matches.
     */
    public final String getHeader(String key) {
        for (HeaderField headerField : (List<HeaderField>) this.headers) {
            if (headerField.name.equalsIgnoreCase(key)) {
                return headerField.value;
            }
        }
        return null;
    }
}
