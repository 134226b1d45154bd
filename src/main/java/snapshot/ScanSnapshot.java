/*
 * Rebuilds and carries the summary of one scan: counters, the stored hits as SnapshotItem values,
 * app entries as PermissionSnapshot values, and a status and coverage code. fromPersisted fills a
 * ScanSnapshotBuilder from a saved ScanRun's checkpoint and findings, and then the constructor
 * copies the builder's fields and settles status and coverage from the scan type. toBundles,
 * toPermissionRecords and toDisplayModel turn the stored data back into ApkInfo bundles, AppEntry
 * objects and a display model.
 */
package snapshot;

import app.records2.FileRecord;
import app.scan7.AppEntry;
import app.tasks.DisplayModel;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.scan.persistence.CheckpointRecord;
import com.melratia.trojanscanner.scan.persistence.CloudItem;
import com.melratia.trojanscanner.scan.persistence.FindingDisposition;
import com.melratia.trojanscanner.scan.persistence.FindingTarget;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.scan.persistence.ManualScanRecord;
import com.melratia.trojanscanner.scan.persistence.ScanRun;

import diagnostics.Diagnostics;
import java.util.Collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Неизменяемый снимок состояния скана, собранный из
 * {@link ScanSnapshotBuilder}.
 */
public final class ScanSnapshot {

    public final int totalItems;
    public final int fileCount;
    public final List entries;

    public final int[] categoryCounts;
    public final List permissions;
    public final int type;
    public final String scanId;
    public final long startTime;
    public final int elapsedMs;
    public final boolean hasElapsed;
    public final boolean finished;
    public final int itemCount;
    public final int errorCount;
    public final int ignoredCount;
    public final int skippedCount;
    public final int infectedCount;
    public final int unknownCount;
    public final int unreadCount;
    public final int status;
    public final int coverage;
    public final Boolean partial;
    public final long lastUpdated;
    public final int lifetimeMax;
    public final int lifetimeValue;

    public ScanSnapshot(ScanSnapshotBuilder snapshotBuilder, int coverage) {

        startTime = snapshotBuilder.startTime;
        finished = snapshotBuilder.finished;
        scanId = snapshotBuilder.scanId;
        type = snapshotBuilder.type;
        hasElapsed = snapshotBuilder.hasElapsed;
        elapsedMs = snapshotBuilder.elapsedMs;
        fileCount = snapshotBuilder.fileCount;
        infectedCount = snapshotBuilder.infectedCount;
        skippedCount = snapshotBuilder.skippedCount;
        errorCount = snapshotBuilder.errorCount;
        ignoredCount = snapshotBuilder.ignoredCount;
        unknownCount = snapshotBuilder.unknownCount;
        totalItems = snapshotBuilder.totalItems;

        // The counts array is cloned, so later builder changes do not reach it, but the entries
        // and permissions lists are kept by reference.
        categoryCounts = snapshotBuilder.categoryCounts.clone();
        entries = snapshotBuilder.entries;
        permissions = snapshotBuilder.permissions;

        // A null builder count falls back to the number of stored entries, while fromPersisted
        // sets it to the number of all findings, including ones that produce no entry.
        itemCount = snapshotBuilder.itemCount != null ? snapshotBuilder.itemCount : entries.size();
        unreadCount = snapshotBuilder.unreadCount;

        partial = snapshotBuilder.partial;

        lastUpdated = snapshotBuilder.lastUpdated;
        // Progress over the whole scan: apps in all blocks, and apps started so far (not reset
        // per block).
        lifetimeMax = snapshotBuilder.elapsedMs;
        lifetimeValue = snapshotBuilder.startedApps;

        // For type 5, a nonzero coverage passed in wins, and zero means "derive it": the status,
        // error count, file count and the sizes of both lists go to ScanRouting, whose a of 3 or 4
        // gives coverage 3 and anything else gives 2.
        if (type == 5 && coverage != 0) {
            // Явно заданное покрытие берётся как есть.
            status = snapshotBuilder.status;
            this.coverage = coverage;
        } else {
            int builderStatus = snapshotBuilder.status;
            if (type == 5) {
                // Статус и покрытие выводятся из счётчиков снэпшота.
                ScanRouting placeholder = ScanRouting.a(builderStatus, errorCount, fileCount, permissions.size(), entries.size());
                status = placeholder.b;
                this.coverage = placeholder.a == 3 || placeholder.a == 4 ? 3 : 2;
            } else {
                status = builderStatus;
                // Any other type gets coverage 2 when it is type 6, has a nonzero status or has
                // app entries; for example, type 3 with status 0 and no entries gets 1.
                this.coverage = type == 6 || builderStatus != 0 || !permissions.isEmpty() ? 2 : 1;
            }
        }
    }

