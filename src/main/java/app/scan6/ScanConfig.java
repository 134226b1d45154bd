/*
 * Mutable scan settings keyed by a fixed name, with numeric defaults and four cached APK metadata
 * slots that start as null.
 */
package app.scan6;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.util.ArrayList;

public final class ScanConfig {

    public final String name;
    public final ArrayList tags = new ArrayList();
    /**
     * prefix starts as an empty string, not null, while endpoint and label start as null.
     */
    public String prefix = "";
    public int level = 2;
    public int depth = 3;
    public int threads = 4;
    public int retries = 4;
    public int timeout = 3;
    public boolean verbose;
    public boolean force;
    public boolean dryRun;
    public String endpoint;
    public String label;
    public CachedApkMetadata signatures;
    public CachedApkMetadata heuristics;
    public CachedApkMetadata sandbox;
    public CachedApkMetadata cloud;

    public ScanConfig(String name) {
        this.name = name;
    }
}
