package app.apkinfo;

import kotlin.jvm.internal.Intrinsics;


import java.util.Arrays;

/**
 * Fields follow the short_apk_info column order used by the select queries and by
 * ShortApkInfoMapper.
 */
public final class ShortApkInfo {

    public final long _id;
    public final String package_name;
    public final String app_name;
    public final String lowercase_app_name;
    public final String path;
    public final String thumbprint;
    public final String hash;
    public final long type;
    public final Long flags;
    public final long installation_time;
    public final byte[] icon;

    public ShortApkInfo(long _id, String package_name, String app_name, String lowercase_app_name, String path, String thumbprint, String hash, long type, Long flags, long installation_time, byte[] icon) {
        // Calling getClass() on each required string throws a NullPointerException when it is
        // null. flags and icon may be null, and the long fields cannot be.
        package_name.getClass();
        app_name.getClass();
        lowercase_app_name.getClass();
        path.getClass();
        thumbprint.getClass();
        hash.getClass();
        this._id = _id;
        this.package_name = package_name;
        this.app_name = app_name;
        this.lowercase_app_name = lowercase_app_name;
        this.path = path;
        this.thumbprint = thumbprint;
        this.hash = hash;
        this.type = type;
        this.flags = flags;
        this.installation_time = installation_time;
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

        // Fields are compared in declaration order, and the first difference returns false.
        ShortApkInfo o = (ShortApkInfo) other;
        if (_id != o._id) {
            return false;
        }

        if (!Intrinsics.areEqual(package_name, o.package_name)) {
            return false;
        }

        if (!Intrinsics.areEqual(app_name, o.app_name)) {
            return false;
        }

        if (!Intrinsics.areEqual(lowercase_app_name, o.lowercase_app_name)) {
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

        if (installation_time != o.installation_time) {
            return false;
        }

        if (!Intrinsics.areEqual(icon, o.icon)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the hash of _id and then folds in each later field in declaration order. A
        // null flags or icon adds 0.
        int result = Long.valueOf(_id).hashCode();
        result = (package_name.hashCode() + result * 31) * 31;
        result = (app_name.hashCode() + result) * 31;
        result = (lowercase_app_name.hashCode() + result) * 31;
        result = (path.hashCode() + result) * 31;
        result = (thumbprint.hashCode() + result) * 31;
        result = (hash.hashCode() + result) * 31;
        result = result + Long.valueOf(type).hashCode();
        result = result * 31 + (flags == null ? 0 : flags.hashCode());
        result = result * 31 + Long.valueOf(installation_time).hashCode();
        // Arrays.hashCode hashes icon by its contents, so two byte arrays with the same bytes give
        // the same value.
        result = result * 31 + (icon != null ? Arrays.hashCode(icon) : 0);

        return result;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every icon byte, so the string's length grows with the icon size.
        return "Short_apk_info(" +
                "_id=" + _id + ", " +
                "package_name=" + package_name + ", " +
                "app_name=" + app_name + ", " +
                "lowercase_app_name=" + lowercase_app_name + ", " +
                "path=" + path + ", " +
                "thumbprint=" + thumbprint + ", " +
                "hash=" + hash + ", " +
                "type=" + type + ", " +
                "flags=" + flags + ", " +
                "installation_time=" + installation_time + ", " +
                "icon=" + Arrays.toString(icon) + ")";
    }
}
