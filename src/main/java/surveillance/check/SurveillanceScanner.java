/*
 * Runs the costly dex analysis of one app's APK files, allowing only one analysis at a time across
 * the process through a fair single-permit semaphore. runInspection analyzes only apps that
 * isBootRiskCandidate flags or that match a rule in the helper's list. For any other app it
 * returns null without taking the permit. inspectFile wraps runInspection and turns a found family
 * into a "Heur.Surveillance.File." verdict.
 */
package surveillance.check;

import app.scan2.AppInfo;
import app.scan2.DexAnalyzer2;
import app.scan2.DexScanScope;

import app.scan.utils.ScanHelper;

import app.scan5.BillingServiceHelper;

import app.scan6.ManifestState;

import com.melratia.trojanscanner.changes.DexScanResult;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

public abstract class SurveillanceScanner {
    /**
     * A single fair permit: waiting threads receive it in arrival order, and only one DexAnalyzer2
     * run is in progress at a time.
     */
    public static final Semaphore SCAN_LOCK = new Semaphore(1, true);

    public static DexScanResult runInspection(List list, ManifestState manifestState, BillingServiceHelper billingServiceHelper) throws IOException {
        DexScanResult dexScanResult;
        Semaphore semaphore = SCAN_LOCK;
        boolean bootRiskCandidate = ScanHelper.isBootRiskCandidate(manifestState);
        Set set = manifestState.excluded;
        // Non-candidates are checked against each rule in turn. The first match breaks out to the
        // analysis. If no rule matches, checkDexPatternState runs and null is returned.
        if (!bootRiskCandidate) {
            Iterator it = ((List) billingServiceHelper.rules).iterator();
            while (true) {
                if (it.hasNext()) {
                    if (ScanHelper.matchesPattern((AppInfo) it.next(), manifestState, set)) {
                        break;
                    }
                } else {
                    ScanHelper.checkDexPatternState(manifestState, billingServiceHelper, set);
                    return null;
                }
            }
        }
        // Records whether the permit was actually taken, so an interrupt during acquire does not
        // release a permit this thread never held.
        boolean acquired = false;
        try {
            try {
                semaphore.acquire();
                acquired = true;
                // Cancelled only by the thread's interrupt flag, which the check leaves set.
                dexScanResult = new DexAnalyzer2().analyze(list, new DexScanScope(manifestState.packageName, manifestState.sourceName, Collections.EMPTY_SET), () -> Thread.currentThread().isInterrupted(), billingServiceHelper);
            } catch (InterruptedException e) {
                // Catching InterruptedException clears the interrupt flag, so this line sets it
                // again. The cancellation is reported as InterruptedIOException, which callers see
                // as an IOException.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("Code inspection cancelled");
            }
        } catch (Throwable th) {
            if (acquired) {
                semaphore.release();
            }
            throw th;
        }
        // The success path releases here, and the catch above releases on failure, so each
        // successful acquire is matched by exactly one release.
        semaphore.release();
        return dexScanResult;
    }

    /**
     * classifyDexFamily receives whatever runInspection returned, including null when no rule
     * matched. For a family X, the method returns "Heur.Surveillance.File.X".
     */
    public static String inspectFile(List list, ManifestState manifestState, BillingServiceHelper billingServiceHelper) throws IOException {
        DexScanResult scanResult = runInspection(list, manifestState, billingServiceHelper);
        Set set = manifestState.excluded;
        String family = ScanHelper.classifyDexFamily(manifestState, scanResult, set);
        if (family == null) {
            ScanHelper.checkDexPatternState(manifestState, billingServiceHelper, set);
        }
        if (family == null) {
            return null;
        }
        return "Heur.Surveillance." + "File." + family;
    }
}
