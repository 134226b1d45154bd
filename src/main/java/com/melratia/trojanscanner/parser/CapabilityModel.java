package com.melratia.trojanscanner.parser;

/**
 * The identity read from an APK's manifest root: package, split name (the label ApkInfo keeps)
 * and version name.
 */
public final class CapabilityModel {
    public final String packageName;
    public final String label;
    public final String versionName;

    public CapabilityModel(String packageName, String label, String versionName) {
        this.packageName = packageName;
        this.label = label;
        this.versionName = versionName;
    }
}
