package com.melratia.trojanscanner.changes;

import app.records2.FileRecord;

public final class ChangeDetails {
    /** Raw target as given; empty when none was given. */
    public final String input;
    public final boolean isFilePath;
    public final boolean installed;
    /**
     * For file targets, whether the path is a regular file; for package targets, whether
     * FLAG_INSTALLED is set.
     */
    public final boolean isFile;
    /** True for a package target whose state was read and that is installed. */
    public final boolean isInstalledApp;
    public final boolean isScanned;
    public final boolean isListed;
    public final FileRecord record;
    /** Resolved APK path for file changes, or the installed base path for package changes; empty otherwise. */
    public final String filePath;
    /** Package name target, or empty for file targets. */
    public final String packageName;
    /**
     * Set only for a file target whose single record matches the path exactly and carries a
     * 32-digit hex hash.
     */
    public final boolean isVerified;
    /** True for an installed non-system package other than this application. */
    public final boolean isRemovable;

    public ChangeDetails(String input, boolean isFilePath, boolean installed, boolean isFile,
            boolean isScanned, boolean isListed, FileRecord record, String filePath,
            String packageName, boolean isVerified, boolean isRemovable) {
        this.input = input;
        this.isFilePath = isFilePath;
        this.installed = installed;
        this.isFile = isFile;
        // Derived here rather than passed in, so it is always false for file targets.
        isInstalledApp = !isFilePath && installed && isFile;
        this.isScanned = isScanned;
        this.isListed = isListed;
        this.record = record;
        this.filePath = filePath;
        this.packageName = packageName;
        this.isVerified = isVerified;
        this.isRemovable = isRemovable;
    }
}
