package app.scan5;

import com.melratia.trojanscanner.scan.persistence.FindingTarget;

/**
 * Checks that a disposition's action really took place on the finding's target before the scan
 * run records it.
 */
public interface FindingInserter {
    boolean isActionVerified(FindingTarget findingTarget, int action, String quarantinePath);
}
