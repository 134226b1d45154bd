/*
 * Coordinates a scan and the removal of what it finds. startScan checks that signatures exist,
 * resets shared state and hands mScanListener to the ScanManager. That listener passes each scan
 * event to the registered ScanEventListeners and to the notification, reporter, logger and
 * collector, and stops ScanNotificationService when a scan ends. mDangersList carries the found
 * threats into the removal flow: handleThreats starts it, onTreatingActivityResult forwards system
 * results, and treatNextThreat advances until the list is empty.
 */
package com.melratia.trojanscanner.processor;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.scantype.ScanType;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.database.storage.ReportsStorage;
import com.melratia.trojanscanner.feedback.collect.ICollector;
import com.melratia.trojanscanner.feedback.log.IScanLogger;
import com.melratia.trojanscanner.feedback.stats.StatsManager;
import com.melratia.trojanscanner.model.Quarantine1;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;
import com.melratia.trojanscanner.processor.collector.AutoScanInfoCollector;
import com.melratia.trojanscanner.processor.collector.ScanInfo;
import com.melratia.trojanscanner.processor.listener.ScanError;
import com.melratia.trojanscanner.processor.listener.ScanEventListener;
import com.melratia.trojanscanner.report.IReporter;
import com.melratia.trojanscanner.scan.analyzer.ThreatsAnalyzer;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;
import com.melratia.trojanscanner.scan.manager.IScanManager;
import com.melratia.trojanscanner.scan.manager.ScanLifeCircleEventListener;
import com.melratia.trojanscanner.scan.manager.ScanManager;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.scan.treat.remove.RemoveThreatEventHandler;
import com.melratia.trojanscanner.scan.treat.remove.receiver.ApkRemovingViewModel;
import com.melratia.trojanscanner.service.ScanNotificationService;
import com.melratia.trojanscanner.service.ScanProgressNotificationManager;
import com.melratia.trojanscanner.util.FileSystemUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class Processor implements IProcessor {

    private final IScanManager mScanManager;
    /**
     * Set by stopScan and cleared only in onScanCanceled, so repeated stop requests before the
     * cancel callback reach the ScanManager only once.
     */
    private boolean isCanceling;

    @Inject
    Context mContext;

    @Inject
    ScanProgressNotificationManager mNotification;

    @Inject
    IReporter mReporter;

    @Inject
    IQuarantineStorage mQuarantineStorage;

    @Inject
    SettingsInfoSharedPreferences mSettingsSharedPreferences;

    @Inject
    AppSharedPreferences mAppSharedPreferences;

    @Inject
    IScanLogger mScanLogger;

    @Inject
    ICollector mCollector;

    @Inject
    ThreatsAnalyzer mThreatsAnalyzer;

    @Inject
    AutoScanInfoCollector mAutoScanInfoCollector;

    @Inject
    ISignaturesManager mSignaturesManager;

    @Inject
    IApkStorage mApkStorage;

    private ScanType mScanType;

    private final StatsManager mStatsManager;

    /**
     * Replaced on each startScan that finds signatures; addListeners can append to it during a
     * scan.
     */
    private List<ScanEventListener> mScanEventListenersList = new ArrayList<>();
    /**
     * Filled when a scan completes or is canceled and shrunk as threats are removed. The same
     * instance is passed to listeners, so they see the later removals.
     */
    private List<ApkInfo> mDangersList = new ArrayList<>();

    private ScanLifeCircleEventListener mScanListener = new ScanLifeCircleEventListener() {
        @Override
        public void onScanBegan(int appsToScan) {
            mReporter.onScanPrepare(appsToScan, mScanType);

            mScanLogger.onScanStarted();
            // appsToScan becomes the notification's progress maximum; each onApkScanned then
            // advances it one step.
            mNotification.setMaxProgress(appsToScan);

            if (!mScanEventListenersList.isEmpty()) {
                for (ScanEventListener listener : mScanEventListenersList) {
                    listener.onScanPrepare(appsToScan);
                }
            }
        }

        @Override
        public void onScanCompleted(List<ApkInfo> dangers) {
            Timber.d("danger found. dangers: %s", dangers.size());
            // Cleared before copying, so threats from an earlier scan do not carry into this
            // result.
            mDangersList.clear();
            mDangersList.addAll(dangers);
            if (!mScanEventListenersList.isEmpty()) {
                for (ScanEventListener listener : mScanEventListenersList) {
                    listener.onScanCompleted(mDangersList);
                }
            }
            mNotification.setScanResults(dangers.size());
            // Unlike the no-threat path, reporter onComplete and sendLogs are not called here;
            // handleThreats calls them once the threat list is emptied.
            mReporter.onScanComplete(true);
            mScanLogger.onScanCompleted();
            mCollector.onCollectingCompleted();
            // Stops the foreground service only after every listener and helper has been notified.
            ScanNotificationService.killSelf(mContext);
        }

        @Override
        public void onScanCompleted() {
            // With nothing found, the scan is final at once, so completion is reported and the
            // logs are sent right away.
            mDangersList.clear();
            if (!mScanEventListenersList.isEmpty()) {
                for (ScanEventListener listener : mScanEventListenersList) {
                    listener.onScanCompleted();
                }
            }
            mNotification.setScanResults(0);
            mReporter.onScanComplete(true);
            mReporter.onComplete();
            mCollector.onCollectingCompleted();
            mScanLogger.onScanCompleted();
            mScanLogger.sendLogs();
            ScanNotificationService.killSelf(mContext);
        }

        @Override
        public void onDangerFound(int apksToScan, ApkInfo pkg, DetectedThreatInfo threat) {
            Timber.d("danger found. %s", pkg.shortApkInfo().package_name());
            if (!mScanEventListenersList.isEmpty()) {
                for (ScanEventListener listener : mScanEventListenersList) {
                    listener.onDangerFound(apksToScan, pkg);
                }
            }
            mReporter.onDangerFound();
            mScanLogger.onDangerFound(pkg, threat);
        }

        @Override
        public void onApkScanned(int currentIndex, String packageName) {
            mNotification.updateProgress();
            mReporter.onApkScanned();
            if (!mScanEventListenersList.isEmpty()) {
                for (ScanEventListener listener : mScanEventListenersList) {
                    listener.onApkScanned(currentIndex, packageName);
                }
            }
        }

        @Override
        public void onTypedScanBegin(int id, int appsCount) {
            Timber.d("onTypedScanBegin " + id + " " + appsCount);

            if (!mScanEventListenersList.isEmpty()) {
                for (ScanEventListener listener : mScanEventListenersList) {
                    listener.onTypedScanBegin(id, appsCount);
                }
            }
        }

        @Override
        public void onTypedScanComplete(int id) {
            if (!mScanEventListenersList.isEmpty()) {
                for (ScanEventListener listener : mScanEventListenersList) {
                    listener.onTypedScanComplete(id);
                }
            }
        }

        @Override
        public void onScanCanceled(List<ApkInfo> dangers) {
            Timber.d("onScanCanceled %s", dangers.size());
            mReporter.onScanForceStopped();
            mScanLogger.onScanPaused();
            mDangersList.clear();
            mDangersList.addAll(dangers);
            if (!mScanEventListenersList.isEmpty()) {
                for (ScanEventListener listener : mScanEventListenersList) {
                    listener.onScanForceCanceled(mDangersList);
                }
            }
            // The notification is paused with the number of threats found so far instead of
            // showing final results.
            mNotification.pauseProgress(dangers.size());
            // Resetting the flag lets a later stopScan reach the ScanManager again.
            isCanceling = false;
        }
    };

    private ApkRemovingViewModel mApkRemovingViewModel;
    private RemoveThreatEventHandler mRemoveThreatEventHandler;

    public Processor() {
        // Injection has to run first, because ScanManager is built from the injected mContext,
        // which is still null before this call.
        App.getAppComponent().inject(this);
        mScanManager = new ScanManager(mContext);
        mStatsManager = new StatsManager();
    }

    @Override
    public void onScanFinishedAfterCancelling() {
        mDangersList.clear();
        mReporter.onScanComplete(false);
        mReporter.onComplete();
        mCollector.onCollectingCompleted();
        mScanLogger.onScanCompleted();

        ScanNotificationService.killSelf(mContext);
    }

    @Override
    public void removeNotification() {
        mNotification.removeNotification();
    }

    @Override
    public void onTaskRemoved() {
        mReporter.onScanForceStopped();
    }

    @Override
    public void scanNextAppBlock() {
        mScanManager.scanAppBlock();
    }

    @Override
    public void startScan(List<ScanEventListener> listeners, ScanType scanType) {
        Timber.d("start quick scan");
        // Without signatures, each listener passed in gets NO_SIGNATURES, and the method returns
        // before any state is reset, so the listeners from a previous scan stay registered.
        if (!mSignaturesManager.isSignaturesExists()) {
            if (listeners != null) {
                for (ScanEventListener listener : listeners) {
                    listener.onError(ScanError.NO_SIGNATURES);
                }
            }
            return;
        } else if (ScanNotificationService.scanAfterReboot) {
            mScanManager.addScanListener(mAutoScanInfoCollector.getListener());
        }

        // Listeners are replaced, not merged: any listener registered for the previous scan is
        // dropped before the new ones are copied in.
        mScanEventListenersList.clear();
        mDangersList.clear();
        mCollector.onStartCollecting();

        // Kept for onScanBegan, which passes it to the reporter.
        mScanType = scanType;
        if (listeners != null) {
            mScanEventListenersList.addAll(listeners);
        }
        // Listeners and scan type are set before this call because scan events arrive through
        // mScanListener, which reads both.
        mScanManager.startScan(mScanListener, scanType);
        mStatsManager.sendStartScanEvent();
    }

    @Override
    public void stopScan() {
        Timber.d("break scan");
        if (!isCanceling) {
            Timber.d("break scan in");
            mScanManager.stopScan();
            isCanceling = true;
        }
    }

    @Override
    public void checkReportsForCleaning() {
        // The store setting, 28 days in milliseconds unless changed, is handed to report cleanup.
        new ReportsStorage(mContext).cleanReports(mSettingsSharedPreferences.getStoreSetting());
    }

    @Override
    public void checkQuarantineForCleaning() {
        // For each entry returned for the clean setting, the file at its path is deleted first and
        // then its record is removed by apk id; a null list means there is nothing to remove.
        List<Quarantine1> list = mQuarantineStorage.getRemovalQuarantineList(mSettingsSharedPreferences.getCleanSetting());
        if (list != null) {
            for (Quarantine1 quarantine : list) {
                FileSystemUtil.deleteFile(quarantine.path());
                mQuarantineStorage.deleteQuarantinedApkById(quarantine.apk_id());
            }
        }
    }

    @Override
    public void addListeners(List<ScanEventListener> listeners) {
        for (ScanEventListener l : listeners) {
            // contains uses equals, so a listener that is already registered is not added twice.
            if (!mScanEventListenersList.contains(l)) {
                mScanEventListenersList.add(l);
            }
        }
    }

    @Override
    public void handleThreats(final Activity activity, List<ApkInfo> packages, final Processor.IHandleThreatsEventListener listener) {
        // removeAll relies on ApkInfo.equals. For example, with dangers [A, B, C] and packages
        // [A], B and C remain and B is treated first.
        mDangersList.removeAll(packages);
        // When every threat has already been handled, completion is reported at once and no
        // removal UI is started.
        if (mDangersList.isEmpty()) {
            Timber.d("removalTest clear ");
            listener.onClearSystem();
            mNotification.removeNotification();
            mReporter.onComplete();
            mScanLogger.onThreatsHandled();
            mScanLogger.sendLogs();
        } else {
            // activity must be a FragmentActivity, because it is cast here to obtain the view
            // model.
            mApkRemovingViewModel = new ViewModelProvider((FragmentActivity) activity).get(ApkRemovingViewModel.class);
            mRemoveThreatEventHandler = new RemoveThreatEventHandler(activity, mContext);
            // Runs for each removal result. The entry whose package name matches is logged,
            // together with whether the APK is in quarantine, and removed from the list. The
            // remaining count is then reported, for example 2 becoming 1, and the flow completes
            // at 0.
            mRemoveThreatEventHandler.setRemoveThreatEventListener(threat -> {
                for (ApkInfo packageInfo : mDangersList) {
                    // The break is required, because continuing the for-each loop after removing
                    // from mDangersList would throw ConcurrentModificationException.
                    if (packageInfo.shortApkInfo().package_name().equals(threat.package_name())) {
                        mScanLogger.onThreatRemoved(threat.package_name(),mApkStorage.isApkInQuarantineList(threat.package_name(), threat.path()));
                        mDangersList.remove(packageInfo);
                        break;
                    }
                }
                // Also called when no entry matched, in which case the reported count is
                // unchanged.
                listener.onThreatHandled(mDangersList.size());
                if (mDangersList.isEmpty()) {
                    listener.onComplete();
                    mNotification.removeNotification();
                    mReporter.onComplete();
                    mScanLogger.onThreatsHandled();
                    mScanLogger.sendLogs();
                }
            });

            // Only the head of the list is treated here; the rest follow through treatNextThreat.
            mApkRemovingViewModel.addPackages(mDangersList.get(0).shortApkInfo().package_name());
            mRemoveThreatEventHandler.treatThreat(mDangersList.get(0).shortApkInfo().path(), System.currentTimeMillis());
        }
    }

    @Override
    public void onTreatingActivityResult() {
        // Stays null until handleThreats has started a removal, so results that arrive before then
        // are ignored.
        if (mRemoveThreatEventHandler != null) {
            mRemoveThreatEventHandler.onActivityResult();
        }
    }

    @Override
    public void treatNextThreat() {
        if (!mDangersList.isEmpty()) {
            mApkRemovingViewModel.addPackages(mDangersList.get(0).shortApkInfo().package_name());
            mRemoveThreatEventHandler.treatThreat(mDangersList.get(0).shortApkInfo().path(), System.currentTimeMillis());
        } else {
            // With nothing left, the view model stops observing removal events.
            mApkRemovingViewModel.stopObserving();
        }
    }

    @Override
    public ScanInfo getAutoScanInfo() {
        return mAutoScanInfoCollector.getScanInfo();
    }

    /**
     * Callbacks for the removal flow: onClearSystem when nothing needed treating, onThreatHandled
     * after each removal result with the count left, and onComplete once the last threat is gone.
     */
    public interface IHandleThreatsEventListener {
        void onClearSystem();

        void onComplete();

        void onThreatHandled(int threatSize);
    }
}
