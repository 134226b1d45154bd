/*
 * Runs user-requested, resumed and after-reboot scans as a foreground service, doing the work on a
 * single worker thread with the ScanController, ScanNotifier and SignatureDefinitions taken from
 * the app component in onCreate. Static helpers start or stop the service with an action string,
 * and onStartCommand switches on that action. Each case first promotes the service to the
 * foreground and then queues a task on the worker. A pending request id is answered with result
 * code 5 when promotion fails, when the request is refused, or when the service is destroyed. Once
 * pauseScan has run, through onDestroy or onTimeout, the instance refuses every further request.
 */
package com.melratia.trojanscanner.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melratia.trojanscanner.activity.ManagerProvider;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.changes.BackgroundChangeTask;
import com.melratia.trojanscanner.processor.CompletionGuard;
import com.melratia.trojanscanner.processor.ScanController;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;

import scan.notification.ScanNotifier;
import scan.notification.ServiceTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import androidx.core.app.NotificationCompat;

public class ScanNotificationService extends Service {

    /**
     * Shared across threads. Set true only when an after-reboot scan is queued; every other path
     * that touches it sets it false, including a starting quick scan.
     */
    public static volatile boolean running;
    public ScanController scanProcessor;
    public ScanNotifier notifier;
    /**
     * Set once by pauseScan and never reset, so pauseScan does its work at most once per instance.
     */
    public boolean paused;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Marked done with no result on pause; the resume task passes it to runAction.
     */
    public final CompletionGuard pauseState = new CompletionGuard();
    public SignatureDefinitions signatureDatabase;
    /**
     * Id of the quick-scan request in progress; onDestroy answers it with code 5 if it is still
     * set. Resume and after-reboot requests clear it.
     */
    public String pendingRequestId;
    /**
     * Set by onTimeout and checked by onStartCommand so that no work starts once the time limit
     * has passed.
     */
    public volatile boolean timedOut;
    /**
     * One worker thread: queued scan tasks run in order, and pauseScan interrupts it with
     * shutdownNow.
     */
    public final ExecutorService workers = Executors.newSingleThreadExecutor();

    /**
     * Clears the running flag before asking the system to stop the service; a refused stop is
     * logged, not thrown.
     */
    public static synchronized void stop(Context context) {
        running = false;
        try {
            Intent i = new Intent(context, ScanNotificationService.class);
            context.stopService(i);
        } catch (IllegalStateException | SecurityException e) {
            timber.log.Timber.w(e, "Scan service cleanup was denied");
        }
    }

    /**
     * Sends a start_quick_scan intent carrying both ids. If the system refuses the start, the
     * request is answered at once with code 5 through a ScanController from the app component,
     * since the service will not run to answer it.
     */
    public static void startQuickScan(Context context, String setupAnalyticsId, String requestId) {
        Intent intent = new Intent(context, ScanNotificationService.class)
            .setAction("start_quick_scan")
            .putExtra("setup_analytics_id", setupAnalyticsId)
            .putExtra("manual_launch_request_id", requestId);

        Throwable throwable;
        try {
            // Android 8.0 and later need startForegroundService for a start that may come from the
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            return;
        } catch (IllegalStateException | SecurityException e) {
            throwable = e;
        }
        timber.log.Timber.e(throwable, "Cannot start user-requested scan");
        ((ScanController) App.getComponent().scannerBinding.provider.get()).publishResult(5, requestId);
    }

