/*
 * Mutable policy record whose fields start null, false or empty.
 */
package app.scan2;

import java.util.TreeSet;

public final class PolicyEntry {
    public String name;
    public String packageName;
    public boolean enabled = false;
    public String label = null;
    public Integer sdkVersion = null;
    public final TreeSet grantedPermissions = new TreeSet();
    public Permission permission = null;

    /**
     * Only grantedPermissions carries over. Every other field keeps its default, and a null
     * argument yields a fresh empty entry.
     */
    public static PolicyEntry copy(PolicyEntry policyEntry) {
        PolicyEntry policyEntry2 = new PolicyEntry();
        if (policyEntry != null) {
            policyEntry2.grantedPermissions.addAll(policyEntry.grantedPermissions);
        }
        return policyEntry2;
    }
}
