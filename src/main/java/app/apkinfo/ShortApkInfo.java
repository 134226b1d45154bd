/*
 * Value record for one row of the short_apk_info columns, built by the row mapper. The six strings
 * are required, while flags and icon may be null. equals, hashCode and toString all cover every
 * field.
 */
package app.apkinfo;

import kotlin.jvm.internal.Intrinsics;


import java.util.Arrays;

public final class ShortApkInfo {

    public final long id;
    public final String packageName;
    public final String appName;
    public final String lowercaseAppName;
    public final String path;
    public final String thumbprint;
    public final String hash;
    public final long type;
    public final Long flags;
    public final long installationTime;
    public final byte[] icon;

    public ShortApkInfo(long id, String packageName, String appName, String lowercaseAppName, String path, String thumbprint, String hash, long type, Long flags, long installationTime, byte[] icon) {
        // getClass on each string throws NullPointerException when it is null, before any field is
        // set. flags and icon are not checked, and id, type and installationTime are primitives.
        packageName.getClass();
        appName.getClass();
        lowercaseAppName.getClass();
        path.getClass();
        thumbprint.getClass();
        hash.getClass();
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.lowercaseAppName = lowercaseAppName;
        this.path = path;
        this.thumbprint = thumbprint;
        this.hash = hash;
        this.type = type;
        this.flags = flags;
        this.installationTime = installationTime;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ShortApkInfo)) {
            return false;
        }

        // Fields are compared in declaration order, and the first mismatch returns false.
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals.
        ShortApkInfo o = (ShortApkInfo) other;
        if (id != o.id) {
            return false;
        }

        if (!Intrinsics.areEqual(packageName, o.packageName)) {
            return false;
        }

        if (!Intrinsics.areEqual(appName, o.appName)) {
            return false;
        }

        if (!Intrinsics.areEqual(lowercaseAppName, o.lowercaseAppName)) {
            return false;
        }

        if (!Intrinsics.areEqual(path, o.path)) {
            return false;
        }

        if (!Intrinsics.areEqual(thumbprint, o.thumbprint)) {
            return false;
        }

        if (!Intrinsics.areEqual(hash, o.hash)) {
            return false;
        }

        if (type != o.type) {
            return false;
        }

        if (!Intrinsics.areEqual(flags, o.flags)) {
            return false;
        }

        if (installationTime != o.installationTime) {
            return false;
        }

        // For the byte[] icon, equals means reference identity, so two separate arrays with the
        // same bytes differ here. hashCode still agrees, because one array has one content hash.
        if (!Intrinsics.areEqual(icon, o.icon)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the hash of id and then folds in each later field in declaration order. A
        // null flags or icon adds 0.
        int result = Long.valueOf(id).hashCode();
        // Long.hashCode XORs the high and low halves, so id 5 seeds 5 and id 4294967296 seeds 1.
        // The string hashes then accumulate by the usual times-31 rule.
        result = (packageName.hashCode() + (result * 31)) * 31;
        result = (appName.hashCode() + result) * 31;
        result = (lowercaseAppName.hashCode() + result) * 31;
        result = (path.hashCode() + result) * 31;
        result = (thumbprint.hashCode() + result) * 31;
        result = (hash.hashCode() + result) * 31;
        // The previous step already multiplied by 31, so the hash of type is added directly. From
        // here on, the multiply comes first.
        result = result + Long.valueOf(type).hashCode();
        result = result * 31 + (flags == null ? 0 : flags.hashCode());
        result = result * 31 + Long.valueOf(installationTime).hashCode();
        // Arrays.hashCode hashes the icon's contents, not its identity.
        result = result * 31 + (icon != null ? Arrays.hashCode(icon) : 0);

        return result;
    }

    /**
     * Labels use the column names, print null for a missing flags or icon, and list the icon bytes
     * through Arrays.toString.
     */
    @Override
    public String toString() {
        return "Short_apk_info(" +
                "_id=" + id + ", " +
                "package_name=" + packageName + ", " +
                "app_name=" + appName + ", " +
                "lowercase_app_name=" + lowercaseAppName + ", " +
                "path=" + path + ", " +
                "thumbprint=" + thumbprint + ", " +
                "hash=" + hash + ", " +
                "type=" + type + ", " +
                "flags=" + flags + ", " +
                "installation_time=" + installationTime + ", " +
                "icon=" + Arrays.toString(icon) + ")";
    }
}
