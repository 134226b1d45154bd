/*
 * Inspects APK files for a signature scanner, mainly the split APKs of an installed app. Each
 * split is size-checked, MD5-hashed, parsed from its manifest and tied to the installed base by
 * package, version and lowercase SHA-1 signer fingerprints. It is then matched by SignatureScanner
 * both alone and merged with the base, and the results are folded through pickPreferredResult.
 * FileGuard checks and size rechecks mark the work incomplete when files change while being read,
 * and thread interruption is polled throughout and surfaces as InterruptedIOException. It also
 * builds a stat-based fingerprint of an installed package and wraps several newer platform calls
 * as static helpers.
 */
package app.jalrovan;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;
import android.text.PrecomputedText;
import android.util.Xml;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.apkinfo.ApkInfoImpl;
import app.apkinfo.ShortApkInfo;
import app.cloud.FileHash;
import app.records2.FileRecord;
import app.setup.ConfigFactory;

import appscan.SignatureScanner;

import app.records2.ThreatRecord;

import com.melratia.trojanscanner.parser.AccessibilityCompat;
import com.melratia.trojanscanner.parser.ApkInfo;
import com.melratia.trojanscanner.parser.ApkParser;
import com.melratia.trojanscanner.parser.ApkZipFile;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.parser.CapabilityModel;
import com.melratia.trojanscanner.parser.SizeLimitedDataSource;
import com.melratia.trojanscanner.parser.ZipEntryRecord;
import com.melratia.trojanscanner.util.HashUtils;

import com.android.apksig.ApkVerifier;
import com.android.apksig.apk.ApkFormatException;
import com.android.apksig.internal.zip.CentralDirectoryRecord;
import com.android.apksig.util.DataSource;
import com.android.apksig.util.DataSources;

import common.Failures;

import guard.FileGuard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.security.CodeSigner;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;


/**
 * Every member is static, so callers use the class only through static calls.
 */
public abstract class ApkSplitInspector {
    /**
     * Scans the given snapshot once for each signer fingerprint, or once with an empty one.
     */
    public static CachedApkMetadata collectSplitResults(ApkInfoImpl apk, List<String> certificates,
                                                        List<ThreatRecord> installedSigners,
                                                        SignatureScanner scanner,
                                                        CachedApkMetadata current) {
        // The incoming result seeds the fold, so a result from an earlier scan can still win over
        // the new ones.
        CachedApkMetadata result = current;
        // With no certificates the loop still runs once with an empty fingerprint, so an unsigned
        // snapshot is matched exactly once instead of being skipped.
        for (String certificate : certificates.isEmpty()
                ? Collections.singletonList("") : certificates) {
            FileRecord record = apk.shortApkInfo;
            ShortApkInfo details = record.info;
            // Copies the record field by field but puts the current fingerprint in the certificate
            // position, so the scanner sees one variant of the same file per signer.
            FileRecord signed = FileRecord.create(details.packageName, details.appName,
                    details.lowercaseAppName, details.path, certificate, details.hash, details.type,
                    0L, 0L, record.info.icon);
            // The permission, component and icon data of the snapshot are reused unchanged; only
            // the record differs between passes. A result labelled "3" from any pass is kept over
            // the others.
            result = pickPreferredResult(result, scanner.matchApp(new ApkInfoImpl(signed,
                    apk.permissions, apk.activities, apk.receivers, apk.services, apk.icon),
                    installedSigners));
        }
        return result;
    }