    /**
     * Wraps each AppEntry in a PermissionSnapshot and returns a read-only list; an empty input
     * gives an empty list, and a non-AppEntry element throws ClassCastException.
     */
    public static List toPermissionList(ArrayList entryRecords) {
        ArrayList builder = new ArrayList<>();
        for (AppEntry entryRecord : (List<AppEntry>) entryRecords) {
            builder.add(new PermissionSnapshot(entryRecord));
        }
        return Collections.unmodifiableList(builder);
    }

    /**
     * Восстанавливает снэпшот из сохранённой сессии скана: контрольная
     * точка даёт счётчики и статус, записи находок — элементы снэпшота.
     */
    public static ScanSnapshot fromPersisted(ScanRun session) {

        CheckpointRecord record = session.checkpoint;
        List picks = session.items;

        ScanSnapshotBuilder builder = new ScanSnapshotBuilder();

        builder.scanId = session.runId;
        builder.startTime = session.updatedAt;
        builder.finished = true;

        // Stage 4 maps to type 5 and every other stage to type 6, so a restored snapshot always
        // counts as a full scan.
        builder.type = record.stage == 4 ? 5 : 6;

        builder.hasElapsed = record.position != null;
        // Stored long values are capped at Integer.MAX_VALUE before the int cast, so a large count
        // stays positive instead of wrapping negative.
        builder.elapsedMs = record.position != null ? (int) Math.min(2147483647L, record.position) : 0;
        builder.fileCount = (int) Math.min(2147483647L, record.bytesScanned);
        builder.unknownCount = (int) Math.min(2147483647L, record.filesScanned);

        builder.partial = record.complete;
        builder.lastUpdated = record.lastModified != null ? record.lastModified : 0;

        String scanError = record.hashValue;

        // A scan error that fails to parse is dropped, unless it is the literal
        // PROCESS_INTERRUPTED, and in that case the status becomes 3.
        if (scanError != null) {
            try {
                builder.status = ManualScanCodes.parseScanError(scanError);
            } catch (IllegalArgumentException ignored) {
                if ("PROCESS_INTERRUPTED".equals(scanError)) {
                    builder.status = 3;
                }
            }
        }
        // Без сохранённой ошибки стадия 5 даёт тот же статус 3, что и PROCESS_INTERRUPTED.
        if (builder.status == 0 && record.stage == 5) {
            builder.status = 3;
        }

        builder.itemCount = picks.size();
        ArrayList chosenFiles = new ArrayList();
        for (FindingDisposition pick : (List<FindingDisposition>) picks) {
            // Only kind 1 becomes a snapshot entry, kind 2 adds to totalItems, and any other kind
            // adds to unreadCount.
            switch (pick.kind) {
                case 1:
                    FindingTarget fileInfo = pick.finding;

                    String fileSignature = fileInfo.signature;

                    // When there is no signature, the location stands in for it and the lowercase
                    // copy is empty; a missing label or package name becomes an empty string.
                    FileRecord fileRecord = new FileRecord(0L,
                            fileInfo.location,
                            fileSignature != null ? fileSignature : fileInfo.location,
                            fileSignature != null ? fileSignature.toLowerCase(Locale.ROOT) : "",
                            fileInfo.displayPath,
                            fileInfo.label != null ? fileInfo.label : "",
                            fileInfo.packageName != null ? fileInfo.packageName : "",
                            fileInfo.offset,
                            fileInfo.modifiedAt,
                            fileInfo.length,
                            null);
                    CachedApkMetadata metadata = new CachedApkMetadata(fileInfo.extra2,
                            fileInfo.extra1,
                            fileInfo.extra3);
                    // The record has no icon, so SnapshotItem asks this bundle for one; with null
                    // bytes that is a transparent ColorDrawable with no intrinsic size, which gets
                    // drawn into a 48×48 PNG.
                    chosenFiles.add(new SnapshotItem(
                            new SnapshotBundle(fileRecord,
                                    Collections.EMPTY_LIST,
                                    Collections.EMPTY_LIST,
                                    Collections.EMPTY_LIST,
                                    Collections.EMPTY_LIST,
                                    null,
                                    metadata),
                            metadata));

                    // The finding's offset picks the category slot, except that offset 4 goes to
                    // slot 3; for example, offset 2 counts in slot 2.
                    builder.categoryCounts[fileInfo.offset != 4L ? (int) fileInfo.offset : 3]++;
                    break;
                case 2:
                    builder.totalItems++;
                    break;
                default:
                    builder.unreadCount++;
                    break;
            }
        }

        builder.entries = Collections.unmodifiableList(chosenFiles);

        ArrayList appEntries = new ArrayList();
        // Each cloud item becomes an AppEntry whose enabled flag comes from cloudUnavailable, and
        // toPermissionList then turns these entries into snapshot values.
        for (CloudItem cloudItem : (List<CloudItem>) record.items) {
            AppEntry appEntry = new AppEntry(cloudItem.targetId, cloudItem.label, cloudItem.interrupted);
            appEntry.enabled = cloudItem.cloudUnavailable;
            appEntries.add(appEntry);
        }

        builder.permissions = toPermissionList(appEntries);

        int coverage;
        // The stored coverage is a 1-based index into Coverage.values(), and the constant's name
        // then maps UNKNOWN to 1, INCOMPLETE to 2 and FULL to 3, while any other name throws.
        String coverageName = record.coverage >= 1 && record.coverage <= ManualScanRecord.Coverage.values().length
                ? ManualScanRecord.Coverage.values()[record.coverage - 1].name() : null;
        if (coverageName != null) {
            int ordinal;
            switch (coverageName) {
                case "UNKNOWN":
                    ordinal = 1;
                    break;
                case "INCOMPLETE":
                    ordinal = 2;
                    break;
                case "FULL":
                    ordinal = 3;
                    break;
                default: {
                    ordinal = 0;
                    throw new IllegalArgumentException("No enum constant ".concat(
                            "com.melratia.trojanscanner.processor.collector.ScanSnapshot.Coverage."
                                    .concat(coverageName)));
                }
            }
            coverage = ordinal;
        } else {
            // An out-of-range index gives 0, and for type 5 that makes the constructor derive the
            // coverage from the counters.
            coverage = 0;
            Diagnostics.reportNull("Name is null");
        }

        return new ScanSnapshot(builder, coverage);
    }

