/*
 * Holds a label, a Permission category and a sorted, unmodifiable copy of the flag set.
 */
package app.scan2;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class Report {
    public final String label;
    public final Permission category;
    public final Set flags;

    public Report(String str, Permission permission, List list, List list2, Set set, TreeSet treeSet) {
        this.label = str;
        this.category = permission;
        Collections.unmodifiableList(new ArrayList(list));
        Collections.unmodifiableList(new ArrayList(list2));
        // Both lists must be non-empty, or get(size - 1) throws IndexOutOfBoundsException.
        String str2 = (String) list.get(list.size() - 1);
        String str3 = (String) list2.get(list2.size() - 1);
        Collections.unmodifiableSet(new TreeSet(set));
        this.flags = Collections.unmodifiableSet(new TreeSet((Collection) treeSet));
    }
}
