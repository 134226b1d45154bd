/*
 * Plain holder for one package's parsed data: name, version, signer, the debuggable and
 * allowBackup flags, the permission and feature sets, and the component list. The collections are
 * stored as passed in, not copied, so later changes by the caller show through.
 */
package app.scan6;

import java.util.ArrayList;
import java.util.HashSet;

public final class PackageInfo2 {

    public final String packageName;
    public final String versionName;
    public final String signer;
    public final boolean debuggable;
    public final boolean allowBackup;
    public final HashSet permissions;
    public final HashSet features;
    public final ArrayList components;

    public PackageInfo2(String packageName, String versionName, String signer,
            boolean debuggable, boolean allowBackup, HashSet permissions,
            HashSet features, ArrayList components) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.signer = signer;
        this.debuggable = debuggable;
        this.allowBackup = allowBackup;
        this.permissions = permissions;
        this.features = features;
        this.components = components;
    }
}
