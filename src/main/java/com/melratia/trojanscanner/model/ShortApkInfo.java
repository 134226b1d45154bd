/*
 * Builds package summaries: the private CREATOR feeds the public FACTORY, and create constructs
 * one directly with _id -1.
 */
package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.apk.ShortApkInfoModel;

public abstract class ShortApkInfo implements ShortApkInfoModel {

    private static final ShortApkInfoModel.Creator<ShortApkInfo> CREATOR = AutoValue_ShortApkInfo::new;

    /**
     * Declared after CREATOR because static fields initialize top to bottom and this one is built
     * from it.
     */
    public static final ShortApkInfoModel.Factory<ShortApkInfo> FACTORY = new ShortApkInfoModel.Factory<>(CREATOR);

    public static ShortApkInfo create(String package_name, String app_name, String lowercase_app_name, String path, String thumbprint, String hash, long type, long installation_time,Long flags,byte[] icon) {
        return new AutoValue_ShortApkInfo(-1, package_name, app_name, lowercase_app_name, path, thumbprint, hash, type, installation_time, flags, icon);
    }

}
