package app.scan2;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;

/**
 * Mutable accumulator. names keeps insertion order without duplicates; the TreeSets sort
 * naturally.
 */
public final class AppScanState {
    public final String packageName;
    public final EnumSet permissions = EnumSet.noneOf(Permission.class);
    public final LinkedHashSet names = new LinkedHashSet();
    public final TreeSet sortedA = new TreeSet();
    public final TreeSet sortedB = new TreeSet();
    public boolean done = false;

    public AppScanState(String str) {
        this.packageName = str;
    }
}
