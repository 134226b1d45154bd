package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import com.melratia.trojanscanner.pro.JournalDatabase;
import com.melratia.trojanscanner.pro.JournalEntry;
import com.melratia.trojanscanner.pro.RunRow;
import com.melratia.trojanscanner.pro.ScanRun;
import com.melratia.trojanscanner.scan.persistence.OperationResult;
import com.melratia.trojanscanner.scan.persistence.ReportLinksOperation;

import autoscan.ScanFinding;
import app.dispatch.DispatchTask;
import app.domaincheck.DomainViewModel;
import database.ReportDaoImpl;
import timber.log.Timber;
import scanmodel.ScanItem;
import scanmodel.ScanRecord;
import reports.ScanRunSummary;
import app.billing.BillingManager;
import app.billing.Credentials;
import app.scan.utils.ScanHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

// Background work for several screens; kind selects the task, target is its owner.
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    public TaskRunnable(final int position, final DomainViewModel target) {
        kind = 3;
        this.position = position;
        this.target = target;
    }

    public TaskRunnable(final int position, final int discriminator, final Object target) {
        kind = discriminator;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        int position = this.position;
        switch (kind) {
            case 0: {
                final ReportsActivity activity = (ReportsActivity) target;
                ArrayList<ScanRecord> reportRecords = new ArrayList<>();
                ArrayList<ScanRunSummary> journalRuns = new ArrayList<>();
                List<app.records2.ScanRecord> manualRecords = Collections.emptyList();
                Map<Long, String> javaAccessibleDetails = null;
                List<ScanFinding> autoFindings = Collections.emptyList();
                List<ScanItem> journalAutoEntries = new ArrayList<>();
                boolean historyUnreadable = false;
                boolean archivedUnavailable = false;
                try {
                    manualRecords = new ReportDaoImpl(activity.getApplicationContext()).listAll();
                } catch (RuntimeException e) {
                    historyUnreadable = true;
                    Timber.w(e, "Manual history unavailable");
                }
                try {
                    Map<Long, String> loadedDetails = new HashMap<>();
                    OperationResult finalResult = ((ScanRunRepository) App.getComponent().providerR.get())
                            .execute(null, false,
                                    new ReportLinksOperation(0, loadedDetails));
                    if (finalResult.isSuccess()) {
                        javaAccessibleDetails = Collections.unmodifiableMap(new HashMap<>(loadedDetails));
                    } else {
                        javaAccessibleDetails = Collections.emptyMap();
                    }
                    if (finalResult.code != 1) {
                        javaAccessibleDetails = null;
                        historyUnreadable = true;
                    }
                } catch (RuntimeException detailsCacheFailure) {
                    javaAccessibleDetails = null;
                    historyUnreadable = true;
                    Timber.w(detailsCacheFailure, "Manual details availability unavailable");
                }
                try {
                    autoFindings = activity.preferences.loadState().history;
                } catch (RuntimeException e) {
                    historyUnreadable = true;
                    Timber.w(e, "Automatic history unavailable");
                }
                try (JournalDatabase journal = new JournalDatabase(activity.getApplicationContext())) {
                    List<JournalEntry> messages = journal.loadEntries();
                    for (JournalEntry message : messages) {
                        journalAutoEntries.add(new ScanItem(message.runId, message.source, message.entry));
                    }
                    ScanRun active = activity.proPreferences.loadRun();
                    List<RunRow> íntervals = journal.loadRuns();
                    for (RunRow interval : íntervals) {
                        String status = interval.status;
                        // A run still marked running that is not the active one was cut short.
                        if ("running".equals(status) && (active == null || !active.id.equals(interval.runId))) {
                            status = "interrupted";
                        }
                        journalRuns.add(new ScanRunSummary(
                                interval.runId, interval.reason, status, interval.startedAt,
                                interval.checkedCount, interval.threatCount, interval.riskCount, interval.errorCount,
                                interval.skippedCount
                        ));
                    }
                } catch (RuntimeException e) {
                    archivedUnavailable = true;
                    historyUnreadable = true;
                    Timber.w(e, "Archived history unavailable");
                }
                if (manualRecords != null) {
                    for (app.records2.ScanRecord s : manualRecords) {
                        long scanId = s.entity.get_id();
                        String manualId = "manual:" + scanId;
                        String status = Boolean.TRUE.equals(s.entity.getComplete()) ? "complete" : "incomplete";
                        final long started = s.entity.getTime_stamp();
                        final long finished = s.entity.getTime_stamp();
                        final long total = s.entity.getThreats_count() == null ? 0 : Math.max(0, s.entity.getThreats_count());
                        final long checked = s.entity.getScanned_apps() == null ? 0 : Math.max(0, s.entity.getScanned_apps());
                        String details = javaAccessibleDetails == null ? null : javaAccessibleDetails.get(scanId);
                        // 1: no details stored, 2: details stored, 3: availability could not be read
                        int detailsAvailability = javaAccessibleDetails == null
                                ? 3
                                : javaAccessibleDetails.containsKey(scanId)
                                ? 2
                                : 1;
                        reportRecords.add(new ScanRecord(
                                1, manualId, "manual", status, started, finished,
                                total, 0L, checked, 0L, 0L, s, null, details,
                                detailsAvailability
                        ));
                    }
                }
                HashMap<String, List<ScanFinding>> journalFindingsByRun = new HashMap<>();
                HashMap<String, List<ScanFinding>> journalTimelineFindingsByRun = new HashMap<>();
                HashSet<String> persistedRunIds = new HashSet<>();
                HashSet<String> journalAutoKeys = new HashSet<>();
                HashSet<String> appendedJournalEvents = new HashSet<>();
                for (ScanRunSummary run : journalRuns) {
                    persistedRunIds.add(run.runId);
                }
                for (ScanItem journalItem : journalAutoEntries) {
                    if (journalItem == null) {
                        archivedUnavailable = true;
                        continue;
                    }
                    String autoKey = ScanHelper.entryKey(journalItem.info);
                    boolean persisted = persistedRunIds.contains(journalItem.name);
                    if (persisted) {
                        journalTimelineFindingsByRun.computeIfAbsent(journalItem.name, id -> new ArrayList<>()).add(journalItem.info);
                    }
                    if (!appendedJournalEvents.add(journalItem.name + "\u0000" + autoKey)) continue;
                    if ("automatic".equals(journalItem.path)) {
                        journalAutoKeys.add(autoKey);
                    }
                    if (persisted) {
                        journalFindingsByRun.computeIfAbsent(journalItem.name, id -> new ArrayList<>()).add(journalItem.info);
                    } else {
                        reportRecords.add(ScanHelper.createResultRecord(journalItem.path, journalItem.info));
                    }
                }
                for (ScanRunSummary run : journalRuns) {
                    List<ScanFinding> nativeFindings =
                            journalFindingsByRun.getOrDefault(run.runId, Collections.emptyList());
                    List<ScanFinding> cardinalityFindings =
                            journalTimelineFindingsByRun.getOrDefault(run.runId, Collections.emptyList());
                    if (archivedUnavailable) {
                        cardinalityFindings = null;
                    }
                    String status = run.status;
                    // 1: timeline matches stored counts, 2: partial timeline, 3: no timeline, 4: counts inconsistent
                    int storedCountMismatch = 4;
                    if (cardinalityFindings != null
                            && run.checkedCount >= 0 && run.threatCount >= 0 && run.riskCount >= 0 && run.errorCount >= 0
                            && run.skippedCount >= 0) {
                        boolean countsComplete = ("complete".equals(status) && run.errorCount == 0)
                                || ("incomplete".equals(status) && run.errorCount > 0);
                        if (countsComplete && (long) run.threatCount + run.riskCount <= run.checkedCount
                                && cardinalityFindings.size() <= (long) run.checkedCount + run.errorCount + run.skippedCount) {
                            long[] expectedCounts = new long[] {
                                    run.checkedCount - run.threatCount - run.riskCount, run.threatCount, run.riskCount,
                                    run.errorCount, run.skippedCount
                            };
                            long[] timelineCounts = new long[5];
                            boolean timelineValid = true;
                            HashSet<String> timelinePackages = new HashSet<>();
                            for (ScanFinding finding : cardinalityFindings) {
                                if (finding == null) {
                                    timelineValid = false;
                                    break;
                                }
                                String validatedPackageName = finding.packageName;
                                String outcome = finding.outcome;
                                int bucket;
                                if (validatedPackageName != null && !validatedPackageName.trim().isEmpty()
                                        && timelinePackages.add(validatedPackageName)) {
                                    if ("clean".equals(outcome)) {
                                        bucket = 0;
                                    } else if ("threat".equals(outcome)) {
                                        bucket = 1;
                                    } else if ("risk".equals(outcome)) {
                                        bucket = 2;
                                    } else if ("error".equals(outcome)) {
                                        bucket = 3;
                                    } else if ("skipped".equals(outcome)) {
                                        bucket = 4;
                                    } else {
                                        timelineValid = false;
                                        break;
                                    }
                                } else {
                                    timelineValid = false;
                                    break;
                                }
                                timelineCounts[bucket]++;
                                if (timelineCounts[bucket] > expectedCounts[bucket]) {
                                    timelineValid = false;
                                    break;
                                }
                            }
                            if (!timelineValid) {
                                storedCountMismatch = 4;
                            } else if (Arrays.equals(timelineCounts, expectedCounts)) {
                                storedCountMismatch = 1;
                            } else if (cardinalityFindings.isEmpty()) {
                                storedCountMismatch = 3;
                            } else {
                                storedCountMismatch = 2;
                            }
                        }
                    }
                    reportRecords.add(new ScanRecord(run, nativeFindings, storedCountMismatch));
                }
                HashSet<String> addedAutomaticKeys = new HashSet<>();
                for (ScanFinding finding : autoFindings) {
                    String autoKey = ScanHelper.entryKey(finding);
                    if (journalAutoKeys.contains(autoKey) || !addedAutomaticKeys.add(autoKey)) continue;
                    reportRecords.add(ScanHelper.createResultRecord("automatic", finding));
                }
                Collections.sort(reportRecords, new SortComparator(6));
                activity.runOnUiThread(new ReportsUpdateRunnable(activity, position, reportRecords, historyUnreadable));
                break;
            }
            case 1: {
                final ThreatsListInfoActivity activity = (ThreatsListInfoActivity) target;
                try {
                    final boolean hasDatabase = activity.signatureDatabase.isConfigured();
                    final long recordCount = activity.signatureDatabase.getNewRecordsCount();
                    activity.runOnUiThread(new ThreatsListRefreshTask(activity, position, hasDatabase, recordCount));
                } catch (RuntimeException exception) {
                    Timber.w(exception, "Database summary unavailable");
                }
                break;
            }
            case 2: {
                final BillingManager loader = (BillingManager) target;
                Credentials state = null;
                try {
                    state = Credentials.provider.load(loader.appContext);
                } catch (Exception ignored) {
                    // A failed load is handed on as a null state.
                }
                loader.mainHandler.post(new DispatchTask(position, loader, state, 12));
                break;
            }
            default: {
                if (position == ((DomainViewModel) target).generation) {
                    final String pendingEvent = ((DomainViewModel) target).operationId;
                    if (pendingEvent != null) FunnelManager.finishOperation(((DomainViewModel) target).getApplication(), pendingEvent, "failed");
                    ((DomainViewModel) target).operationId = null;
                }
                break;
            }
        }
    }
}
