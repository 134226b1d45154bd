/*
 * Final-field bundle of a parsed manifest, a raw certificate list, the package name and a
 * debuggable flag; label and versionName are read from the CapabilityModel during construction, so
 * a null model throws NullPointerException.
 */
package com.melratia.trojanscanner.parser;

import app.apkinfo.ApkInfoImpl;

import java.util.List;

public final class ApkInfo {
    public final ApkInfoImpl manifest;
    public final List certificates;
    public final String packageName;
    public final String label;
    public final String versionName;
    public final boolean debuggable;

    public ApkInfo(ApkInfoImpl apkManifest, List certificates, String packageName, CapabilityModel labelAndVersion, boolean debuggable) {
        this.manifest = apkManifest;
        this.certificates = certificates;
        this.packageName = packageName;
        this.label = labelAndVersion.label;
        this.versionName = labelAndVersion.versionName;
        this.debuggable = debuggable;
    }
}
