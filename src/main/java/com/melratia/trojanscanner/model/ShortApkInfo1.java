package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.apk.Short_apk_info;

/**
 * Wraps a Short_apk_info holding an app's package and display names, a lowercase name supplied by
 * the caller, its path, thumbprint, hash, type, flags, install time and icon bytes. There are
 * three ways to build one. The constructor takes an explicit id. create assigns the next value of
 * a static in-memory counter. remapFromDBModel keeps the id read from a stored row. Each field has
 * a get-prefixed accessor and, for most fields, a snake_case twin returning the same value.
 */
public class ShortApkInfo1 {
    private final Short_apk_info shortApkInfo;

    /**
     * flags is a boxed Long that may be null, whereas type and installation_time are primitives.
     */
    public ShortApkInfo1(
                 long _id,
                 String package_name,
                 String app_name,
                 String lowercase_app_name,
                 String path,
                 String thumbprint,
                 String hash,
                 long type,
                 Long flags,
                 long installation_time,
                 byte[] icon
    ) {
        this.shortApkInfo = new Short_apk_info(
                _id,
                package_name,
                app_name,
                lowercase_app_name,
                path,
                thumbprint,
                hash,
                type,
                flags,
                installation_time,
                icon);
    }


    /**
     * Pre-incremented from -1, so the first create returns 0; it lives only in memory and restarts
     * at 0 in each new process.
     */
    private static long LAST_ID = -1;

    public static ShortApkInfo1 create(
                             String package_name,
                             String app_name,
                             String lowercase_app_name,
                             String path,
                             String thumbprint,
                             String hash,
                             long type,
                             Long flags,
                             long installation_time,
                             byte[] icon
    ) {
        return new ShortApkInfo1(
                assignId(),
                package_name,
                app_name,
                lowercase_app_name,
                path,
                thumbprint,
                hash,
                type,
                flags,
                installation_time,
                icon
        );
    }


    /**
     * Unlike create, this keeps the caller's id and does not advance LAST_ID, so ids loaded here
     * and ids handed out by create are counted independently. The id is a Long passed to a long
     * parameter, so a null id throws NullPointerException.
     */
    public static ShortApkInfo1 remapFromDBModel(
            Long _id,
            String package_name,
            String app_name,
            String lowercase_app_name,
            String path,
            String thumbprint,
            String hash,
            long type,
            Long flags,
            long installation_time,
            byte[] icon
    ) {
        return new ShortApkInfo1(
                _id,
                package_name,
                app_name,
                lowercase_app_name,
                path,
                thumbprint,
                hash,
                type,
                flags,
                installation_time,
                icon
        );
    }


    private static long assignId() {
        return ++LAST_ID;
    }


    public long getId() {
        return shortApkInfo.get_id();
    }


    public long _id() {
        return shortApkInfo.get_id();
    }


    public String getPackageName() {
        return shortApkInfo.getPackage_name();
    }


    public String package_name() {
        return shortApkInfo.getPackage_name();
    }


    public String getAppName() {
        return shortApkInfo.getApp_name();
    }


    public String app_name() {
        return shortApkInfo.getApp_name();
    }


    /**
     * Comes from the caller as given; nothing here derives it from getAppName.
     */
    public String getLowercaseAppName() {
        return shortApkInfo.getLowercase_app_name();
    }


    public String getPath() {
        return shortApkInfo.getPath();
    }


    public String path() {
        return shortApkInfo.getPath();
    }


    public String getThumbprint() {
        return shortApkInfo.getThumbprint();
    }


    public String thumbprint() {
        return shortApkInfo.getThumbprint();
    }


    public String getHash() {
        return shortApkInfo.getHash();
    }


    public String hash() {
        return shortApkInfo.getHash();
    }


    public long getType() {
        return shortApkInfo.getType();
    }


    public long type() {
        return shortApkInfo.getType();
    }


    public Long getFlags() {
        return shortApkInfo.getFlags();
    }


    public Long flags() {
        return shortApkInfo.getFlags();
    }


    public long getInstallationTime() {
        return shortApkInfo.getInstallation_time();
    }


    public long installation_time() {
        return shortApkInfo.getInstallation_time();
    }


    /**
     * Returns the array held by the wrapped record.
     */
    public byte[] getIcon() {
        return shortApkInfo.getIcon();
    }


    public byte[] icon() {
        return shortApkInfo.getIcon();
    }

}
