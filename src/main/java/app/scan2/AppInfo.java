/*
 * Immutable snapshot of an app's package name, debuggable flag, permissions, metadata, components
 * and version.
 */
package app.scan2;

import java.util.Collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class AppInfo {
    public final List components;
    public final boolean debuggable;
    public final Map metadata;
    public final String packageName;
    public final Set permissions;
    public final String version;

    public AppInfo(String str, String str2, String str3, boolean z, LinkedHashSet linkedHashSet, LinkedHashMap linkedHashMap, ArrayList arrayList, String str4) {
        this.packageName = str;
        this.debuggable = z;
        // Each collection is copied before being wrapped, so later changes to the caller's
        // collections do not show here. Permissions go into a TreeSet, so they come out sorted
        // with duplicates dropped, and null elements would throw. Metadata and components keep
        // their insertion order.
        this.permissions = Collections.unmodifiableSet(new TreeSet(linkedHashSet));
        this.metadata = Collections.unmodifiableMap(new LinkedHashMap(linkedHashMap));
        this.components = Collections.unmodifiableList(new ArrayList(arrayList));
        this.version = str4;
    }
}
