package app.scan6;

import android.content.Context;

import app.cloud.CloudProtocol;
import app.cloud.CloudVerdictScanner;
import app.cloud.FileHash;
import app.cloud.ThreatMatch;
import app.domaincheck.FoundDomains;
import app.scan.utils.CommonUtils;
import app.scan.utils.ScanHelper;
import app.scan2.DexPatternUtils;
import app.scan9.ApkScanUtils;
import app.util.CommonHelpers;

import appscan.SignatureScanner;

import com.melratia.trojanscanner.parser.ApkParser;
import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import scanning.ScanRequest;

import surveillance.check.ManifestStateReader;
import surveillance.check.SurveillanceScanner;

/**
 * One inspection of an APK file the user picked (ApkFileActivity, through BackgroundChangeTask kind
 * 3): the file, or each member of a bundle (.apks/.xapk/.zip), is checked by hash against the local
 * definitions and the known stalkerware list; its APKs are read for the permission heuristics, the
 * anti-spy DEX rules and the domains they contain. applyCloudResult adds the cloud verdicts of the
 * checked hashes and settles the result; toRecord gives the screen's ScanRecord.
 */
public final class ScanSession {
    // Check layer states (ApkFileActivity.formatCheckStatus): 1 done, 2 unavailable, 3 off,
    // 4 not applicable, 5 Pro only.
    static final int DONE = 1, UNAVAILABLE = 2, OFF = 3, NOT_APPLICABLE = 4, PRO = 5;
    // Detection sources: 1 none, 2 local definitions, 3 cloud, 4 permissions, 5 anti-spy.
    static final int NONE = 1, LOCAL = 2, CLOUD = 3, PERMISSIONS = 4, ANTI_SPY = 5;

    public final String displayName;
    public final long definitionsTime;
    public final boolean definitionsAvailable;
    /** Hashes of the files checked, for the cloud layer, with their names. */
    public final ArrayList<FileHash> checkedHashes = new ArrayList<>();
    public final ArrayList<String> checkedNames = new ArrayList<>();
    public final ArrayList<String> domains = new ArrayList<>();
    public String packageName = "";
    public boolean parsed;
    public boolean bundle;
    public boolean split;
    public int files, checkedFiles, apks, checkedApks;
    public boolean archiveTooLarge;
    public boolean archiveIncomplete;
    public int localCheck = UNAVAILABLE, cloudCheck = OFF, heuristicsCheck = NOT_APPLICABLE, antiSpyCheck = NOT_APPLICABLE;
    public boolean domainsInspected;
    public boolean domainsIncomplete;
    // The detection with the highest precedence so far: its source, name, level and file.
    public int source = NONE;
    public String detection = "";
    public String detectionLevel = "1";
    public String detectionFile = "";
    public int status = 2;

    ScanSession(String displayName, List known, long definitionsTime) {
        this.displayName = displayName == null ? "" : displayName;
        this.definitionsAvailable = known != null && !known.isEmpty();
        this.definitionsTime = definitionsTime;
    }

    /**
     * Runs every local layer over apkFile. Bundle members are extracted into archiveDir (they are
     * deleted again before this returns).
     */
    public static ScanSession create(Context context, File apkFile, String displayName, List known, long definitionsTime,
                                     File archiveDir) throws IOException {
        ScanSession session = new ScanSession(displayName, known, definitionsTime);
        ArrayList<ExtractedEntry> entries = new ArrayList<>();
        ArchiveScanner archive = null;
        if (TempFileSet.isArchiveFile(apkFile, displayName)) {
            session.bundle = true;
            archive = new ArchiveScanner(archiveDir, ScanHelper.usableSpaceAfterReserve(archiveDir));
            archive.scanArchive(apkFile, "", 0);
            entries.addAll(archive.entries);
            session.files = archive.fileCount;
            session.archiveTooLarge = archive.problems.contains("EXPANSION_OR_STORAGE_BUDGET")
                    || archive.problems.contains("FILE_COUNT_LIMIT") || archive.problems.contains("ENTRY_COUNT_LIMIT");
            session.archiveIncomplete = archive.flagged;
        } else {
            String[] digests = digests(apkFile);
            entries.add(new ExtractedEntry(apkFile, session.displayName, digests[0], digests[1], false));
            session.files = 1;
        }
        try (TempFileSet extracted = new TempFileSet(archive == null ? new ArrayList() : entries, false, apkFile.getPath())) {
            session.inspect(context, entries, known);
        }
        return session;
    }

