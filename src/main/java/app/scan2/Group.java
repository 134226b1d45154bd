/*
 * Pairs a name with an unmodifiable view of the given list; the list is not copied.
 */
package app.scan2;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class Group {
    public final List members;
    public final String name;

    public Group(String str, ArrayList arrayList) {
        this.name = str;
        this.members = Collections.unmodifiableList(arrayList);
    }
}
