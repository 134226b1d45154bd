/*
 * Carries the values for a new short_apk_info row, every column except _id, and passes them by
 * position into the object that j receives. The constructor stores its arguments without null
 * checks.
 */
package app.apkinfo;

import ob.p_2;

import q2.k_2;

public final class ShortApkInfoInsert implements ac.i {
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

    public ShortApkInfoInsert(String package_name, String app_name, String lowercase_app_name, String path, String thumbprint, String hash, long type, Long flags, long installation_time, byte[] icon) {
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
    public final Object j(Object arg) {
        // Indexes 0 to 8 follow the declared field order. flags may be null, while type and
        // installation_time are always present. icon is bound last, at index 9.
        k_2 statement = (k_2) arg;
        // getClass throws NullPointerException on a null argument before anything is passed. The
        // cast before it fails on an object of another type.
        statement.getClass();
        // Strings go through e, the three numeric columns through h and the icon bytes through i.
        statement.e(0, package_name);
        statement.e(1, app_name);
        statement.e(2, lowercase_app_name);
        statement.e(3, path);
        statement.e(4, thumbprint);
        statement.e(5, hash);
        statement.h(6, type);
        statement.h(7, flags);
        statement.h(8, installation_time);
        statement.i(9, icon);
        // Returns the fixed value p_2.a whatever was bound.
        return p_2.a;
    }
}