    /**
     * Each call builds fresh bundles with their own copied lists and record, in the same order as
     * the entries.
     */
    public final ArrayList toBundles() {
        ArrayList builder = new ArrayList();
        for (SnapshotItem in : (List<SnapshotItem>) entries) {
            builder.add(in.toBundle());
        }
        return builder;
    }

    /**
     * Rebuilds AppEntry objects with the same constructor arguments and enabled flag that
     * fromPersisted used to create them.
     */
    public final ArrayList toPermissionRecords() {
        ArrayList builder = new ArrayList();
        for (PermissionSnapshot in : (List<PermissionSnapshot>) permissions) {
            AppEntry entry = new AppEntry(in.permissionName, in.permissionGroup, in.granted);
            entry.enabled = in.flagged;
            builder.add(entry);
        }
        return builder;
    }

    public final boolean isFullScan() {
        return type == 5 || type == 6;
    }

    public final DisplayModel toDisplayModel() {
        ArrayList bundles = toBundles();

        DisplayModel displayModel = new DisplayModel();

        int[] categoryCounts = new int[]{0, 0, 0, 0};
        ArrayList displayItems = new ArrayList();
        ArrayList displayGroups = new ArrayList();

        System.arraycopy(this.categoryCounts, 0, categoryCounts, 0, this.categoryCounts.length);
        displayItems.addAll(bundles);

        displayModel.runId = scanId;

        ArrayList permissions = this.toPermissionRecords();
        ArrayList entries = new ArrayList<>(permissions);

        return displayModel;
    }
}