    private void inspect(Context context, List<ExtractedEntry> entries, List known) throws IOException {
        SignatureScanner signatures = new SignatureScanner();
        ArrayList<File> apkFiles = new ArrayList<>();
        ArrayList<String> manifests = new ArrayList<>();
        LinkedHashSet<String> foundDomains = new LinkedHashSet<>();
        for (ExtractedEntry entry : entries) {
            TempFileSet.checkNotInterrupted();
            long size = entry.file.length();
            checkedFiles++;
            checkedHashes.add(new FileHash(entry.md5.toLowerCase(Locale.ROOT), size));
            checkedNames.add(entry.name);
            // Hash layers: the local definitions and the known stalkerware list.
            if (definitionsAvailable) {
                String[] packageOut = {null};
                CachedApkMetadata match = signatures.matchFile(entry.md5, known, new ScanRequest(entry.file, packageOut));
                if (match != null) report(LOCAL, match, entry.name);
            }
            CachedApkMetadata stalkerware = app.util3.CommonUtils.findStalkerwareBySha256(entry.sha256);
            if (stalkerware != null) report(ANTI_SPY, stalkerware, entry.name);
            if (entry.nested || (bundle && !entry.name.toLowerCase(Locale.ROOT).endsWith(".apk"))) continue;
            // The file itself, or an APK of the bundle: its manifest feeds the other layers.
            if (bundle) apks++;
            String manifest;
            try {
                manifest = new ApkParser(16777216, true).readManifest(entry.file.getPath());
            } catch (IOException unreadable) {
                continue;
            }
            checkedApks++;
            parsed = true;
            boolean isSplit = manifest.matches("(?s).*<manifest[^>]*\\ssplit=\"[^\"]+\".*");
            // The base APK goes first, as ManifestStateReader expects.
            if (isSplit) {
                apkFiles.add(entry.file);
                manifests.add(manifest);
            } else {
                apkFiles.add(0, entry.file);
                manifests.add(0, manifest);
            }
            if (!bundle) split = isSplit;
            FoundDomains found = ApkScanUtils.findDomains(entry.file);
            domainsInspected = true;
            if (found.incomplete) domainsIncomplete = true;
            for (Object domain : found.domains) {
                if (foundDomains.size() < 20) foundDomains.add((String) domain);
            }
        }
        domains.addAll(foundDomains);
        if (definitionsAvailable) localCheck = DONE;
        if (!manifests.isEmpty()) {
            ManifestState state = ManifestStateReader.read(manifests);
            if (state.packageName != null) packageName = state.packageName;
            // Permission heuristics over everything the app asks for.
            heuristicsCheck = DONE;
            CachedApkMetadata heuristic = CommonHelpers.buildPermissionEntry(new ArrayList<>(state.permissions), null);
            if (heuristic != null) report(PERMISSIONS, heuristic, "");
            // The anti-spy DEX rules are a Pro layer.
            if (!DexPatternUtils.hasFeature(context)) {
                antiSpyCheck = PRO;
            } else {
                try {
                    String family = SurveillanceScanner.inspectFile(apkFiles, state, DexPatternUtils.loadBundledRules());
                    antiSpyCheck = DONE;
                    if (family != null) report(ANTI_SPY, new CachedApkMetadata("1", family, ""), "");
                } catch (IOException unavailable) {
                    if (unavailable instanceof java.io.InterruptedIOException) throw unavailable;
                    antiSpyCheck = UNAVAILABLE;
                }
            }
        }
    }

    /** Keeps the detection of the highest precedence: local, cloud, anti-spy, then permissions. */
    private void report(int from, CachedApkMetadata match, String file) {
        if (source != NONE && rank(from) >= rank(source)) return;
        source = from;
        detection = match.certSha1 == null ? "" : match.certSha1;
        detectionLevel = match.label == null ? "1" : match.label;
        detectionFile = bundle ? file : "";
    }

    private static int rank(int from) {
        switch (from) {
            case LOCAL: return 0;
            case CLOUD: return 1;
            case ANTI_SPY: return 2;
            default: return 3;
        }
    }

    /**
     * Adds the cloud verdicts and settles the result; called once, with null when the cloud check
     * could not run. Throws when the lookup fails, leaving the session unchanged.
     */
    public final void applyCloudResult(CloudVerdictScanner scanner) {
        if (scanner == null) {
            cloudCheck = UNAVAILABLE;
        } else if (!scanner.enabled) {
            cloudCheck = OFF;
        } else {
            ArrayList<FileHash> valid = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < checkedHashes.size(); i++) {
                if (CloudProtocol.isValid(checkedHashes.get(i))) {
                    valid.add(checkedHashes.get(i));
                    names.add(checkedNames.get(i));
                }
            }
            ArrayList verdicts = valid.isEmpty() ? new ArrayList() : scanner.lookupVerdicts(valid);
            cloudCheck = DONE;
            for (int i = 0; i < verdicts.size(); i++) {
                ThreatMatch match = (ThreatMatch) verdicts.get(i);
                if (match != null) {
                    report(CLOUD, new CachedApkMetadata("1", match.type + "." + match.family, ""), names.get(i));
                    break;
                }
            }
        }
        if (source == LOCAL || source == CLOUD) {
            status = 4;
        } else if (source != NONE) {
            status = 5;
        } else if (!definitionsAvailable) {
            status = 8;
        } else if (archiveTooLarge) {
            status = 9;
        } else if (archiveIncomplete || cloudCheck == UNAVAILABLE || heuristicsCheck == UNAVAILABLE
                || antiSpyCheck == UNAVAILABLE) {
            status = 6;
        } else {
            status = 3;
        }
    }

    /** The screen's record of this result (ApkFileActivity.showResult). */
    public final ScanRecord toRecord() {
        ScanRecord record = new ScanRecord(status, displayName, packageName, detection, definitionsTime);
        record.version = detectionLevel;
        record.scanned = parsed;
        record.infected = bundle;
        record.quarantined = split;
        record.detectionCount = files;
        record.retryCount = checkedFiles;
        record.attempts = apks;
        record.skipCount = checkedApks;
        record.comment = detectionFile;
        record.level = localCheck;
        record.priority = cloudCheck;
        record.score = heuristicsCheck;
        record.weight = antiSpyCheck;
        record.mode = source;
        record.events.addAll(domains);
        record.enabled = domainsInspected;
        record.verified = domainsIncomplete;
        return record;
    }

    /** MD5 and SHA-256 (lower-case hex) of the file, read once. */
    static String[] digests(File file) throws IOException {
        MessageDigest md5;
        MessageDigest sha256;
        try {
            md5 = MessageDigest.getInstance("MD5");
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("File hash unavailable", e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            int read;
            while ((read = in.read(buffer)) != -1) {
                TempFileSet.checkNotInterrupted();
                md5.update(buffer, 0, read);
                sha256.update(buffer, 0, read);
            }
        }
        return new String[]{CommonUtils.bytesToHex(md5.digest()), CommonUtils.bytesToHex(sha256.digest())};
    }
}