    public static synchronized void startAfterReboot(Context context) {
        // Does nothing on Android 15 (API 35) and later; onStartCommand repeats this check for the
        // same action.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
            return;
        }
        Intent intent = new Intent(context, ScanNotificationService.class)
            .setAction("start_scan_after_reboot");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(intent);
            } catch (Exception e) {
                timber.log.Timber.e(e, "Cannot start foreground service from BOOT_COMPLETED");
                context.getApplicationContext();
                context.getSharedPreferences("setting_preferences", Context.MODE_PRIVATE)
                    .edit().putBoolean("setting_scan_after_reboot", false).apply();
            }
        } else {
            context.startService(intent);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // All three collaborators come from this one provider and every later callback uses them,
        // so they must be set here before any start request is handled.
        ManagerProvider managerProvider = App.getComponent().screenC;
        this.scanProcessor = (ScanController) managerProvider.contextProvider.get();
        this.notifier = (ScanNotifier) managerProvider.dataProvider.get();
        this.signatureDatabase = (SignatureDefinitions) managerProvider.configProvider.get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                "101",
                "101",
                NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A quick-scan request still pending is answered with code 5 before the scan is broken and
        // the notification removed.
        if (pendingRequestId != null) {
            scanProcessor.publishResult(5, pendingRequestId);
        }
        running = false;
        // The paused flag this sets keeps the instance from taking new requests, even if
        // destruction is delayed.
        pauseScan();
        stopForeground(true);
        notifier.cancelProgress();
    }

    /**
     * Returns early if the scan is already paused. It marks pauseState done with a null result
     * under the guard's lock, interrupts the worker and drops its queued tasks, then runs
     * breakScan on a new thread so the calling thread, the main thread for lifecycle callbacks,
     * does not wait on it.
     */
    public final void pauseScan() {
        if (paused) {
            return;
        }
        paused = true;
        synchronized (pauseState) {
            pauseState.done = true;
            pauseState.result = null;
        }
        // Breaking the scan stops its engine; a later resume_scan takes it up again.
        ScanController processor = scanProcessor;
        Runnable pauseTask = processor::breakScan;
        workers.shutdownNow();
        new Thread(pauseTask, "ScanServicePause").start();
    }

    /**
     * For a new scan, the notifier shows fresh progress. For a resume, an existing progress
     * builder is reused, marked shown, paused and ongoing, under id 101, or fresh progress is
     * shown if there is none. If the system refuses, the pending request is answered with code 5
     * and the service stops itself; a false return tells the caller to skip its work.
     */
    public final boolean promoteToForeground(boolean startScanWhenReady) {
        try {
            NotificationCompat.Builder progressNotification;
            if (startScanWhenReady) {
                notifier.showProgress(this);
            } else if ((progressNotification = notifier.progressBuilder) != null) {
                notifier.progressShown = true;
                notifier.paused = true;
                progressNotification.setOngoing(true);
                startForeground(101, notifier.progressBuilder.build());
            } else {
                notifier.showProgress(this);
            }
            return true;
        } catch (IllegalStateException | SecurityException e) {
            timber.log.Timber.e(e, "Cannot promote scan service");
            running = false;
            ((ScanController) App.getComponent().scannerBinding.provider.get()).publishResult(5, pendingRequestId);
            stopForeground(true);
            stopSelf();
            return false;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, final int startId) {
        // Refuse everything after a pause or timeout; only a quick-scan request carries an id that
        // needs an answer. stopSelf(startId) stops the service only if no later start request has
        // arrived.
        if (timedOut || paused) {
            String requestId = intent != null
                && "start_quick_scan".equals(intent.getAction())
                ? intent.getStringExtra("manual_launch_request_id")
                : null;
            if (requestId != null) {
                scanProcessor.publishResult(5, requestId);
            }
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (intent == null || intent.getAction() == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        switch (intent.getAction()) {
            case "start_quick_scan": {
                timber.log.Timber.d("start quick scan");
                // Stored before promotion so a failed promotion or a later destroy can answer it.
                pendingRequestId = intent.getStringExtra("manual_launch_request_id");
                if (!promoteToForeground(true)) {
                    break;
                }
                running = false;
                String setupAnalyticsId = intent.getStringExtra(
                    "setup_analytics_id");
                // The task gets its own copy of the id, so a later resume request that clears
                // pendingRequestId does not affect it.
                String queuedRequestId = pendingRequestId;
                try {
                    workers.execute(new BackgroundChangeTask(this, queuedRequestId,
                        setupAnalyticsId, startId, 6));
                } catch (RejectedExecutionException e) {
                    if (queuedRequestId != null) {
                        scanProcessor.publishResult(5, queuedRequestId);
                    }
                    mainHandler.post(new ServiceTask(this, startId, 2));
                }
                break;
            }
            case "resume_scan": {
                // A resume carries no request id; clearing it keeps onDestroy and a failed
                // promotion from answering an earlier quick scan's id.
                pendingRequestId = null;
                if (!promoteToForeground(false)) {
                    break;
                }
                ServiceTask onResumed = new ServiceTask(this, startId, 1);
                ScanController processor = scanProcessor;
                // finishScan resumes the engine of the current run; onResumed then waits for that
                // run of this request to complete before the service stops.
                workers.execute(() -> {
                    processor.finishScan();
                    processor.runAction(pauseState, onResumed);
                });
                break;
            }
            case "start_scan_after_reboot": {
                pendingRequestId = null;
                // Scans after reboot are not started on Android 15 and later, matching
                // startAfterReboot.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    running = false;
                    stopSelf(startId);
                    break;
                }
                if (!promoteToForeground(true)) {
                    break;
                }
                running = true;
                workers.execute(new ServiceTask(this, startId, 0));
                break;
            }
            case "kill_self": {
                running = false;
                // false keeps the notification on screen when leaving the foreground; the progress
                // notification is then cancelled only if the notifier reports it running.
                stopForeground(false);
                if (notifier.running) {
                    notifier.cancelProgress();
                }
                stopSelf(startId);
                break;
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public final void onTimeout(int startId, int fgsType) {
        if (timedOut) {
            return;
        }
        timedOut = true;
        running = false;
        stopForeground(true);
        stopSelf();
        pauseScan();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Cancels the preflight checker when the user removes the app's task; the service itself
        // keeps running here.
        super.onTaskRemoved(rootIntent);
        // The reporter adds the running stretch, as for a stopped scan.
        scanProcessor.preflightChecker.cancel();
    }
}
