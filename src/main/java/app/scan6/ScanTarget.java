/*
 * One item to scan: its byte size, an archive flag and a ScanConfig named by the constructor
 * string. The file, selection state and parsed ApkInfo are filled in later.
 */
package app.scan6;

import com.melratia.trojanscanner.parser.ApkInfo;

import java.io.File;

public final class ScanTarget {

    public final ScanConfig config;
    public final long size;
    public final boolean isArchive;

    public File file;
    public boolean isDirectory;
    public boolean isSelected;
    public ApkInfo report;

    public ScanTarget(long j, String str, boolean z) {
        this.config = new ScanConfig(str);
        this.size = j;
        this.isArchive = z;
    }
}
