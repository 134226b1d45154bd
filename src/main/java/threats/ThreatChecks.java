package threats;

import model.Detection;

/** Checks on a detected threat. */
public final class ThreatChecks {
    private ThreatChecks() {
    }

    /** A file threat targets an APK file rather than an installed package. */
    public static boolean isFileThreat(Detection.Threat threat) {
        return !threat.target.filePath.isEmpty();
    }
}
