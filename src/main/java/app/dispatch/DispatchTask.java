/*
 * A single Runnable type carries one of several deferred actions, chosen by kind. Each branch
 * casts target and payload to its own types and reads arg as a result code, count, position,
 * generation or service start id. Callers build it through one of three constructors that differ
 * only in parameter order, then hand it to a handler, executor or thread, and run() switches on
 * kind once. Several branches drop stale work by comparing arg with a generation field on the
 * target, and the activity branches return early once the activity is finishing or destroyed. Any
 * kind without its own case, including 0, 1 and 11, falls into the retention-cleanup default.
 */
package app.dispatch;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.d0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.account.ResultCallback;
import com.melratia.trojanscanner.activity.ActivityCallbackHolder;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.MainScanCallbacks;
import com.melratia.trojanscanner.activity.MainScanRunnable;
import com.melratia.trojanscanner.activity.ScanActivityHolder;
import com.melratia.trojanscanner.activity.SettingsActivity;
import com.melratia.trojanscanner.scan.persistence.FindingTarget;
import com.melratia.trojanscanner.service.CleanForegroundService;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import app.core2.ServiceAdapter;
import app.scan.utils.AlertDialogBuilder;
import app.billing.BillingManager;
import app.billing.Credentials;
import app.billing.ResultDispatcher;
import app.domaincheck.DomainViewModel;
import app.domaincheck.SearchState;
import app.scan.ui2.ElapsedTimeUpdater;
import app.scan.ui2.HomeFragment;
import app.tasks.DisplayModel;
import app.history.ScanResultAdapter;
import app.scan6.ScanRecord;
import app.scan6.ScanSession;
import app.scan6.ScanViewModel;
import snapshot.ScanSnapshot;
import scan.model.ScanGroup;
import threat.treatment.TreatmentManager;
import threat.treatment.TreatmentRequest;
import timber.log.Timber;
import com.melratia.trojanscanner.view.tpv.TripleProgressViewCompound;