    /**
     * Hashes and inspects the installed split APKs of one package and collects the scan
     * results for them.
     */
    public static SplitInspection inspectSplitChanges(Context context, ApplicationInfo info,
                                                   ApkInfoImpl base, List<ThreatRecord> installedSigners,
                                                   SignatureScanner scanner) {
        FileRecord baseFile = base.shortApkInfo;
        // Checked before any platform or file work so a cancelled scan stops at once; the
        // interruption flag is not cleared, so later checks see it too.
        checkScanCancelled();
        ArrayList<FileHash> sources = new ArrayList<>();
        ArrayList<FileGuard> guards = new ArrayList<>();
        String[] sourceDirs = info.splitSourceDirs;
        // An app without splits gives an empty inspection that is not marked incomplete.
        if (sourceDirs == null || sourceDirs.length == 0) {
            return new SplitInspection(null, sources, false, guards);
        }
        // A copy is taken so later comparison with the installed splitSourceDirs uses this exact
        // snapshot even if the ApplicationInfo is changed elsewhere.
        String[] installedPaths = sourceDirs.clone();
        // Only the first 256 paths are examined below; a longer list is reported as incomplete
        // rather than rejected.
        boolean incomplete = installedPaths.length > 256;

        String expectedVersion = null;
        List<String> installedSignatures = Collections.emptyList();
        try {
            // API 28 and later return signingInfo for GET_SIGNING_CERTIFICATES; older releases
            // only fill the signatures array. The int cast is needed because getPackageInfo takes
            // int flags here.
            long release = Build.VERSION.SDK_INT >= 28
                    ? PackageManager.GET_SIGNING_CERTIFICATES
                    : PackageManager.GET_SIGNATURES;
            PackageInfo installed = context.getPackageManager()
                    .getPackageInfo(info.packageName, (int) release);
            // The base record, the given ApplicationInfo and the installed PackageInfo must all
            // name the same package, otherwise no split can be tied to the base.
            if (installed == null
                    || !baseFile.info.packageName.equals(installed.packageName)
                    || !baseFile.info.packageName.equals(info.packageName)) {
                throw new IOException("Installed package identity unavailable");
            }
            // Before API 28 only the 32-bit versionCode exists; masking it treats it as unsigned,
            // giving the same shape as a long code with a zero major part.
            long version = Build.VERSION.SDK_INT >= 28
                    ? installed.getLongVersionCode()
                    : installed.versionCode & 4294967295L;
            // Splits the long code into "major:minor" to match the form inspectApk builds from
            // versionCodeMajor and versionCode. Example: 42 gives "0:42", and (1 << 32) | 5 gives
            // "1:5".
            expectedVersion = Long.toString(version >>> 32)
                    + ":" + Long.toString(version & 4294967295L);
            try {
                // Returns the installed signer fingerprints only when base and split paths and the
                // base signer still match; any failure leaves the list empty so splits cannot be
                // accepted.
                installedSignatures = matchInstalledBase(info, base, installed, installedPaths);
            } catch (Exception ignored) {
                incomplete = true;
            }
        } catch (Exception ignored) {
            incomplete = true;
        }
        List<ApkInfo> accepted = new ArrayList<>();
        // Tracks paths already seen so a duplicated path is hashed once and flags the result
        // incomplete.
        Set<String> installedPathsSet = new HashSet<>();
        // Split names of accepted splits; a second split with the same name is not accepted.
        Set<String> installedSigningLabels = new HashSet<>();
        CachedApkMetadata hint = null;
        // Running count of permissions and components over all parsed splits, capped at 100000
        // below.
        int installedEntries = 0;
        for (int index = 0; index < Math.min(installedPaths.length, 256); index++) {
            checkScanCancelled();
            String path = installedPaths[index];
            if (path == null || path.isEmpty() || !installedPathsSet.add(path)) {
                incomplete = true;
                continue;
            }
            File split = new File(path);
            // The guard is added before the size checks so the final pass re-checks every file
            // that was looked at, including skipped ones.
            FileGuard guard = new FileGuard(split);
            guards.add(guard);
            // A missing, non-regular or empty file cannot be hashed; the guard's recorded size is
            // the length computeFileMd5 must see.
            if (!split.isFile() || guard.size <= 0L) {
                incomplete = true;
                continue;
            }
            String h;
            try {
                // Any size change during the read fails the hash; the hash is recorded and matched
                // by hash before signer checks, so a split still contributes a hash match even if
                // parsing fails later.
                h = computeFileMd5(split, guard.size);
                sources.add(new FileHash(h, guard.size));
                hint = pickPreferredResult(hint, scanner.matchHash(h, installedSigners));
            } catch (Exception e) {
                // Interruption is rethrown so cancellation ends the scan instead of only marking
                // it incomplete; every other failure just skips this split.
                if (e instanceof InterruptedIOException) {
                    throw e;
                }
                incomplete = true;
                continue;
            }
            // Without installed signer fingerprints a split cannot be verified.
            if (installedSignatures.isEmpty()) {
                incomplete = true;
                continue;
            }
            try {
                // The installed signers are passed as the expected certificates, so the split is
                // parsed without its own signature being checked and must declare a split name.
                ApkInfo parsed = inspectInstalledSplit(context, split, h, installedSignatures);
                String parsedHash = parsed.manifest.shortApkInfo.info.hash;
                // The parsed record must carry the hash just computed; a mismatch means the parsed
                // data cannot be tied to these bytes.
                if (!h.equals(parsedHash)) {
                    incomplete = true;
                    continue;
                }
                // The split is matched on its own before acceptance, once per certificate, so even
                // a rejected split adds its scanner result.
                hint = collectSplitResults(parsed.manifest, parsed.certificates,
                        installedSigners, scanner, hint);
                installedEntries += parsed.manifest.permissions.size()
                        + parsed.manifest.activities.size()
                        + parsed.manifest.receivers.size()
                        + parsed.manifest.services.size();
                // A split is accepted only if its parsed debuggable flag is set, its package,
                // version and signer set match the base, its split name is new and the component
                // total stays within 100000.
                if (installedSignatures.isEmpty()
                        || !parsed.debuggable
                        || !matchesInstalledSplit(base, parsed, expectedVersion, installedSignatures)
                        || !installedSigningLabels.add(parsed.label)
                        || installedEntries > 100000) {
                    incomplete = true;
                    continue;
                }
                accepted.add(parsed);
            } catch (Exception e) {
                if (e instanceof InterruptedIOException) {
                    throw e;
                }
                incomplete = true;
            }
            // A split whose file changed after hashing still counts as accepted above but flags
            // the inspection incomplete.
            if (!guard.isUnchanged()) {
                incomplete = true;
            }
        }
        checkScanCancelled();
        // Merging happens only when at least one split was accepted; the base is first in the set
        // so its entries come first in the merged lists.
        if (!accepted.isEmpty()) {
            ArrayList<ApkInfoImpl> completeSet = new ArrayList<>();
            completeSet.add(base);
            for (ApkInfo item : accepted) {
                completeSet.add(item.manifest);
            }
            try {
                ApkInfoImpl combined = mergeSplitSnapshots(base, completeSet);
                // The merged app is matched as a whole, then each accepted split is matched again
                // with the merged components but its own record, icon and certificates.
                hint = pickPreferredResult(hint, scanner.matchApp(combined, installedSigners));
                for (ApkInfo item : accepted) {
                    checkScanCancelled();
                    ApkInfoImpl itemApk = item.manifest;
                    hint = collectSplitResults(new ApkInfoImpl(itemApk.shortApkInfo,
                            combined.permissions, combined.activities, combined.receivers,
                            combined.services, itemApk.icon), item.certificates, installedSigners,
                            scanner, hint);
                }
            } catch (RuntimeException ignored) {
                incomplete = true;
            }
        }
        // Final check over every guard, so a file that changed after its own step is still
        // noticed.
        for (FileGuard guard : guards) {
            if (!guard.isUnchanged()) {
                incomplete = true;
            }
        }
        return new SplitInspection(hint, sources, incomplete, guards);
    }

