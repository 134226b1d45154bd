/*
 * Coordinates a scan of applications in two phases. startScan runs a quick or full initial scanner
 * chosen by ScanType, and classifyApk sorts each application it reports into memory, system,
 * autorun or installed lists. When the initial scan completes, those lists are queued as blocks 0
 * to 3 and ScanNotificationService.scanAppBlock is called. scanAppBlock hands the head block to an
 * AsyncThreadPoolScanner, whose callbacks count scanned apps, store threats and drop a completed
 * head block; an empty queue ends the scan. Cancelling goes through breakScanProcess and the
 * pointToCanceling, waitForCancelling and waitForResuming flags, which keep the unscanned
 * remainder at the queue head and skip the next block request.
 */
package com.melratia.trojanscanner.scan.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.scantype.ScanType;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IThreatsStorage;
import com.melratia.trojanscanner.model.Signature1;
import com.melratia.trojanscanner.model.Threat1;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;
import com.melratia.trojanscanner.scan.executor.AsyncThreadPoolScanner;
import com.melratia.trojanscanner.scan.executor.IAsyncThreadPoolScannerEventListener;
import com.melratia.trojanscanner.scan.scanner.InitialFullScanner;
import com.melratia.trojanscanner.scan.scanner.InitialScanEventListener;
import com.melratia.trojanscanner.scan.scanner.QuickInitialScanner;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.service.ScanNotificationService;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.CpuUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ScanManager implements IScanManager {

    /**
     * Thread count used on boards that CpuUtil reports as big.LITTLE, in place of the processor
     * count plus one.
     */
    private static final int BIG_LITTLE_DEFAULT_POOL_SIZE = 2;
    /**
     * Static, so every ScanManager shares it; cleared at each start, and the same list object is
     * what completion and cancel callbacks hand to listeners.
     */
    private static List<ApkInfo> mThreatsList = new ArrayList<>();
    private final Context mContext;
    /**
     * The four injected fields are assigned in the constructor through the App component and must
     * not be used before that.
     */
    @Inject
    ApplicationUtil                                         mApplicationUtil;
    @Inject
    ISignaturesManager                                      mSignaturesManager;
    @Inject
    IThreatsStorage                                         mThreatStorage;
    @Inject
    IApkStorage                                             mApkStorage;
    /**
     * The four category lists are filled by classifyApk during the initial scan and become queue
     * blocks 0 to 3.
     */
    private   List<ApplicationInfo>                         mMemoryAppInfoList               = new ArrayList<>();
    private   List<ApplicationInfo>                         mInstalledAppInfoList            = new ArrayList<>();
    private   List<ApplicationInfo>                         mSystemAppInfoList               = new ArrayList<>();
    private   List<ApplicationInfo>                         mAutorunAppInfoList              = new ArrayList<>();
    /**
     * Copy of the block handed to the thread pool; onApkInspected removes each inspected app, so
     * after a cancel it holds only the unscanned remainder.
     */
    private   List<ApplicationInfo>                         mScanningApkList                 = new ArrayList<>();
    /**
     * Loaded in onInitialScanPrepare and passed to every pool scanner, so it is empty until an
     * initial scan has prepared.
     */
    private   List<Signature1>                               mSignatures                      = new ArrayList<>();
    /**
     * Pairs of block type id and apps; the head is always the block being scanned or about to be,
     * and it is removed when that block completes.
     */
    private   List<Pair<Integer, List<ApplicationInfo>>>    mScanListQueue                   = new ArrayList<>();
    /**
     * Duplicates are kept out by contains checks, and the list is cleared after final completion,
     * so listeners must be registered again for each scan.
     */
    private   List<ScanLifeCircleEventListener>             mScanLifeCircleEventListenersList = new ArrayList<>();
    private   ScanType                                      mScanType;
    private   AsyncThreadPoolScanner                        scanner;
    private   QuickInitialScanner                           mQuickInitialScanner;
    private   InitialFullScanner                            mFullInitialScanner;
    private   int                                           mOptimalPoolSize;
    /**
     * Set at start and at each block; cleared by a cancel at an inspected app or by final
     * completion, and breakScanProcess does nothing while it is false.
     */
    private   boolean                                       isRunning;
    /**
     * Total across all blocks, incremented only by onApkInspected and used only in logging.
     */
    private   volatile int                                  mAllScannedApkCount;
    /**
     * Reset at each scanAppBlock and incremented by both onApkInspected and onDangerFound.
     */
    private   int                                           mBlockScannedApkCount;
    private   InitialScanEventListener                      mInitialScanListener             = new InitialScanEventListener() {
        @Override
        public void onInitialScanPrepare(int typeId) {
            // Signatures are fetched here, before any block exists, so every block of this scan
            // uses the same set.
            mSignatures = mSignaturesManager.getSignatures();
            for (ScanLifeCircleEventListener scanLifeCircleEventListener : mScanLifeCircleEventListenersList) {
                scanLifeCircleEventListener.onScanBegan(typeId);
            }
        }

        @Override
        public void onFileFound(File filesToScanList) {

        }

        @Override
        public void onApplicationFound(ApplicationInfo applicationInfo) {
            // Each found application lands in at most one of the four lists.
            classifyApk(applicationInfo);
        }

        @Override
        public void onInitialScanComplete() {
            Timber.d("onInitialScanComplete");
            // The order of adding fixes the scan order, and the first number of each pair is the
            // typeId later reported to listeners.
            mScanListQueue.add(new Pair<>(0, mMemoryAppInfoList));     // Memory apk queue
            mScanListQueue.add(new Pair<>(1, mSystemAppInfoList));     // System apk and over queue
            mScanListQueue.add(new Pair<>(2, mAutorunAppInfoList));    // Autorun queue
            mScanListQueue.add(new Pair<>(3, mInstalledAppInfoList)); // Installed apk queue
            // The first block is not started here; work resumes through
            // ScanNotificationService.scanAppBlock.
            ScanNotificationService.scanAppBlock(mContext);
        }
    };
    /**
     * While non-null, the next onApkInspected call carries out the cancellation; its numeric value
     * is only logged.
     */
    private   Integer                                       pointToCanceling                 = null;
    /**
     * When true, the next scanAppBlock call only resets it and returns, so one block request after
     * a cancel is skipped.
     */
    private   boolean                                       waitForResuming                  = false;
    /**
     * Set when a cancel found no rejected tasks; the cancelling onApkInspected turns it into
     * waitForResuming.
     */
    private   boolean                                       waitForCancelling                = false;
    //---------------------------------------------Scan life cycle events callbacks-------------------------------
    private   IAsyncThreadPoolScannerEventListener          mIAsyncThreadPoolScannerEventListener = new IAsyncThreadPoolScannerEventListener() {
        @Override
        public synchronized void onApkInspected(int typeId, ApplicationInfo appInfo) {
            ++mAllScannedApkCount;
            ++mBlockScannedApkCount;
            //удаляем проверенный файл
            mScanningApkList.remove(appInfo);

            //уведомляем слушателей
            for (ScanLifeCircleEventListener scanLifeCircleEventListener : mScanLifeCircleEventListenersList) {
                scanLifeCircleEventListener.onApkScanned(typeId, appInfo.packageName);
            }

            // Cancelling at an inspected app lets the remainder of this block be saved for
            // resuming.
            if (pointToCanceling != null) {
                Timber.d("onScanCanceled pointToCanceling = %s", pointToCanceling);
                Timber.d("onScanCanceled mBlockScannedApkCount = %s", mBlockScannedApkCount);
                if (waitForCancelling) {
                    waitForResuming = true;
                    waitForCancelling = false;
                }
                isRunning = false;
                for (ScanLifeCircleEventListener listener : mScanLifeCircleEventListenersList) {
                    listener.onScanCanceled(mThreatsList);
                }
                pointToCanceling = null;
                // The head block is replaced by the remainder under the same type id, so a block
                // of 10 with 4 inspected resumes with 6.
                mScanListQueue.set(0, new Pair<>(typeId, mScanningApkList));
            }
        }

        @Override
        public void onDangerFound(int typeId, ApkInfo infectedApkInfo, DetectedThreatInfo threat) {
            // A threat counts toward the block count; the app is added to the shared list, stored,
            // then forwarded to listeners.
            ++mBlockScannedApkCount;
            Timber.d("danger found. %s", infectedApkInfo.shortApkInfo().package_name());

            mThreatsList.add(infectedApkInfo);
            saveThreat(infectedApkInfo, threat);

            for (ScanLifeCircleEventListener scanLifeCircleEventListener : mScanLifeCircleEventListenersList) {
                scanLifeCircleEventListener.onDangerFound(typeId, infectedApkInfo, threat);
            }
        }

        private void saveThreat(ApkInfo infectedApkInfo, DetectedThreatInfo threat) {
            // The APK row is saved first because its returned id links the threat record.
            Long apkId = mApkStorage.saveApk(infectedApkInfo.shortApkInfo());
            mThreatStorage.saveThreatObject(Threat1.create(apkId, threat.getThreatRule(), threat.getThreatLevel()));
        }

        @Override
        public void onBlockScanCompleted(int typeId) {
            // Only a completion for the block at the queue head is acted on, so a block that was
            // already removed or replaced is not completed twice.
            if (mScanListQueue.isEmpty() || mScanListQueue.get(0).first != typeId) {
                Timber.d("onBlockScanCompleted ignored for block %s", typeId);
                return;
            }
            //уведомляем слушателей
            for (ScanLifeCircleEventListener scanLifeCircleEventListener : mScanLifeCircleEventListenersList) {
                scanLifeCircleEventListener.onTypedScanComplete(typeId);
            }
            //удаляем проверенный блок файлов
            mScanListQueue.remove(0);
            // The next block is requested automatically only when scanAfterReboot is set.
            if (ScanNotificationService.scanAfterReboot)
                ScanNotificationService.scanAppBlock(mContext);
        }
    };

    public ScanManager(Context context) {
        this.mContext = context;
        //dagger injection
        App.getAppComponent().inject(this);
        mOptimalPoolSize = determinateOptimalPoolSize();
    }

    /**
     * For example, 4 available processors give 5 threads, while a big.LITTLE board gives 2
     * regardless of cores.
     */
    private int determinateOptimalPoolSize() {
        int poolSize;

        if (CpuUtil.isBigLittleTechnologyBoard(Build.BOARD)) {
            poolSize = BIG_LITTLE_DEFAULT_POOL_SIZE;
        } else {
            poolSize = Runtime.getRuntime().availableProcessors() + 1;
        }
        return poolSize;
    }

    //---------------------------------------------Scan manipulation-------------------------------
    @Override
    public void startScan(ScanLifeCircleEventListener scanLifeCircleEventListener, ScanType type) {
        Timber.d("start quick scan");
        // Only the initial scanners are stopped here; a running pool scanner is cancelled later in
        // startAsyncThreadPoolScanner.
        if (isRunning) {
            if (mQuickInitialScanner != null) {
                mQuickInitialScanner.stopScan();
            }
            if (mFullInitialScanner != null) {
                mFullInitialScanner.stopScan();
            }
        }
        isRunning = true;
        if (!mScanLifeCircleEventListenersList.contains(scanLifeCircleEventListener)) {
            mScanLifeCircleEventListenersList.add(scanLifeCircleEventListener);
        }
        mScanType = type;
        // State is reset before the initial scanner starts so that its callbacks fill empty lists.
        onStartScanPreparing();
        runInitialScan();
    }

    private void onStartScanPreparing() {
        mMemoryAppInfoList.clear();
        mSystemAppInfoList.clear();
        mAutorunAppInfoList.clear();
        mInstalledAppInfoList.clear();
        mScanningApkList.clear();
        // Because the list is static and shared, this also empties any list object already handed
        // to listeners.
        mThreatsList.clear();
        mScanListQueue.clear();

        mAllScannedApkCount = 0;
        mBlockScannedApkCount = 0;

        // waitForResuming and waitForCancelling are not reset here, so a pending waitForResuming
        // still skips the next block request.
        pointToCanceling = null;
    }

    private void runInitialScan() {
        // A ScanType matching neither case starts no initial scanner, so no blocks are queued.
        switch (mScanType) {
            case TYPE_FULL_SCAN:
                //создаем сканер обнаруживающий все файлы во всех директориях
                mFullInitialScanner = new InitialFullScanner(mContext, mInitialScanListener);
                //запускаем сканирование
                mFullInitialScanner.startScan();
                break;
            case TYPE_QUICK_SCAN:
                //создаем сканер обнаруживающий запущенные, запускаемые, системные, установленные приложения
                mQuickInitialScanner = new QuickInitialScanner(mContext, mInitialScanListener);
                //запускаем сканирование
                mQuickInitialScanner.startScan();
                break;
        }
    }

    /**
     * Метод прерывает все сканирования.
     */
    public void stopScan() {
        Timber.d("onScanCanceled");
        // The thread pool is broken first, then the initial scanners are stopped.
        breakScanProcess();

        if (mQuickInitialScanner != null) mQuickInitialScanner.stopScan();
        if (mFullInitialScanner != null) mFullInitialScanner.stopScan();
    }

    /**
     * Метод прерывает сканирование в текущем списке файлов и уведомляет слушателей об отмене.
     */
    private synchronized void breakScanProcess() {
        Timber.d("break scan");

        if (!isRunning) {
            Timber.d("break scan NOT RUNNING RETURN");
            return;
        }

        Timber.d("onScanCanceled breakScanProcess");
        // A null result is treated as nothing to wait for and listeners are told of the cancel at
        // once; otherwise the rejected count and termination flag decide the path.
        AsyncThreadPoolScanner.BreakData breakData = AsyncThreadPoolScanner.breakScan();
        if (breakData == null) {
            for (ScanLifeCircleEventListener listener : mScanLifeCircleEventListenersList) {
                listener.onScanCanceled(mThreatsList);
            }
            Timber.d("onScanCanceled breakScanProcess 1");
            return;
        }

        int rejectedCount = breakData.getRejected();
        boolean shutdown = breakData.isTerminated();
        Timber.d("onScanCanceled breakScanProcess " + rejectedCount + " " + shutdown);
        onAwaitingCompleted(shutdown, rejectedCount);
    }

    /**
     * On a new thread, polls AsyncThreadPoolScanner.getTasksCount once a second until it reaches
     * zero, then reports as shut down; an interrupt during sleep makes an extra call with shutdown
     * set if tasks remained, and polling continues.
     */
    private void awaitTerminating(int rejectedCount) {
        //Create a new thread to wait for the completion of the current
        //and running tasks in the ThreadPool
        new Thread(() -> {
            // Starting at 1 makes the loop body run at least once.
            int count = 1;
            while (count > 0) {
                count = AsyncThreadPoolScanner.getTasksCount();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    onAwaitingCompleted(count > 0, rejectedCount);
                }
            }
            onAwaitingCompleted(true, rejectedCount);
        }).start();
    }

    /**
     * If the pool terminated, listeners get the cancel at once and the next block request is
     * skipped; otherwise pointToCanceling is set so the next inspected app cancels. For a head
     * block of 10 with 3 rejected tasks it becomes 7; with none rejected it is 10 and
     * waitForCancelling is set. Requires a non-empty queue.
     */
    private void onAwaitingCompleted(boolean shutdown, int rejectedCount) {
        if (shutdown) {
            waitForResuming = true;
            for (ScanLifeCircleEventListener listener : mScanLifeCircleEventListenersList) {
                listener.onScanCanceled(mThreatsList);
            }
        } else {
            Pair<Integer, List<ApplicationInfo>> pair = mScanListQueue.get(0);
            if (rejectedCount == 0) {
                pointToCanceling = pair.second.size();
                waitForCancelling = true;
                Timber.d("onScanCanceled breakScanProcess 4: %s", pointToCanceling);
            } else {
                pointToCanceling = pair.second.size() - rejectedCount;
                Timber.d("onScanCanceled breakScanProcess 5: " + pair.second.size() + "-" + rejectedCount + "=" + pointToCanceling);
            }
        }
    }

    public void scanAppBlock() {
        Timber.d("scanAppBlock");
        // After a cancel the first block request only clears this flag.
        if (waitForResuming) {
            waitForResuming = false;
            return;
        }
        if (!mScanListQueue.isEmpty()) {
            isRunning = true;
            mBlockScannedApkCount = 0;
            Pair<Integer, List<ApplicationInfo>> pair = mScanListQueue.get(0); //всегда получаем первый блок, независимо от того что сканирование вернуло из паузы
            Integer appType = pair.first;
            List<ApplicationInfo> appList = pair.second;
            for (ScanLifeCircleEventListener listener : mScanLifeCircleEventListenersList) {
                // Listeners get onTypedScanBegin even for an empty block, with a count of 0.
                listener.onTypedScanBegin(appType, appList.size());
            }
            if (!appList.isEmpty()) {
                // A new list is needed because after a cancel the head block is the old
                // mScanningApkList itself, and clearing it would empty appList before the copy.
                mScanningApkList = new ArrayList<>();
                mScanningApkList.clear();
                mScanningApkList.addAll(appList);
                // The pool works on appList itself, while mScanningApkList is the separate copy
                // that onApkInspected shrinks.
                startAsyncThreadPoolScanner(appType, appList);
            } else {
                // An empty block is dropped at once without onTypedScanComplete.
                mScanListQueue.remove(0);
                if (ScanNotificationService.scanAfterReboot)
                    ScanNotificationService.scanAppBlock(mContext);
            }
        } else {
            // With the queue empty the scan ends: onScanCompleted without arguments when no
            // threats were found, otherwise with the threat list, and then all listeners are
            // removed.
            isRunning = false;
            Timber.d("onScanCanceled test all scanned: %s", mAllScannedApkCount);
            Timber.d("danger found. dangers: %s", mThreatsList.size());
            if (mThreatsList.isEmpty()) {
                for (ScanLifeCircleEventListener scanLifeCircleEventListener : mScanLifeCircleEventListenersList) {
                    scanLifeCircleEventListener.onScanCompleted();
                }
            } else {
                for (ScanLifeCircleEventListener scanLifeCircleEventListener : mScanLifeCircleEventListenersList) {
                    scanLifeCircleEventListener.onScanCompleted(mThreatsList);
                }
            }
            mScanLifeCircleEventListenersList.clear();
        }
    }

    public void addScanListener(ScanLifeCircleEventListener listener) {
        if (!mScanLifeCircleEventListenersList.contains(listener)) mScanLifeCircleEventListenersList.add(listener);
    }

    private void startAsyncThreadPoolScanner(Integer type, List<ApplicationInfo> listToScan) {
        // Only one pool scanner is tracked; cancel(true) on the previous AsyncTask allows its
        // thread to be interrupted.
        if (scanner != null) scanner.cancel(true);
        scanner = new AsyncThreadPoolScanner(mIAsyncThreadPoolScannerEventListener, type, listToScan, mOptimalPoolSize, mSignatures);
        // THREAD_POOL_EXECUTOR runs the task on AsyncTask's parallel pool instead of the default
        // serial executor.
        scanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    //------------------------------------Apk analyze and classification device-------------------

    private void classifyApk(ApplicationInfo applicationInfo) {
        // The check order sets priority: an app that is both in memory and a system app goes only
        // to the memory list.
        if (mApplicationUtil.isMemory(applicationInfo.packageName)) {
            mMemoryAppInfoList.add(applicationInfo);
        } else if (mApplicationUtil.isSystem(applicationInfo)) {
            mSystemAppInfoList.add(applicationInfo);
        } else if (mApplicationUtil.isInAutorun(applicationInfo.packageName)) {
            mAutorunAppInfoList.add(applicationInfo);
        } else if (mApplicationUtil.isPackageInstalled(applicationInfo.packageName)) {
            mInstalledAppInfoList.add(applicationInfo);
        } else {
            // An app matching no category is logged and never scanned.
            Timber.e("NEW TYPE OF APP: %s", applicationInfo.packageName);
        }
    }
}