// The kind selects which deferred task runs; arg and payload are its inputs.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); a value with no case of its own goes to the cleanup default.
     */
    public final int kind;
    /**
     * Read differently per kind: a callback result, status code, count, progress maximum, group
     * index, adapter position, generation token or start id.
     */
    public final int arg;
    public final Object target;
    public final Object payload;

    /**
     * Takes (arg, target, payload, kind); the other two constructors fill the same four fields
     * from other orders, so each call site must match the order it uses.
     */
    public DispatchTask(int i, Object obj, Object obj2, int i2) {
        this.kind = i2;
        this.arg = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int arg = this.arg;
        Object target = this.target;
        int kind = this.kind;
        Object payload = this.payload;
        // Only the settings branch uses index, as its loop counter.
        int index = 0;
        switch (kind) {
            case 2:
                // Busy is cleared before the callback runs, so the callback already sees the
                // manager as idle.
                AccountManager accountManager = (AccountManager) target;
                ResultCallback resultCallback = (ResultCallback) payload;
                accountManager.busy = false;
                resultCallback.onResult(arg);
                return;
            case 3:
                ScanActivityHolder scanActivityHolder = (ScanActivityHolder) target;
                ArrayList arrayList = (ArrayList) payload;
                MainScanActivity mainScanActivity = scanActivityHolder.activity;
                // The result list may arrive after the activity has begun closing; a finishing or
                // destroyed activity is neither updated nor shown a dialog.
                if (mainScanActivity.isFinishing() || mainScanActivity.isDestroyed()) {
                    return;
                }
                mainScanActivity.resultCount = arrayList.size();
                ScanSnapshot snapshot = mainScanActivity.scanProcessor.currentStatus();
                // If the processor already reports status 4 for the same run id that the activity
                // shows, that state is applied and no failure dialog appears.
                if (snapshot.status == 4 && Objects.equals(mainScanActivity.resultRunId, snapshot.scanId)) {
                    mainScanActivity.applyScanState(snapshot);
                    return;
                }
                // Otherwise the screen falls back to uiState 5, with the unseen items rebound
                // before the panel refreshes.
                mainScanActivity.uiState = 5;
                mainScanActivity.bindResultAdapter(mainScanActivity.collectUnseenItems());
                mainScanActivity.refreshResultPanel();
                int messageId;
                // arg picks the message: 2 gives the cancelled text, 4 the unsupported text, and
                // any other value, e.g. 0 or 3, the generic failure text.
                if (arg == 2) {
                    messageId = R.string.threat_removal_cancelled;
                } else if (arg == 4) {
                    messageId = R.string.threat_removal_unsupported;
                } else {
                    messageId = R.string.threat_removal_failed;
                }
                // A dialog that is already showing is dismissed first, so activeDialog only ever
                // references the newest one.
                AlertDialog accessCodeDialog = mainScanActivity.activeDialog;
                if (accessCodeDialog != null) {
                    accessCodeDialog.dismiss();
                }
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(mainScanActivity);
                alertDialogBuilder.setMessage(messageId);
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                mainScanActivity.activeDialog = alertDialogBuilder.show();
                return;
            case 4:
                ActivityCallbackHolder activityCallbackHolder = (ActivityCallbackHolder) target;
                // Only ticks for the current scan are counted; the identity comparison ignores a
                // payload from an earlier scan.
                if (payload == activityCallbackHolder.activity.activity.scanProcessor.currentScan) {
                    MainScanActivity mainScanActivity2 = activityCallbackHolder.activity.activity;
                    if (!mainScanActivity2.isFinishing() && !mainScanActivity2.isDestroyed()) {
                        // arg is shown as the result text, and external progress grows by one per
                        // tick, e.g. from 7.0 to 8.0.
                        mainScanActivity2.progressView.setResultText(String.valueOf(arg));
                        TripleProgressViewCompound progressView = mainScanActivity2.progressView;
                        progressView.setExternalProgress(progressView.getExternalProgress() + 1.0f);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                MainScanCallbacks mainScanCallbacks = (MainScanCallbacks) target;
                DisplayModel displayModel = (DisplayModel) payload;
                MainScanActivity mainScanActivity3 = mainScanCallbacks.activity;
                // Every per-run field is reset before a new run. resultRunId takes the model's run
                // id, and the result branch later compares it with the snapshot's scan id.
                mainScanActivity3.pendingFinishState = null;
                mainScanActivity3.lastScanState = mainScanActivity3.scanProcessor.currentStatus();
                mainScanActivity3.pendingItems.clear();
                mainScanActivity3.scanPrepared = true;
                mainScanActivity3.resultAdapter = null;
                mainScanActivity3.detailsExpanded = false;
                mainScanActivity3.selectedItems.clear();
                mainScanActivity3.resultRunId = displayModel.runId;
                mainScanActivity3.currentItems.clear();
                mainScanActivity3.progressCounter = 0;
                mainScanActivity3.runOnUiThread(new MainScanRunnable(mainScanActivity3, 13));
                mainScanActivity3.progressView.resetProgress();
                // arg becomes the progress view's maximum; progressSnapshot is zeroed in place and
                // keeps its length.
                mainScanActivity3.progressView.setMaxAverageProgress(arg);
                mainScanActivity3.resultCount = 0;
                Arrays.fill(mainScanActivity3.progressSnapshot, 0);
                mainScanActivity3.updateThreatCounter();
                return;
            case 6:
                // Reopens the list dialog for the group whose index equals arg and restores the
                // scroll position saved in the bundle under listSettingScroll.
                SettingsActivity settingsActivity = (SettingsActivity) target;
                Bundle bundle = (Bundle) payload;
                ArrayList items = settingsActivity.items;
                if (settingsActivity.isFinishing() || settingsActivity.isDestroyed()) {
                    return;
                }
                // Entries that are not ScanGroup are skipped, and the branch returns after the
                // first group whose index matches; if none matches, nothing happens.
                while (index < items.size()) {
                    Object item = items.get(index);
                    if (item instanceof ScanGroup) {
                        ScanGroup scanGroup = (ScanGroup) item;
                        if (scanGroup.index == arg) {
                            settingsActivity.lastSettingType = arg;
                            settingsActivity.clickedPosition = index;
                            settingsActivity.showListDialog(scanGroup);
                            // The view is looked up only after showListDialog has run; a missing
                            // view or layout manager leaves the scroll position unrestored.
                            RecyclerView recyclerView = (RecyclerView) settingsActivity.dialog.findViewById(R.id.settingDialogRv);
                            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                                recyclerView.getLayoutManager().onRestoreInstanceState(bundle.getParcelable("listSettingScroll"));
                                return;
                            }
                            return;
                        }
                    }
                    index++;
                }
                return;
            case 7:
                // The three reads run on whatever thread runs this task, and only the
                // ElapsedTimeUpdater goes through mainHandler.
                HomeFragment homeFragment = (HomeFragment) target;
                ServiceAdapter serviceAdapter = (ServiceAdapter) payload;
                ExecutorService executorService = HomeFragment.EXECUTOR;
                boolean ready;
                long recordCount;
                long lastUpdated;
                // A RuntimeException from any of the reads replaces all three values with not
                // ready, 0 records and time 0, so partial values are never mixed.
                try {
                    ready = homeFragment.signatureDefinitions.isConfigured();
                    recordCount = homeFragment.signatureDefinitions.getNewRecordsCount();
                    lastUpdated = homeFragment.signatureDefinitions.getLastUpdateTime();
                } catch (RuntimeException readError) {
                    Timber.w(readError, "Cannot read signature summary");
                    recordCount = 0L;
                    lastUpdated = 0L;
                    ready = false;
                }
                homeFragment.mainHandler.post(new ElapsedTimeUpdater(homeFragment, arg, serviceAdapter, ready, recordCount, lastUpdated));
                return;
            case 8:
                ScanResultAdapter scanResultAdapter = (ScanResultAdapter) target;
                FindingTarget findingTarget = (FindingTarget) payload;
                HashSet extra = (HashSet) scanResultAdapter.extra;
                String identity = findingTarget.identity;
                // Toggles the finding's selection: add returns false when the identity is already
                // in the set, and it is then removed, so two taps leave the set unchanged.
                if (!extra.add(identity)) {
                    extra.remove(identity);
                }
                // arg is the adapter position that gets redrawn.
                scanResultAdapter.notifyItemChanged(arg);
                return;
            case 9:
                ScanViewModel scanViewModel = (ScanViewModel) target;
                ScanRecord scanRecord = (ScanRecord) payload;
                // A result is published only while its generation token still matches, so a result
                // from an older request is dropped. A record with id 2 is published without
                // queuing the follow-up task.
                if (scanViewModel.generation == arg) {
                    scanViewModel.stateLive.setValue(scanRecord);
                    if (scanRecord.id != 2) {
                        scanViewModel.executor.execute(new d0_2(14, scanViewModel));
                        return;
                    }
                    return;
                }
                return;
            case 10:
                ScanViewModel scanViewModel2 = (ScanViewModel) target;
                ScanSession scanSession = (ScanSession) payload;
                if (scanViewModel2.generation == arg) {
                    // This has the same generation check, but the session is first converted to a
                    // record and the follow-up task is always queued.
                    scanViewModel2.stateLive.setValue(scanSession.toRecord());
                    scanViewModel2.executor.execute(new d0_2(14, scanViewModel2));
                    return;
                }
                return;
            case 12:
                int requestGeneration = this.arg;
                BillingManager billingManager = (BillingManager) this.target;
                Credentials credentials = (Credentials) payload;
                // A response from an older generation is ignored. Null credentials mark the lookup
                // as failed: busy is cleared, the error is logged and the state becomes retry.
                if (requestGeneration == billingManager.generation) {
                    if (credentials == null) {
                        billingManager.busy = false;
                        billingManager.logResult("device", "error", null);
                        billingManager.setState("retry");
                        return;
                    }
                    // This is a reference comparison: only a different credentials object resets
                    // the manager and marks it busy.
                    if (billingManager.currentStore != credentials) {
                        billingManager.reset();
                        billingManager.currentStore = credentials;
                        billingManager.busy = true;
                    }
                    // The generation that just matched arg is handed, with kind 1 and the manager,
                    // to the ResultDispatcher for the status verification.
                    int generation = billingManager.generation;
                    BillingManager.launchVerification(billingManager, "status", credentials, null, new ResultDispatcher(generation, 1, billingManager));
                    return;
                }
                return;
            case 13:
                int searchGeneration = this.arg;
                DomainViewModel domainViewModel = (DomainViewModel) this.target;
                SearchState searchState = (SearchState) payload;
                // The search state is published only for the latest search generation.
                if (searchGeneration == domainViewModel.generation) {
                    domainViewModel.state.setValue(searchState);
                    return;
                }
                return;
            // The request and arg are handed directly to the manager's finish.
            case 14:
                ((TreatmentManager) target).finish((TreatmentRequest) payload, arg);
                return;
            default:
                // Any other kind runs retention cleanup for the action string, and an unrecognised
                // action does nothing.
                CleanForegroundService cleanForegroundService = (CleanForegroundService) target;
                String action = (String) payload;
                // A cleanup RuntimeException is logged and not rethrown. stopSelf(arg) runs in
                // finally either way, and with a start id it stops the service only if no newer
                // start has arrived since.
                try {
                    if ("check_reports_for_cleaning".equals(action)) {
                        cleanForegroundService.cleaner.purgeOldResults();
                    } else if ("check_quarantine_for_cleaning".equals(action)) {
                        cleanForegroundService.cleaner.purgeQuarantine();
                    }
                } catch (RuntimeException cleanupError) {
                    Timber.e(cleanupError, "Retention cleanup failed");
                } finally {
                    cleanForegroundService.stopSelf(arg);
                }
                return;
        }
    }

    /**
     * Takes (target, arg, payload, kind).
     */
    public DispatchTask(Object obj, int i, Object obj2, int i2) {
        this.kind = i2;
        this.target = obj;
        this.arg = i;
        this.payload = obj2;
    }

    /**
     * Takes (target, payload, arg, kind).
     */
    public DispatchTask(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.payload = obj2;
        this.arg = i;
    }
}
