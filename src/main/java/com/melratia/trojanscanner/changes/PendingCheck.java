package com.melratia.trojanscanner.changes;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The current inventories read by ChangeInspector.snapshot: installed package names and the
 * special-access grants per kind and package. A kind missing from collectedPermissions could not be
 * read, so its grants are unknown rather than absent.
 */
public final class PendingCheck {
    public final HashSet<String> packages = new HashSet<>();
    public boolean packagesAvailable;
    public final Set<PermissionType> collectedPermissions = EnumSet.noneOf(PermissionType.class);
    /** "kind:package" to the granted components; a null entry is a package-level grant. */
    public final HashMap<String, List<ComponentName>> grants = new HashMap<>();

    public static void addPermissionGrant(PendingCheck pending, PermissionType type, String packageName, ComponentName component) {
        String key = type.label + ":" + packageName;
        List<ComponentName> components = pending.grants.get(key);
        if (components == null) {
            components = new ArrayList<>();
            pending.grants.put(key, components);
        }
        if (!components.contains(component)) {
            components.add(component);
        }
    }

    public static PermissionType typeOf(String category) {
        for (PermissionType type : PermissionType.values()) {
            if (type.label.equals(category)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The access row state of a package for a category: kind 1 granted, 2 not granted, 0 unknown
     * (the category is not a known kind or its inventory could not be read).
     */
    public ComponentGroup getAccessState(String packageName, String category) {
        PermissionType type = typeOf(category);
        if (type == null || !collectedPermissions.contains(type)) {
            return new ComponentGroup(type, 0, 0, Collections.emptyList());
        }
        List<ComponentName> components = grants.get(type.label + ":" + packageName);
        return components == null
                ? new ComponentGroup(type, 2, 0, Collections.emptyList())
                : new ComponentGroup(type, 1, components.size(), exactComponents(components));
    }

    /**
     * The settings target of a package's access: kind 2 when the package is known to be gone (no
     * settings screen is offered then), otherwise the access state. The component is set only when
     * exactly one exact component is granted.
     */
    public ComponentGroup findAccess(String packageName, String category) {
        if (packagesAvailable && !packages.contains(packageName)) {
            return new ComponentGroup(typeOf(category), 2, 0, Collections.emptyList());
        }
        ComponentGroup state = getAccessState(packageName, category);
        return state.kind == 2 ? new ComponentGroup(state.owner, 3, 0, Collections.emptyList()) : state;
    }

    private static List<ComponentName> exactComponents(List<ComponentName> components) {
        ArrayList<ComponentName> exact = new ArrayList<>();
        for (ComponentName component : components) {
            if (component != null) {
                exact.add(component);
            }
        }
        return exact;
    }
}
