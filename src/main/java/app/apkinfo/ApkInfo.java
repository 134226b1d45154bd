/*
 * Abstract view of a parsed APK: subclasses supply its summary record, component lists and icon,
 * while getParserResult returns null unless a subclass overrides it.
 */
package app.apkinfo;

import android.graphics.drawable.Drawable;

import app.records2.FileRecord;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.util.List;

public abstract class ApkInfo {

    public abstract FileRecord getShortApkInfo();

    public abstract List getPermissions();

    public abstract List getActivities();

    public abstract List getReceivers();

    public abstract List getServices();

    public abstract Drawable getIcon();

    public CachedApkMetadata getParserResult() {
        return null;
    }
}