    /**
     * Checks that the installed base and split paths are unchanged and that the base is still
     * signed by the recorded certificate; returns the signer fingerprints.
     */
    public static ArrayList<String> matchInstalledBase(ApplicationInfo info, ApkInfoImpl base,
                                                       PackageInfo installed, String[] launchPaths) {
        FileRecord baseFile = base.shortApkInfo;
        // Installed applicationInfo can be null; without it neither the base path nor the split
        // list can be compared.
        ApplicationInfo installedApp = installed.applicationInfo;
        // Base path must equal both the given sourceDir and the installed one, and the split paths
        // must be identical in order and count; any mismatch means the package changed since the
        // snapshot.
        if (installedApp == null
                || !baseFile.info.path.equals(info.sourceDir)
                || !baseFile.info.path.equals(installedApp.sourceDir)
                || !Arrays.equals(launchPaths, installedApp.splitSourceDirs)) {
            Failures.invalidInput("Installed split snapshot changed");
            return null;
        }
        Signature[] contents = installed.signatures;
        Signature[] rotations = null;
        // On API 28 and later the current content signers replace the legacy array, and the
        // signing history is read so a base recorded under an older rotated key still matches.
        if (Build.VERSION.SDK_INT >= 28 && installed.signingInfo != null) {
            contents = installed.signingInfo.getApkContentsSigners();
            rotations = installed.signingInfo.getSigningCertificateHistory();
        }
        // An empty list means no signer could be read, which is reported below.
        ArrayList<String> signatures = hashSignatures(contents);
        if (signatures.isEmpty()) {
            Failures.invalidInput("Installed signing record unavailable");
            return null;
        }
        String thumbprint = baseFile.info.thumbprint;
        // The recorded thumbprint is lowercased because hashSignatures emits lowercase hex; it may
        // match either a current signer or any certificate in the rotation history.
        if (thumbprint == null
                || (!signatures.contains(thumbprint.toLowerCase(Locale.ROOT))
                && !hashSignatures(rotations).contains(thumbprint.toLowerCase(Locale.ROOT)))) {
            Failures.invalidInput("Installed base signing record changed");
            return null;
        }
        // Only the current content signers are returned, not the history, so splits are later
        // compared against those.
        return signatures;
    }

