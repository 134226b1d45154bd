/*
 * Scans a batch of installed apps on a fixed-size thread pool from inside an AsyncTask.
 * doInBackground turns each ApplicationInfo into a task that parses the app, passes the parsed
 * data to the collector, runs ThreatsAnalyzer and reports through the listener, then blocks until
 * the tasks end. The pool, app list and app type are static, so each new scanner replaces them and
 * breakScan, awaitTerminating and getTasksCount act on the pool of the most recent run.
 * onPostExecute signals the end of the batch.
 */
package com.melratia.trojanscanner.scan.executor;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.feedback.collect.ICollector;
import com.melratia.trojanscanner.model.Signature1;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.parser.ApkDataParser;
import com.melratia.trojanscanner.scan.analyzer.ThreatsAnalyzer;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class AsyncThreadPoolScanner extends AsyncTask<Void, Void, Void> {


    private static ExecutorService pool;
    private static List<ApplicationInfo> mAppList = new ArrayList<>();

    private IAsyncThreadPoolScannerEventListener mListener;
    /**
     * Passed back as listNumber in every listener call; being static, it holds the value from the
     * last constructed scanner.
     */
    private static Integer mAppType;
    private int mOptimalPoolSize;
    private List<Signature1> mSignatures;

    @Inject
    ApkDataParser mApkDataParser;
    @Inject
    ThreatsAnalyzer mThreatsAnalyzer;
    @Inject
    ICollector mCollector;

    /**
     * poolSize must be at least 1, or newFixedThreadPool throws once doInBackground runs.
     */
    public AsyncThreadPoolScanner(IAsyncThreadPoolScannerEventListener listener, Integer appType, List<ApplicationInfo> appList, int poolSize, List<Signature1> signatures) {
        Timber.d("shutdownNow AsyncThreadPoolScanner");
        App.getAppComponent().inject(this);
        mListener = listener;
        mOptimalPoolSize = poolSize;
        mSignatures = signatures;
        mAppType = appType;
        mAppList = appList;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (mListener != null)
            mListener.onBlockScanCompleted(mAppType);
    }

    /**
     * The parsed data goes to the collector even when it is null; only non-null data is checked
     * against the signatures.
     */
    private void inspectApk(ApplicationInfo applicationInfo) throws IOException {
        Timber.d("inspectApk %s", applicationInfo.packageName);
        ApkInfo apkInfo = mApkDataParser.getDataFromApp(applicationInfo);
        mCollector.addApkInfoObject(apkInfo);
        if (apkInfo != null) {
            DetectedThreatInfo t = mThreatsAnalyzer.checkForThreats(apkInfo, mSignatures);
            if (t != null && mListener != null)
                mListener.onDangerFound(mAppType, apkInfo, t);
        }
    }


    @Override
    protected Void doInBackground(Void... voids) {
        if (!mAppList.isEmpty()) {
            Timber.d("shutdownNow AsyncThreadPoolScanner doInBackground");
            // A new pool per run is published to the static field so the static control methods
            // can reach it.
            ExecutorService scanPool = Executors.newFixedThreadPool(mOptimalPoolSize);// сколько потоков, максимум
            pool = scanPool;
            List<Callable<Boolean>> taskList = new ArrayList<>();
            for (ApplicationInfo info : mAppList) {
                // Each task renames its worker thread after the package while it runs and restores
                // the name in finally, so pooled threads do not keep stale names. An IOException
                // is logged and skips onApkInspected for that app; other exceptions end up in the
                // task's Future, which is never read.
                Callable<Boolean> scanCallable = () -> {
                    Thread thread = Thread.currentThread();
                    String defaultName = thread.getName();
                    thread.setName("Processing-" + info.packageName);
                    try {
                        inspectApk(info);
                        if (mListener != null)
                            mListener.onApkInspected(mAppType, info);
                    } catch (IOException e) {
                        Timber.e(e, "inspect exception");
                    } finally {
                        thread.setName(defaultName);
                    }
                    return true;
                };
                taskList.add(scanCallable);
            }

            try {
                scanPool.invokeAll(taskList);
                // тут ждем завершения при помощи Future
            } catch (InterruptedException e) {
                Timber.e("InterruptedException shutdownNow %s", e.getLocalizedMessage());
            } catch (RejectedExecutionException ree) {
                Timber.e("RejectedExecutionException. RejecshutdownNow %s", ree.getLocalizedMessage());
            } finally {
                // After invokeAll returns, shutdown lets the pool's threads exit so
                // awaitTerminating can see termination.
                scanPool.shutdown();
            }
        } else {
            Timber.d("shutdownNow AsyncThreadPoolScanner list is empty");
        }
        return null;
    }

    /**
     * Waits up to 5 seconds for the last pool to finish after shutdown or breakScan. Returns 0 if
     * it terminated, 1 on timeout, and -1 if interrupted or if no pool was ever created; the
     * interrupt flag is restored for the caller.
     */
    public static int awaitTerminating() {
        int result = -1;
        if (pool != null) {
            try {
                if (!pool.awaitTermination(5, TimeUnit.SECONDS)) {
                    Timber.w("Pool did not terminate in time; forcing shutdown.");
                    result = 1;
                } else {
                    Timber.d("Pool terminated successfully.");
                    result = 0;
                }
            } catch (InterruptedException e) {
                Timber.e("Interrupted while waiting for pool to terminate.");
                Thread.currentThread().interrupt();
                result = -1;
            }
        }
        return result;
    }

    /**
     * shutdownNow interrupts running tasks and drains those not yet started; BreakData reports how
     * many were drained and whether the pool had terminated at that instant. Returns null when no
     * pool exists.
     */
    public static BreakData breakScan() {
        if (pool != null) {
            List<Runnable> runnables = pool.shutdownNow();
            Timber.d("shutdownNow Rejected tasks: " + runnables.size() + "   pool.isTerminated() " + pool.isTerminated());
            return new BreakData(runnables.size(), pool.isTerminated());
        } else return null;
    }

    /**
     * Counts queued tasks not yet started; the cast holds because newFixedThreadPool returns a
     * ThreadPoolExecutor, and a pool must already exist.
     */
    public static int getTasksCount() {
        return ((ThreadPoolExecutor) pool).getQueue().size();
    }

    public static class BreakData {
        private int rejected;
        private boolean terminated;

        BreakData(int rejected, boolean terminated) {
            this.rejected = rejected;
            this.terminated = terminated;
        }

        public int getRejected() {
            return rejected;
        }

        public boolean isTerminated() {
            return terminated;
        }
    }
}
