/*
 * Keeps an AppInfo and its package name, and walks a map of named groups.
 */
package app.scan2;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class RuleGroups {
    public final AppInfo rule;
    public final String packageName;

    public RuleGroups(AppInfo appInfo, LinkedHashMap linkedHashMap) {
        this.rule = appInfo;
        // A null appInfo throws NullPointerException here.
        this.packageName = appInfo.packageName;
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        // Each map value must be a Collection, or the cast throws ClassCastException. Entries are
        // visited in the map's insertion order.
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            linkedHashMap2.put((String) entry.getKey(), Collections.unmodifiableList(new ArrayList((Collection) entry.getValue())));
        }
        Collections.unmodifiableMap(linkedHashMap2);
    }
}
