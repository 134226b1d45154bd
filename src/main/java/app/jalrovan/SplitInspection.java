package app.jalrovan;

import java.util.List;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

/**
 * What ApkSplitInspector.inspectSplitChanges found for one package's split APKs: the preferred
 * rule match (or null), the split hashes, whether the inspection was incomplete, and the guards of
 * the files it read.
 */
public final class SplitInspection {
    public final CachedApkMetadata hint;
    public final List sources;
    public final boolean incomplete;
    public final List guards;

    public SplitInspection(CachedApkMetadata hint, List sources, boolean incomplete, List guards) {
        this.hint = hint;
        this.sources = sources;
        this.incomplete = incomplete;
        this.guards = guards;
    }
}