    /** SHA-1 fingerprints of the given signatures, without duplicates. */
    public static ArrayList<String> hashSignatures(Signature[] values) {
        try {
            ArrayList<String> result = new ArrayList<>();
            // A null array, such as a missing signing history, gives an empty list rather than a
            // failure.
            if (values == null) return result;
            for (Signature value : values) {
                // A null element in a present array is reported instead of being skipped.
                if (value == null) {
                    Failures.invalidInput("Incomplete installed signing record");
                    return null;
                }
                // A fresh SHA-1 instance per signature; the 20-byte digest becomes 40 lowercase
                // hex chars, the form required by inspectInstalledSplit.
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.toByteArray());
                StringBuilder text = new StringBuilder(40);
                for (byte item : digest) {
                    // Masking with 0xff keeps negative bytes as two digits: byte -1 becomes "ff",
                    // not a sign-extended value.
                    text.append(String.format(Locale.ROOT, "%02x", item & 0xff));
                }
                String identity = text.toString();
                // Keeps first-seen order while dropping repeats, so the same certificate listed
                // twice yields one fingerprint.
                if (!result.contains(identity)) result.add(identity);
            }
            return result;
        } catch (Throwable thrown) {
            // Checked exceptions such as NoSuchAlgorithmException leave undeclared through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /** Parses an installed split, expecting it to be signed by the given installed signers. */
    public static ApkInfo inspectInstalledSplit(Context context, File snapshot, String snapshotHash,
                                                List<String> installedSignatures) {
        // Without installed signers there is nothing to attribute the split to.
        if (installedSignatures.isEmpty()) {
            Failures.invalidInput("Verified installed split provenance unavailable");
            return null;
        }
        ArrayList<String> expected = new ArrayList<>();
        for (String signature : installedSignatures) {
            // Only 40-char lowercase hex is accepted, matching hashSignatures output; uppercase or
            // shortened values are reported.
            if (signature == null || !signature.matches("[a-f0-9]{40}")) {
                Failures.invalidInput("Invalid installed signing fingerprint");
                return null;
            }
            // Duplicates are dropped so the expected list passed on has each fingerprint once.
            if (!expected.contains(signature)) expected.add(signature);
        }
        // includeSource is false, so the second, source-form manifest read is skipped for
        // installed splits.
        return inspectApk(context, snapshot, false, snapshotHash, expected);
    }

    /** Parses one bounded local APK source. */
    public static ApkInfo inspectApk(Context context,
                                     File source,
                                     boolean includeSource,
                                     String expectedHash,
                                     ArrayList<String> expectedCertificates) {
        try {
            checkInspectionCancelled();
            // A supplied hash must be 32 lowercase hex chars; null means the hash is computed
            // later from the file.
            if (expectedHash != null && !expectedHash.matches("[a-f0-9]{32}")) {
                Failures.invalidInput("Invalid precomputed APK hash");
                return null;
            }
            // Pre-scan of the central directory before any manifest decoding: exactly one
            // AndroidManifest.xml entry, and it and resources.arsc may each declare at most 16 MiB
            // uncompressed.
            try (ApkZipFile zip = new ApkZipFile(source)) {
                int manifestCount = 0;
                for (Object item : zip.entries) {
                    CentralDirectoryRecord entry = ((ZipEntryRecord) item).entry;
                    String name = entry.getName();
                    if ("AndroidManifest.xml".equals(name)) {
                        manifestCount++;
                    }
                    if (("AndroidManifest.xml".equals(name) || "resources.arsc".equals(name))
                            && entry.getUncompressedSize() > 16L * 1024L * 1024L) {
                        throw new IOException("APK metadata too large");
                    }
                }
                // Zero manifests or duplicated ones both fail, so the parser cannot be fed an
                // ambiguous entry.
                if (manifestCount != 1) {
                    throw new IOException("Expected one APK manifest");
                }
            }

            // The decoded manifest text is bounded again by length, and a DOCTYPE is refused
            // before XML parsing.
            String apkManifest = new ApkParser(16 * 1024 * 1024, false)
                    .readManifest(source.getPath());
            if (apkManifest == null || apkManifest.length() > 16 * 1024 * 1024
                    || apkManifest.contains("<!DOCTYPE")) {
                Failures.invalidInput("Selected APK manifest unavailable");
                return null;
            }

            XmlPullParser parser = Xml.newPullParser();
            // Namespace processing lets the android: version attributes be read by namespace URI
            // while package and split are read with no namespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(apkManifest));
            parser.nextTag();
            // The root must be a manifest element with no namespace; anything else is reported.
            if (!"manifest".equals(parser.getName())
                    || (parser.getNamespace() != null && !parser.getNamespace().isEmpty())) {
                Failures.invalidInput("Expected APK manifest root");
                return null;
            }
            String packageName = readManifestAttribute(parser, null, "package");
            if (packageName == null) {
                Failures.invalidInput("Missing package identity");
                return null;
            }
            String splitName = readManifestAttribute(parser, null, "split");
            // Values are normalised to unsigned decimal, so "0x2A" and "42" give the same version
            // string.
            String version = readVersionValue(parser, "versionCode");
            String major = readVersionValue(parser, "versionCodeMajor");
            // A major part without a minor one is inconsistent and reported; a minor part alone
            // gets major 0.
            if (major != null && version == null) {
                Failures.invalidInput("Incomplete APK version");
                return null;
            }
            // Same "major:minor" form as the installed version. Example: versionCode 42 without
            // versionCodeMajor gives "0:42".
            String versionName = version == null ? null
                    : major == null ? "0:" + version : major + ":" + version;
            // The whole document is walked to its end so that a second manifest element anywhere
            // inside is reported.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && "manifest".equals(parser.getName())) {
                    Failures.invalidInput("Nested APK manifest root");
                    return null;
                }
            }

            CapabilityModel identity = new CapabilityModel(packageName, splitName, versionName);
            // When certificates are expected, the file is being checked as an installed split, so
            // a missing split name is reported.
            if (expectedCertificates != null && splitName == null) {
                Failures.invalidInput("Expected installed split identity");
                return null;
            }
            int signatureMasks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
            Signature[] verified = null;
            // Without expected certificates the file's own signers are sought, first from the
            // platform package parser.
            if (expectedCertificates == null) {
                try {
                    PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(
                            source.getPath(), signatureMasks);
                    if (archive != null) {
                        // The platform-read package must match the manifest-read one; the thrown
                        // IOException is caught below, leaving verified null.
                        if (!packageName.equals(archive.packageName)) {
                            throw new IOException("Unreadable APK identity");
                        }
                        verified = archive.signatures;
                        // On P and later the content signers from signingInfo replace the legacy
                        // array when present.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && archive.signingInfo != null) {
                            verified = archive.signingInfo.getApkContentsSigners();
                        }
                    }
                } catch (RuntimeException ignored) {
                }
                // On API 36 and later a second platform source is tried when the package parser
                // gave no signers; its failures are ignored.
                if ((verified == null || verified.length == 0)
                        && Build.VERSION.SDK_INT >= 36) {
                    try {
                        verified = AccessibilityCompat.getVerifiedSigners(source.getPath());
                    } catch (Exception ignored) {
                    }
                }
            }
            // Provenance counts as verified when the signers were supplied by the caller or came
            // from the platform.
            boolean hasVerifiedProvenance =
                    expectedCertificates != null || (verified != null && verified.length > 0);
            ArrayList<String> certificates = new ArrayList<>();
            if (expectedCertificates != null) {
                certificates.addAll(expectedCertificates);
            } else if (hasVerifiedProvenance) {
                for (Signature signature : verified) {
                    addSha1Fingerprint(certificates, signature.toByteArray());
                }
            } else {
                try {
                    // Falls back to apksig verification at one platform level: the device's SDK,
                    // but never below 23. Example: on API 21 it checks as API 23.
                    certificates.addAll(collectApkSignatures(
                            source, Math.max(Build.VERSION_CODES.M, Build.VERSION.SDK_INT)));
                    // Only a non-empty verified signer list counts; collectApkSignatures returns
                    // an empty list when verification fails.
                    hasVerifiedProvenance = !certificates.isEmpty();
                } catch (InterruptedIOException interrupted) {
                    // Interruption is passed on; other verification failures fall through to the
                    // JAR signer read.
                    throw interrupted;
                } catch (Exception ignored) {
                }
                if (!hasVerifiedProvenance) {
                    try {
                        // JAR signer certificates are added but provenance stays unverified, so a
                        // caller can tell these fingerprints apart.
                        certificates.addAll(collectJarSigners(source));
                    } catch (Exception ignored) {
                    }
                }
            }
            // Given a precomputed hash the file is not read again here.
            String hash = expectedHash != null ? expectedHash : HashUtils.fileMd5(source.getPath());
            if (hash == null) {
                Failures.invalidInput("APK hash unavailable");
                return null;
            }
            // The package name fills all three name fields and the first certificate, or an empty
            // value, fills the certificate position; sizes, times and icon bytes are zero or
            // empty.
            FileRecord record = FileRecord.create(packageName, packageName,
                    packageName.toLowerCase(Locale.ROOT), source.getPath(),
                    certificates.isEmpty() ? "" : certificates.get(0), hash,
                    0L, 0L, 0L, new byte[0]);
            String sourceManifest = null;
            if (includeSource) {
                // The source-form manifest is optional; any failure leaves it null without failing
                // the inspection.
                try {
                    sourceManifest = new ApkParser(16 * 1024 * 1024, true)
                            .readManifest(source.getPath());
                } catch (Exception ignored) {
                }
            }
            // Permissions and components are parsed from the same decoded manifest text; the icon
            // is a transparent placeholder.
            ApkInfoImpl manifest = new ApkInfoImpl(record,
                    ConfigFactory.parsePermissions(apkManifest),
                    ConfigFactory.parseActivities(apkManifest),
                    ConfigFactory.parseReceivers(apkManifest),
                    ConfigFactory.parseServices(apkManifest), new ColorDrawable(Color.TRANSPARENT));
            // The certificate list is wrapped read-only so callers cannot change the signers after
            // inspection.
            return new ApkInfo(manifest, Collections.unmodifiableList(certificates),
                    sourceManifest, identity, hasVerifiedProvenance);
        } catch (Throwable thrown) {
            // Checked exceptions from zip, XML and signature code leave through sneakyThrow, so
            // the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads an unsigned 32-bit android: attribute given in decimal or 0x hex form.
     */
    public static String readVersionValue(XmlPullParser parser, String attribute)
            throws IOException {
        // Version attributes are read only in the android namespace; an unprefixed versionCode is
        // ignored.
        String value = readManifestAttribute(parser,
                "http://schemas.android.com/apk/res/android", attribute);
        if (value == null) {
            return null;
        }
        try {
            // Only a 0x or 0X prefix selects hex. Example: "0x10" gives 16, while "-1" and
            // "4294967296" fall outside 0 to 0xFFFFFFFF and are rejected.
            long signed = value.startsWith("0x") || value.startsWith("0X")
                    ? Long.parseLong(value.substring(2), 16) : Long.parseLong(value);
            if (signed < 0 || signed > 0xFFFFFFFFL) {
                throw new NumberFormatException();
            }
            return Long.toString(signed);
        } catch (NumberFormatException e) {
            // Range and syntax errors both become an IOException naming the attribute.
            throw new IOException("Invalid APK " + attribute, e);
        }
    }

    /**
     * Collects JAR signer certificates from the APK file.
     */
    public static ArrayList<String> collectJarSigners(File selected)
            throws IOException, NoSuchAlgorithmException, CertificateEncodingException {
        int entries = 0;
        long total = 0L;
        try (ZipFile archive = new ZipFile(selected)) {
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> sweep = archive.entries();
            while (sweep.hasMoreElements()) {
                ZipEntry zipEntry = sweep.nextElement();
                // Only files under META-INF, matched case-insensitively, are bounded here; other
                // entries are not read.
                if (!zipEntry.getName().toUpperCase(Locale.ROOT)
                        .startsWith("META-INF/") || zipEntry.isDirectory()) {
                    continue;
                }
                // At most 128 metadata files, each declaring 0 to 1 MiB, with the declared size
                // also fitting into what is left of the 8 MiB total read so far.
                if (++entries > 128 || zipEntry.getSize() < 0L
                        || zipEntry.getSize() > 1024L * 1024L
                        || zipEntry.getSize() > 8L * 1024L * 1024L - total) {
                    throw new IOException("APK signing metadata too large");
                }
                int size = 0;
                try (java.io.InputStream metadata = archive.getInputStream(zipEntry)) {
                    // Actual bytes are counted too, since a declared size can differ from what
                    // inflation yields.
                    for (int read; (read = metadata.read(buffer)) != -1; ) {
                        size += read;
                        total += read;
                        if (size > 1024 * 1024 || total > 8L * 1024L * 1024L) {
                            throw new IOException("Expanded APK signing metadata too large");
                        }
                    }
                }
            }
        }
        // The second pass opens the file with verification on; the first pass bounds the data the
        // verifier reads.
        try (JarFile jar = new JarFile(selected, true)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            if (manifest == null) throw new IOException("Missing APK manifest");
            // Reading the entry fully lets the jar verifier fill in its code signers.
            try (java.io.InputStream metadata = jar.getInputStream(manifest)) {
                byte[] buffer = new byte[8192];
                int size = 0;
                for (int read; (read = metadata.read(buffer)) != -1; ) {
                    size += read;
                    if (size > 16 * 1024 * 1024) {
                        throw new IOException("APK manifest too large");
                    }
                }
            }
            ArrayList<String> result = new ArrayList<>();
            CodeSigner[] signers = manifest.getCodeSigners();
            // Each signer's first certificate in its path is fingerprinted; signers with an empty
            // path add nothing.
            if (signers != null) for (CodeSigner signer : signers) {
                List<? extends Certificate> chain = signer.getSignerCertPath().getCertificates();
                if (!chain.isEmpty()) addSha1Fingerprint(result, chain.get(0).getEncoded());
            }
            return result;
        }
    }

    /**
     * Verifies the APK signature and collects the fingerprints of the signer certificates.
     */
    public static ArrayList<String> collectApkSignatures(File source, int minSdk)
            throws IOException, NoSuchAlgorithmException, CertificateEncodingException,
            ApkFormatException {
        checkInspectionCancelled();
        // Size read once and used both for bounding and for detecting a file that changes during
        // verification.
        long fileSize = source.length();
        if (!source.isFile() || fileSize <= 0L) {
            Failures.invalidInput("APK signature input unavailable");
            return null;
        }
        // Budget for declared uncompressed entry sizes: 100 times the file size, but at least 64
        // MiB. Example: a 1 MiB file gets 100 MiB, a 100 KiB file gets 64 MiB; very large files
        // get Long.MAX_VALUE instead of overflowing.
        long aggregateBudget = Math.max(64L * 1024L * 1024L,
                fileSize > Long.MAX_VALUE / 100L
                        ? Long.MAX_VALUE : Math.max(0L, fileSize) * 100L);
        int entries = 0;
        long declaredBytes = 0L;
        try (ApkZipFile apk = new ApkZipFile(source)) {
            for (Object item : apk.entries) {
                ZipEntryRecord record = (ZipEntryRecord) item;
                checkInspectionCancelled();
                // The comparison subtracts from the budget rather than adding to the running
                // total, so the sum cannot overflow.
                if (++entries > 100_000 || record.entry.getUncompressedSize() < 0L
                        || record.entry.getUncompressedSize() > aggregateBudget - declaredBytes) {
                    throw new IOException("APK signature structures too large");
                }
                declaredBytes += record.entry.getUncompressedSize();
            }
        }
        // The file is opened once and its length compared before and after verification, so a
        // change during the check fails it.
        try (RandomAccessFile input = new RandomAccessFile(source, "r")) {
            if (input.length() != fileSize) {
                throw new IOException("APK changed during signature verification");
            }
            DataSource channelSource = DataSources.asDataSource(input.getChannel(), 0L, fileSize);
            SizeLimitedDataSource apk = new SizeLimitedDataSource(channelSource);
            // Min and max platform are the same, so apksig judges the signature for exactly that
            // one release.
            ApkVerifier.Result result = new ApkVerifier.Builder(apk).setMinCheckedPlatformVersion(minSdk)
                    .setMaxCheckedPlatformVersion(minSdk).build().verify();
            checkInspectionCancelled();
            if (input.length() != fileSize) {
                throw new IOException("APK changed during signature verification");
            }
            ArrayList<String> fingerprints = new ArrayList<>();
            // An unverified result gives an empty list, not an error.
            if (result.isVerified()) {
                for (Object certificate : result.getSignerCertificates()) {
                    addSha1Fingerprint(fingerprints, ((X509Certificate) certificate).getEncoded());
                }
            }
            return fingerprints;
        }
    }

    /**
     * Direct call to the platform TextView method of the same name.
     */
    public static void setFirstBaselineToTopHeight(TextView view, int height) {
        view.setFirstBaselineToTopHeight(height);
    }

    /**
     * Direct call to the platform ViewConfiguration method of the same name.
     */
    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration configuration) {
        return configuration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    /**
     * Hashes one DER certificate into the installed-package thumbprint form.
     */
    public static void addSha1Fingerprint(ArrayList<String> result, byte[] certificate)
            throws NoSuchAlgorithmException {
        // Same fingerprint form as hashSignatures: SHA-1 of the DER bytes in lowercase hex.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate);
        StringBuilder text = new StringBuilder();
        for (byte value : digest) {
            text.append(String.format(Locale.ROOT, "%02x", value & 0xff));
        }
        String identity = text.toString();
        // Duplicate fingerprints are skipped, so one certificate reached by two signers appears
        // once.
        if (!result.contains(identity)) result.add(identity);
    }

    /**
     * Appends the path and stat data of one readable file to the fingerprint.
     */
    public static boolean appendFileStamp(String path, StringBuilder fingerprint)
            throws ErrnoException {
        if (path == null) return false;
        File file = new File(path);
        // Missing, non-regular or unreadable paths return false rather than throwing, so the
        // caller can give up with null.
        if (!file.isFile() || !file.canRead()) return false;
        StructStat stat = Os.stat(path);
        // Each line is "length:path:dev:ino:size:mtime:ctime"; the length prefix keeps the path
        // boundary clear even if the path holds ':'.
        fingerprint.append(path.length()).append(':').append(path).append(':').append(stat.st_dev)
                .append(':').append(stat.st_ino).append(':').append(stat.st_size).append(':')
                .append(stat.st_mtime).append(':').append(stat.st_ctime).append('\n');
        return true;
    }

    /**
     * Prefers the candidate only when there is no current result, or when the candidate has
     * status "3" and the current result does not.
     */
    public static CachedApkMetadata pickPreferredResult(CachedApkMetadata current,
                                                        CachedApkMetadata candidate) {
        // A null candidate never replaces anything, and the first non-null result is kept unless a
        // "3" arrives.
        if (candidate == null) return current;
        if (current == null) return candidate;
        // Example: current "1" and candidate "3" gives the candidate; current "3" and candidate
        // "3" keeps current, so the first "3" wins.
        if (!"3".equals(current.label) && "3".equals(candidate.label)) {
            return candidate;
        }
        return current;
    }

    /**
     * MD5 of a file whose size has to stay the expected one while it is read.
     */
    public static String computeFileMd5(File source, long expectedSize) {
        try {
            checkScanCancelled();
            // Size must match before reading; zero or negative expected sizes are reported, so
            // empty files never hash.
            if (!source.isFile() || expectedSize <= 0L || source.length() != expectedSize) {
                Failures.invalidInput("Installed split changed or unavailable");
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            long total = 0L;
            try (InputStream input = new FileInputStream(source)) {
                byte[] buffer = new byte[64 * 1024];
                for (int read; (read = input.read(buffer)) != -1; ) {
                    checkScanCancelled();
                    // Detects growth during the read. Example: expected 100 bytes and the file
                    // grows to 150, the read after the first 100 bytes exceeds the 0 remaining and
                    // throws.
                    if (read > expectedSize - total) {
                        throw new IOException("Installed split changed");
                    }
                    total += read;
                    digest.update(buffer, 0, read);
                }
            }
            checkScanCancelled();
            // Detects shrinking: fewer bytes than expected at end of stream is reported.
            if (total == 0L || total != expectedSize) {
                Failures.invalidInput("Installed split changed");
                return null;
            }
            StringBuilder text = new StringBuilder(32);
            for (byte value : digest.digest()) {
                // Masking keeps each byte as two hex digits, giving 32 chars for MD5, the form
                // inspectApk accepts.
                text.append(String.format(Locale.ROOT, "%02x", value & 0xff));
            }
            return text.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Throws when the current thread has been interrupted. */
    public static void checkInspectionCancelled() throws InterruptedIOException {
        // Tests without clearing the flag, so every later check in the same thread also fails.
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("APK inspection cancelled");
        }
    }

    /**
     * Throws an undeclared InterruptedIOException when the current thread has been interrupted.
     */
    public static void checkScanCancelled() {
        if (Thread.currentThread().isInterrupted()) {
            // Same check as checkInspectionCancelled, but the checked exception goes undeclared so
            // callers without throws clauses can use it.
            throw sneakyThrow(new InterruptedIOException("Scan cancelled"));
        }
    }

    /**
     * Builds a fingerprint of the installed package state and of its APK files.
     *
     * @param manager package manager to read the package info from.
     * @param base installed application to fingerprint.
     * @return the fingerprint, or null when the package or one of its APK files is unreadable.
     */
    public static String buildInstallFingerprint(PackageManager manager,
                                                 ApplicationInfo base) {
        try {
            // A missing package throws NameNotFoundException, which the catch turns into null.
            PackageInfo identity = manager.getPackageInfo(base.packageName, 0);
            StringBuilder output = new StringBuilder("installed-v1\n");
            // Any change to the build, the default locale, the version, update or install time or
            // the flags gives a different string; the fixed number is part of the header.
            output.append(base.packageName).append('\n')
                    .append(Build.FINGERPRINT).append('\n')
                    .append(1515).append('\n')
                    .append(Locale.getDefault().toLanguageTag()).append('\n')
                    .append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? identity.getLongVersionCode() : identity.versionCode)
                    .append(':')
                    .append(identity.lastUpdateTime).append(':')
                    .append(identity.firstInstallTime).append(':')
                    .append(base.flags).append('\n');
            // An unreadable base file makes the fingerprint unavailable rather than partial.
            if (!appendFileStamp(base.sourceDir, output)) return null;
            String[] sourceDirectories = base.splitSourceDirs;
            String[] inputs = sourceDirectories == null
                    ? new String[0] : sourceDirectories.clone();
            // Sorting makes the fingerprint independent of the order of splitSourceDirs; cloning
            // keeps that array untouched.
            Arrays.sort(inputs);
            for (String input : inputs) {
                // One unreadable split also gives null.
                if (!appendFileStamp(input, output)) return null;
            }
            return output.toString();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Merges the components of all snapshots into a copy of the base.
     */
    public static ApkInfoImpl mergeSplitSnapshots(ApkInfoImpl base,
                                                  ArrayList<ApkInfoImpl> snapshots) {
        // Permissions and receivers are deduplicated in first-seen order; activities and services
        // are concatenated with duplicates. Example: permissions [A, B] and [B, C] give [A, B, C],
        // while activities [X] and [X] give [X, X].
        Set<String> permissions = new LinkedHashSet<>();
        Set<String> receivers = new LinkedHashSet<>();
        ArrayList<String> activities = new ArrayList<>();
        ArrayList<String> services = new ArrayList<>();
        for (ApkInfoImpl snapshot : snapshots) {
            permissions.addAll(snapshot.getPermissions());
            receivers.addAll(snapshot.getReceivers());
            activities.addAll(snapshot.getActivities());
            services.addAll(snapshot.getServices());
        }
        // The base's record and icon are kept, so the merged app keeps the base identity.
        return new ApkInfoImpl(base.shortApkInfo, new ArrayList<>(permissions),
                activities, new ArrayList<>(receivers), services, base.icon);
    }

    /**
     * Whether a parsed split belongs to the installed base: same package, version and signers.
     */
    public static boolean matchesInstalledSplit(ApkInfoImpl base, ApkInfo parsed,
                                                String expectedVersion,
                                                List<String> installedSignatures) {
        FileRecord baseFile = base.shortApkInfo;
        String splitName = parsed.label;
        List<String> certificates = parsed.certificates;
        // A split needs a name, the expected "major:minor" version and the base package name; a
        // null expected version never matches.
        if (splitName != null && expectedVersion != null
                && expectedVersion.equals(parsed.versionName)
                && baseFile.info.packageName.equals(parsed.manifest.shortApkInfo.info.packageName)) {
            if (!installedSignatures.isEmpty()) {
                // Compared as sets, so order and repeats are ignored. Example: installed {a, b}
                // matches [b, a] but not [a].
                return new HashSet<>(installedSignatures).equals(new HashSet<>(certificates));
            }
            // Used only when no installed signers are given: one certificate equal to the base
            // thumbprint, ignoring case, is enough.
            String thumbprint = baseFile.info.thumbprint;
            if (thumbprint != null && !thumbprint.isEmpty()) {
                for (String certificate : certificates) {
                    if (thumbprint.equalsIgnoreCase(certificate)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static Handler createAsyncHandler(Looper looper) {
        // Handler.createAsync exists from API 28.
        return Handler.createAsync(looper);
    }

    public static Handler newAsyncHandler(Looper looper) {
        // Same call as createAsyncHandler.
        return Handler.createAsync(looper);
    }

    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        // Direct call to the ICU DecimalFormatSymbols method.
        return symbols.getDigitStrings();
    }

    public static void getNetwork(JobParameters parameters) {
        // The returned network is not used.
        parameters.getNetwork();
    }

    public static int getIconResId(Object icon) {
        // The argument must be an android Icon; any other type makes the cast throw
        // ClassCastException, as in the other Icon helpers.
        return ((Icon) icon).getResId();
    }

    public static String getIconResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getSafeInsetBottom(DisplayCutout cutout) {
        // Each inset helper calls the DisplayCutout getter of the same name.
        return cutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static int getScaledHoverSlop(ViewConfiguration configuration) {
        // Direct call to the ViewConfiguration hover slop getter.
        return configuration.getScaledHoverSlop();
    }

    public static PrecomputedText.Params getTextMetricsParams(AppCompatTextView view) {
        // Direct call to the AppCompatTextView getter.
        return view.getTextMetricsParams();
    }

    public static int getIconType(Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri getIconUri(Object icon) {
        return ((Icon) icon).getUri();
    }

    /**
     * Returns a literal manifest attribute value; empty values give null, and resource
     * references, padded or overlong values are reported.
     */
    public static String readManifestAttribute(XmlPullParser parser, String namespace, String name) {
        String value = parser.getAttributeValue(namespace, name);
        // Empty values give null silently, while rejected non-empty values are reported.
        if (value != null && !value.isEmpty()) {
            // Rejects leading or trailing whitespace, values starting with @, ? or "resourceId:",
            // and anything over 1024 chars. Example: " com.x" is reported rather than trimmed.
            if (value.equals(value.trim()) && !value.startsWith("@")
                    && !value.startsWith("?") && !value.startsWith("resourceId:")
                    && value.length() <= 1024) {
                return value;
            }
            Failures.invalidInput("Unresolved APK identity ".concat(name));
            return null;
        }
        return null;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}
