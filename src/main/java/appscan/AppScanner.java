/*
 * Scans one installed package and returns an InspectionResult holding a status code, display name,
 * verdict, threat name and heuristic JSON. scanPackage loads the APK metadata, matches it against
 * the given definitions, passes that match to the surveillance inspector, and for non-system apps
 * adds a permission check; the resulting threat name picks "threat" or "risk". The link scanner
 * then runs and can raise a "clean" verdict to "risk". Before using each stage's output, it
 * compares the caller's version signature with a fresh one from getVersionSignature, so a package
 * updated during the scan gives status 2.
 */
package appscan;

import app.apkinfo.ApkInfoImpl;

import app.domaincheck.Evidence;
import app.domaincheck.LinkScanner;

import app.json.InspectionResult;

import app.scan.utils.CommonUtils;

import app.util.CommonHelpers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melratia.trojanscanner.parser.ApkMetadataLoader;
import com.melratia.trojanscanner.parser.CachedApkMetadata;

import surveillance.check.SurveillanceInspector;

import java.io.IOException;
import java.util.List;

public final class AppScanner {
    public final PackageManager packageManager;
    public final ApkMetadataLoader resultParser;
    public final SignatureScanner engine;
    public final SurveillanceInspector verdictPolicy;
    public final LinkScanner heuristics;

    public AppScanner(PackageManager packageManager, ApkMetadataLoader apkMetadataLoader, SignatureScanner signatureScanner, SurveillanceInspector surveillancePolicy, LinkScanner domaincheck) {
        this.packageManager = packageManager;
        this.resultParser = apkMetadataLoader;
        this.engine = signatureScanner;
        this.verdictPolicy = surveillancePolicy;
        this.heuristics = domaincheck;
    }

    // Identifies an installed build: a change means the package was updated or reinstalled
    public static String getVersionSignature(PackageInfo pi) {
        long version;
        // getLongVersionCode exists from API 28, so older releases fall back to versionCode;
        // version 12 gives a string that starts "12:" and then holds both install times and the
        // APK path.
        if (Build.VERSION.SDK_INT >= 28) {
            version = pi.getLongVersionCode();
        } else {
            version = pi.versionCode;
        }
        return version + ":" + pi.firstInstallTime + ":" + pi.lastUpdateTime + ":" + pi.applicationInfo.sourceDir;
    }

    // Status codes: 1 scanned, 2 package changed during the scan, 3 package not found, 4 scan failed
    public final InspectionResult scanPackage(PackageInfo pi, String signature, List definitions) {
        String packageName = pi.packageName;
        String threat = "";
        // heuristicJson starts as the same empty string as threat, so any early return reports
        // both as empty.
        String heuristicJson = threat;
        // appName stays the package name until metadata is read, so status 3 and 4 results can
        // carry the package name instead of the label.
        String appName = packageName;
        String verdict = "clean";
        try {
            ApkInfoImpl apk = resultParser.readMetadataWithRetry(pi.applicationInfo);
            if (apk == null) {
                // A null APK is turned into an exception so it ends in the generic catch with
                // status 4.
                throw new IOException("APK unavailable");
            }
            // getPackageInfo throws NameNotFoundException for a removed package, which ends as
            // status 3; a mismatched signature means another build is now installed.
            if (!signature.equals(getVersionSignature(this.packageManager.getPackageInfo(packageName, 0)))) {
                return new InspectionResult(2, packageName, verdict, threat, heuristicJson, null);
            }
            appName = apk.shortApkInfo.info.appName;
            CachedApkMetadata spkgInfo = engine.matchApp(apk, definitions);
            // The inspector receives the engine's match and its return value replaces it, so it
            // can keep, change or clear the match.
            CachedApkMetadata sinfo = verdictPolicy.inspectInstalledApp(pi.applicationInfo, spkgInfo);
            CachedApkMetadata info = sinfo;
            // permission heuristics only for apps that are not system apps or system app updates
            if ((pi.applicationInfo.flags & 0x81) == 0) {
                info = CommonHelpers.buildPermissionEntry(apk.permissions, info);
            }
            if (info != null) {
                threat = info.certSha1;
                // The threat name comes from certSha1; names starting "Heur.Permissions." or
                // flagged as surveillance give "risk", and any other match gives "threat".
                verdict = !threat.startsWith("Heur.Permissions.") && !CommonUtils.isSurveillanceThreat(threat) ? "threat" : "risk";
            }
            Evidence heuristics = this.heuristics.scanApp(pi.applicationInfo);
            // A second check runs after the link scan, so a change during that scan also gives
            // status 2, with heuristicJson still empty.
            if (!signature.equals(getVersionSignature(this.packageManager.getPackageInfo(packageName, 0)))) {
                return new InspectionResult(2, appName, verdict, threat, heuristicJson, null);
            }
            heuristicJson = heuristics.json;
            if (!heuristics.risk) {
                return new InspectionResult(1, appName, verdict, threat, heuristicJson, null);
            }
            // Heuristic risk only raises "clean" to "risk"; an existing "threat" or "risk" verdict
            // is kept.
            if (verdict.equals("clean")) {
                verdict = "risk";
            }
            return new InspectionResult(1, appName, verdict, threat, heuristicJson, null);
        } catch (PackageManager.NameNotFoundException exception) {
            return new InspectionResult(3, appName, verdict, threat, heuristicJson, exception);
        } catch (Exception exception2) {
            return new InspectionResult(4, appName, verdict, threat, heuristicJson, exception2);
        }
    }
}
