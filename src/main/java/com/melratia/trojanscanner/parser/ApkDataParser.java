/*
 * Turns one installed app's ApplicationInfo into an ApkInfo. It reads the APK's manifest through
 * ApplicationFileParser, extracts permissions, activities, receiver actions and services with
 * XmlManifestParser, and asks PackageManager for the label, icon and install time.
 * getIgnoredDataFromApp builds only the ShortApkInfo1 part and never reads the manifest. Both
 * paths share getApkType, getInstallationTime and getIcon. getApkType depends on mApplicationUtil,
 * which the constructor fills through the app's Dagger component before anything else runs.
 */
package com.melratia.trojanscanner.parser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.model.ShortApkInfo1;
import com.melratia.trojanscanner.model.apk.Activity;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.model.apk.Service;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.DrawableUtil;
import com.melratia.trojanscanner.util.HashUtil;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ApkDataParser {

    @Inject
    ApplicationUtil mApplicationUtil;
    private final PackageManager mPackageManager;
    private final XmlManifestParser mXmlManifestParser;
    private Context mContext;

    public ApkDataParser(Context context) {
        // Fills mApplicationUtil through Dagger first. getApkType calls it and would throw
        // NullPointerException if injection had not run.
        App.getAppComponent().inject(this);
        this.mContext = context;
        this.mPackageManager = context.getPackageManager();
        this.mXmlManifestParser = new XmlManifestParser();
    }

    public ApkInfo getDataFromApp(ApplicationInfo applicationInfo) throws IOException {
        String packageName = applicationInfo.packageName;
        // Without a package name nothing can be looked up, so the caller gets null instead of an
        // ApkInfo.
        if (packageName == null) {
            return null;
        }
        String app_path = applicationInfo.sourceDir;
        // A fresh ApplicationFileParser per app keeps its cached resource table from carrying over
        // to the next APK. An IOException while opening or reading the APK propagates to the
        // caller.
        String decodeManifest = new ApplicationFileParser().getManifest(app_path);
        String app_name = (String) mPackageManager.getApplicationLabel(applicationInfo);

        // Nulls become empty strings so the manifest parsers and ShortApkInfo1 get non-null text.
        // An empty manifest yields empty lists from every parser.
        app_path = app_path != null ? app_path : "";
        decodeManifest = decodeManifest != null ? decodeManifest : "";
        app_name = app_name != null ? app_name : "";

        List<String> permissionsList = mXmlManifestParser.getPermissions(decodeManifest);
        List<Activity> activities = mXmlManifestParser.getActivities(decodeManifest);
        List<String> receivers = mXmlManifestParser.getReceiversIntents(decodeManifest);
        List<Service> services = mXmlManifestParser.getServices(decodeManifest);
        // getIcon falls back to a bundled drawable, which matters because ApkInfo.create rejects a
        // null icon.
        Drawable icon = getIcon(packageName);

        // The same icon is stored twice: once converted to bytes inside ShortApkInfo1, and once as
        // the Drawable itself in ApkInfo.
        return ApkInfo.create(
                ShortApkInfo1.create(
                        packageName,
                        app_name,
                        app_name.toLowerCase(),
                        app_path,
                        HashUtil.getHashCertificate(mContext, packageName),
                        HashUtil.getMd5(app_path),
                        getApkType(applicationInfo,packageName),
                        applicationInfo.flags,
                        getInstallationTime(packageName),
                        DrawableUtil.convertDrawableForByteArray(icon)
                ),
                permissionsList,
                activities,
                receivers,
                services,
                icon
        );
    }

    /**
     * Builds the same ShortApkInfo1 as getDataFromApp but skips the manifest and the empty-string
     * defaults. The label and path are used exactly as PackageManager returns them.
     */
    public ShortApkInfo1 getIgnoredDataFromApp(ApplicationInfo applicationInfo) {
        String app_path = applicationInfo.sourceDir;
        String app_name = (String) mPackageManager.getApplicationLabel(applicationInfo);
        String packageName = applicationInfo.packageName;
        return ShortApkInfo1.create(
                packageName,
                app_name,
                app_name.toLowerCase(),
                app_path,
                HashUtil.getHashCertificate(mContext, packageName),
                HashUtil.getMd5(app_path),
                getApkType(applicationInfo,packageName),
                applicationInfo.flags,
                getInstallationTime(packageName),
                DrawableUtil.convertDrawableForByteArray(getIcon(packageName))
        );
    }

    /**
     * Checks run in a fixed order and the first match wins, so a system app that is also in
     * autorun gets 1, not 2. The codes are 0 memory, 1 system, 2 autorun and 3 installed.
     */
    private int getApkType(ApplicationInfo applicationInfo,String packageName) {
        if (mApplicationUtil.isMemory(packageName)) { // MEMORY
            return 0;
        } else if (mApplicationUtil.isSystem(applicationInfo)) { // SYSTEM
            return 1;
        } else if (mApplicationUtil.isInAutorun(packageName)) { // AUTORUN
            return 2;
        } else if (mApplicationUtil.isPackageInstalled(packageName)) {
            return 3;
        }
        // Packages matching none of the checks also get 0, the same code as the memory case.
        return 0;
    }

    /**
     * Returns a boxed Long so that a package the manager cannot find gives null, after logging,
     * rather than a made-up time.
     */
    private Long getInstallationTime(String packageName){
        try {
            return mPackageManager.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return null;
    }

    public Drawable getIcon(String pkgName) {
        try {
            return mPackageManager.getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown packages get the app's default launcher icon.
            return ContextCompat.getDrawable(mContext, R.mipmap.ic_default_launcher);
        }
    }
}
