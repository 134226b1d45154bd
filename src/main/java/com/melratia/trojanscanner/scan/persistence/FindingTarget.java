package com.melratia.trojanscanner.scan.persistence;


public final class FindingTarget {
    public final String identity;
    public final String displayPath;
    public final int targetKind;
    public final String packageName;
    public final String label;
    public final String signature;
    public final String digest;
    public final Long fileSize;
    public final long offset;
    public final Long modifiedAt;
    public final long length;
    public final String location;
    public final String extra1;
    public final String extra2;
    public final String extra3;
    public final long sequence;

    public FindingTarget(String str, int i, String str2, String str3, String str4, String str5, String str6, String str7, Long l, long j, Long l2, long j2, String str8, String str9, String str10, long j3) {
        // identity, location (the target id: package name or "file:" key) and displayPath (the
        // APK's path) must all be non-empty.
        ScanRun.requireIdentity(str);
        this.identity = str;
        ScanRun.requireIdentity(str2);
        this.location = str2;
        ScanRun.requireIdentity(str3);
        this.displayPath = str3;
        // Kind 0 is rejected, and the numeric fields must not be negative. Kind 2 needs offset 4
        // and location equal to "file:" plus displayPath, so "/sdcard/a.apk" gives
        // "file:/sdcard/a.apk". Kind 1 needs offset at most 3 and a location not starting with
        // "file:".
        if (i == 0 || j < 0 || j2 < 0 || j3 < 0 || (l != null && l < 0) || ((i == 2 && (j != 4 || !str2.equals("file:".concat(str3)))) || (i == 1 && (j > 3 || str2.startsWith("file:"))))) {
            throw new IllegalArgumentException("Invalid finding target");
        }
        this.targetKind = i;
        this.packageName = str4;
        this.label = str5;
        this.signature = str6;
        this.digest = str7;
        this.fileSize = l;
        this.offset = j;
        this.modifiedAt = l2;
        this.length = j2;
        this.extra1 = str8;
        this.extra2 = str9;
        this.extra3 = str10;
        this.sequence = j3;
    }
}
