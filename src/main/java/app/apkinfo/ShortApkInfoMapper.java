/*
 * Function11 that turns the eleven column values of one short_apk_info row, in SELECT column
 * order, into a ShortApkInfo. A variant number is stored at construction and switched on. Each
 * branch, default included, performs the same conversion, so the result does not depend on it.
 */
package app.apkinfo;

import kotlin.jvm.functions.Function11;

public final class ShortApkInfoMapper implements Function11<Long, String, String, String, String, String, String, Long, Long, Long, Object, ShortApkInfo> {
    /**
     * Any int is accepted; values outside 0 to 5 take the default branch.
     */
    public final int variant;

    public ShortApkInfoMapper(int i) {
        variant = i;
    }

    @Override
    public final ShortApkInfo invoke(Long id, String packageName, String appName, String lowercaseAppName, String path, String thumbprint, String hash, Long type, Long flags, Long installationTime, Object icon) {
        // Unboxing id, type or installationTime throws NullPointerException if that value is null.
        // flags stays a boxed Long, so null passes through. icon is cast to byte[], which lets
        // null through and throws ClassCastException for any other type.
        switch (variant) {
            case 0: {
                long idValue = id;
                long typeValue = type;
                long installationTimeValue = installationTime;
                byte[] iconBytes = (byte[]) icon;
                // The ShortApkInfo constructor then rejects a null among the six strings. For
                // example, a row with flags and icon both null yields a record holding null in
                // those two fields and the unboxed longs in id, type and installationTime.
                return new ShortApkInfo(idValue, packageName, appName, lowercaseAppName, path, thumbprint, hash, typeValue, flags, installationTimeValue, iconBytes);
            }
            case 1: {
                long idValue = id;
                long typeValue = type;
                long installationTimeValue = installationTime;
                byte[] iconBytes = (byte[]) icon;
                return new ShortApkInfo(idValue, packageName, appName, lowercaseAppName, path, thumbprint, hash, typeValue, flags, installationTimeValue, iconBytes);
            }
            case 2: {
                long idValue = id;
                long typeValue = type;
                long installationTimeValue = installationTime;
                byte[] iconBytes = (byte[]) icon;
                return new ShortApkInfo(idValue, packageName, appName, lowercaseAppName, path, thumbprint, hash, typeValue, flags, installationTimeValue, iconBytes);
            }
            case 3: {
                long idValue = id;
                long typeValue = type;
                long installationTimeValue = installationTime;
                byte[] iconBytes = (byte[]) icon;
                return new ShortApkInfo(idValue, packageName, appName, lowercaseAppName, path, thumbprint, hash, typeValue, flags, installationTimeValue, iconBytes);
            }
            case 4: {
                long idValue = id;
                long typeValue = type;
                long installationTimeValue = installationTime;
                byte[] iconBytes = (byte[]) icon;
                return new ShortApkInfo(idValue, packageName, appName, lowercaseAppName, path, thumbprint, hash, typeValue, flags, installationTimeValue, iconBytes);
            }
            case 5: {
                long idValue = id;
                long typeValue = type;
                long installationTimeValue = installationTime;
                byte[] iconBytes = (byte[]) icon;
                return new ShortApkInfo(idValue, packageName, appName, lowercaseAppName, path, thumbprint, hash, typeValue, flags, installationTimeValue, iconBytes);
            }
            default: {
                long idValue = id;
                long typeValue = type;
                long installationTimeValue = installationTime;
                byte[] iconBytes = (byte[]) icon;
                return new ShortApkInfo(idValue, packageName, appName, lowercaseAppName, path, thumbprint, hash, typeValue, flags, installationTimeValue, iconBytes);
            }
        }
    }
}
