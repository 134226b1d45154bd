/*
 * Holds scan data in a three-slot, kind-tagged holder. Kind 9 lists what appeared or changed
 * between two protection snapshots and serializes it to JSON with keys "apps", "access" and
 * "risks". Kind 11 checks whether a recorded action on a finding really took place, using file
 * hashes, the package manager and evidence rows from the manual-scan database. Kind 10 starts a
 * ScanSnapshot for an optional scan id. File hashes count only when a file's path is canonical and
 * its size and modified time are the same before and after hashing.
 */
package app.scan5;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import database.DatabaseConnection;
import com.melratia.trojanscanner.changes.InstalledApp;
import com.melratia.trojanscanner.changes.LabeledValue;
import com.melratia.trojanscanner.changes.ProtectionSnapshot;
import com.melratia.trojanscanner.scan.persistence.FindingTarget;
import com.melratia.trojanscanner.scan.persistence.RecoveryMarker;
import com.melratia.trojanscanner.scan.persistence.ReportLinksOperation;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;
import com.melratia.trojanscanner.util.HashUtils;
import dagger.Lazy;
import manualscan.ManualScanQueries;
import manualscan.SelectQuarantineEvidence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import snapshot.ScanSnapshot;
import snapshot.ScanSnapshotBuilder;
import app.jalrovan.CompatHelper;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ComponentHolder implements RecoveryMarker, FindingInserter {
    public final int kind;
    /**
     * The slot types depend on kind. Methods cast them without checks, so calling, for example,
     * isEmpty on a kind 11 holder throws ClassCastException.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Kind 9 is an empty change list for diffSnapshots.
     */
    public ComponentHolder(int kind) {
        // Kinds other than 9 leave all three slots null.
        this.kind = kind;
        switch (kind) {
            case 9:
                this.first = new ArrayList();
                this.second = new ArrayList();
                this.third = new ArrayList();
                return;
        }
    }

    /**
     * Sets only the kind and leaves every slot null. The boolean is ignored.
     */
    public ComponentHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 11 is used by isActionVerified and its helpers. The database is reached through the
     * Lazy only when a check gets as far as a query. Third wraps the application context, and its
     * payload is read for the availability check.
     */
    public ComponentHolder(Context context, Lazy databaseProvider) {
        this.kind = 11;
        this.first = context.getApplicationContext();
        this.second = databaseProvider;
        this.third = new ReportLinksOperation(2, context.getApplicationContext());
    }

    /**
     * The snapshot type is 1 when there is no scan id and 2 otherwise, and its start time is the
     * moment of construction.
     */
    public ComponentHolder(String str, String str2) {
        this.kind = 10;
        this.first = str;
        this.second = str2;
        ScanSnapshotBuilder snapshotDraft = new ScanSnapshotBuilder();
        snapshotDraft.scanId = str;
        snapshotDraft.startTime = System.currentTimeMillis();
        snapshotDraft.type = str == null ? 1 : 2;
        this.third = new ScanSnapshot(snapshotDraft, 0);
    }

    public ComponentHolder(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * A null snapshot gives an empty diff. Apps are listed when they are new in b or their
     * installedTime changed. Access and risk findings are listed when their key is new in b.
     * Removed entries are never reported. Apps and access are compared only when both snapshots
     * had that data available, while risks are always compared.
     */
    public static ComponentHolder diffSnapshots(ProtectionSnapshot a, ProtectionSnapshot b) {
        ComponentHolder diff = new ComponentHolder(9);
        if (a != null && b != null) {
            if (a.appsAvailable && b.appsAvailable) {
                for (Map.Entry<String, InstalledApp> e2 : b.apps.entrySet()) {
                    InstalledApp app = a.apps.get(e2.getKey());
                    // For example, if a has x installed at 100 and b has x at 200 plus a new y,
                    // both x and y are added. The package name is used as both the key and the
                    // detail.
                    if (app == null || app.installedTime != e2.getValue().installedTime) {
                        ((ArrayList) diff.first).add(new LabeledValue(
                            e2.getKey(),
                            e2.getValue().label,
                            e2.getKey()));
                    }
                }
            }
            if (a.accessAvailable && b.accessAvailable) {
                for (LabeledValue value : b.accessFindings.values()) {
                    if (!a.accessFindings.containsKey(value.key)) {
                        ((ArrayList) diff.second).add(value);
                    }
                }
            }
            for (LabeledValue value : b.riskFindings.values()) {
                if (!a.riskFindings.containsKey(value.key)) {
                    ((ArrayList) diff.third).add(value);
                }
            }
        }
        return diff;
    }

    /**
     * Appends to the list and does not clear it first. Each object must have string fields "key",
     * "label" and "detail", or JSONException is thrown and earlier entries stay in the list.
     */
    public static void fillFromJsonArray(JSONArray array, List list) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            list.add(new LabeledValue(json.getString("key"), json.getString("label"), json.getString("detail")));
        }
    }

    /**
     * The file itself need not exist. Only the storage permission, a public-storage location and a
     * readable parent directory are required, which lets action 3 check that the file is gone.
     */
    public boolean canAccessFile(String str) throws IOException {
        File file = new File(str);
        File parentFile = file.getParentFile();
        Context context = (Context) this.first;
        return CompatHelper.hasStoragePermission(context) && CompatHelper.isPublicStorageFile(context, file) && parentFile != null && parentFile.isDirectory() && parentFile.canRead();
    }

    public static String hashFileIfStable(File file) throws IOException {
        // Rejects anything that is not a readable regular file, and any path whose absolute and
        // canonical forms differ, such as one reached through a symbolic link.
        if (!file.isFile() || !file.canRead() || !file.getAbsolutePath().equals(file.getCanonicalPath())) {
            return null;
        }
        long length = file.length();
        long lastModified = file.lastModified();
        String fileMd5 = HashUtils.fileMd5(file.getAbsolutePath());
        // The second check catches a file that was replaced, resized or touched while it was being
        // hashed. In that case null is returned rather than a hash of changing content.
        if (!file.isFile() || length != file.length() || lastModified != file.lastModified() || !file.getAbsolutePath().equals(file.getCanonicalPath())) {
            return null;
        }
        return fileMd5;
    }

    /**
     * Each LabeledValue's title is written under "label", which matches the key fillFromJsonArray
     * reads back.
     */
    public static JSONArray toJsonArray(ArrayList arrayList) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        for (Object obj : arrayList) {
            LabeledValue labeledValue = (LabeledValue) obj;
            labeledValue.getClass();
            jSONArray.put(new JSONObject().put("key", labeledValue.key).put("label", labeledValue.title).put("detail", labeledValue.detail));
        }
        return jSONArray;
    }

    // Checks the finding's stored hash against the file system and the evidence records for the given action.
    @Override
    public boolean isActionVerified(FindingTarget findingTarget, int action, String quarantinePath) {
        Context context = (Context) this.first;
        Lazy databaseProvider = (Lazy) this.second;
        // Nothing can be verified unless the scan-run availability check returns 1.
        if (ScanRunRepository.checkAvailability((Context) ((ReportLinksOperation) this.third).payload) != 1) {
            return false;
        }
        try {
            String hash = findingTarget.packageName;
            long recordTime = findingTarget.offset;
            int targetKind = findingTarget.targetKind;
            String location = findingTarget.location;
            String path = findingTarget.displayPath;
            // The stored hash must be 32 hexadecimal characters, in either case, the length of an
            // MD5 hex digest. Anything else is rejected before any file or database work.
            if (hash == null || !hash.matches("(?i)[0-9a-f]{32}")) {
                return false;
            }
            // Action 2 holds only when the target still matches its recorded hash and identity and
            // an exclusion evidence row exists for the path, hash and time.
            if (action == 2) {
                if (!matchesInstalledPackage(findingTarget)) {
                    return false;
                }
                ManualScanQueries queries = ((DatabaseConnection) databaseProvider.get()).getManualScanQueries();
                long time = findingTarget.offset;
                queries.getClass();
                path.getClass();
                hash.getClass();
                return !queries.selectExclusionEvidence(path, hash, time).executeAsList().isEmpty();
            }
            // Action 4 requires a file target whose quarantine copy sits directly inside the
            // no-backup "quarantine" directory. The trailing separator in the prefix check means a
            // path under "quarantine2" does not match.
            if (action == 4) {
                if (targetKind == 2 && quarantinePath != null) {
                    File file = new File(quarantinePath);
                    File quarantineDir = new File(context.getNoBackupFilesDir(), "quarantine").getCanonicalFile();
                    if (file.getAbsolutePath().equals(file.getCanonicalPath())
                            && file.getCanonicalPath().startsWith(quarantineDir.getPath() + File.separator)) {
                        String fileHash = hashFileIfStable(file);
                        if (fileHash == null || !hash.equalsIgnoreCase(fileHash)) {
                            return false;
                        }
                        Iterator iterator = ((DatabaseConnection) databaseProvider.get()).getManualScanQueries()
                                .selectQuarantineEvidence(path).executeAsList().iterator();
                        SelectQuarantineEvidence evidence;
                        // Looks for the first evidence row whose source type, source id and
                        // quarantine path all match the finding. If none is found, the result is
                        // false.
                        do {
                            if (!iterator.hasNext()) {
                                return false;
                            }
                            evidence = (SelectQuarantineEvidence) iterator.next();
                        } while (evidence.sourceType != recordTime || !location.equals(evidence.sourceId)
                                || !quarantinePath.equals(evidence.path));
                        if (!canAccessFile(path)) {
                            return false;
                        }
                        File original = new File(path);
                        // Quarantine counts as done when the original file is gone, or when it
                        // still exists but now has a different stable hash.
                        if (!original.exists()) {
                            return true;
                        }
                        String originalHash = hashFileIfStable(original);
                        return originalHash != null && !hash.equalsIgnoreCase(originalHash);
                    }
                }
                return false;
            }
            // Action 3 needs the target to be gone: either the package is no longer installed, or
            // the file can be checked and no longer exists.
            if (action == 3) {
                if (targetKind != 2) {
                    try {
                        // If getApplicationInfo succeeds, the app is still installed, so removal
                        // cannot be verified. Only NameNotFoundException lets the check continue.
                        context.getPackageManager().getApplicationInfo(location, 0);
                        return false;
                    } catch (PackageManager.NameNotFoundException unused) {
                    }
                } else if (!canAccessFile(path) || new File(path).exists()) {
                    return false;
                }
                Iterator iterator = ((DatabaseConnection) databaseProvider.get()).getManualScanQueries()
                        .selectQuarantineEvidence(path).executeAsList().iterator();
                SelectQuarantineEvidence evidence;
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }
                    evidence = (SelectQuarantineEvidence) iterator.next();
                } while (evidence.path != null || evidence.sourceType != recordTime
                        || !location.equals(evidence.sourceId) || !hash.equalsIgnoreCase(evidence.sourceHash));
                return true;
            }
            return false;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * True only when all three change lists are empty. It applies only to kind 9 holders.
     */
    public boolean isEmpty() {
        return ((ArrayList) this.first).size() + ((ArrayList) this.second).size() + ((ArrayList) this.third).size() == 0;
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("apps", toJsonArray((ArrayList) this.first)).put("access", toJsonArray((ArrayList) this.second)).put("risks", toJsonArray((ArrayList) this.third));
    }

    /**
     * A file target matches when it can be checked and its stable hash equals the stored one. An
     * app target must be installed with its sourceDir equal to the stored path and the APK hash
     * equal to the stored one. The stored label must also equal the app's signature SHA-1,
     * ignoring case.
     */
    public boolean matchesInstalledPackage(FindingTarget findingTarget) throws IOException {
        Context context = (Context) this.first;
        int i = findingTarget.targetKind;
        String str = findingTarget.location;
        String str2 = findingTarget.packageName;
        String str3 = findingTarget.displayPath;
        if (i == 2) {
            if (canAccessFile(str3)) {
                String strHashFileIfStable = hashFileIfStable(new File(str3));
                return strHashFileIfStable != null && str2.equalsIgnoreCase(strHashFileIfStable);
            }
        } else {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(str, 0);
                if (Objects.equals(str3, applicationInfo.sourceDir)) {
                    String strHashFileIfStable2 = hashFileIfStable(new File(applicationInfo.sourceDir));
                    if ((strHashFileIfStable2 != null && str2.equalsIgnoreCase(strHashFileIfStable2)) && findingTarget.label != null && findingTarget.label.equalsIgnoreCase(HashUtils.signatureSha1(context, str))) {
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return false;
    }
}
