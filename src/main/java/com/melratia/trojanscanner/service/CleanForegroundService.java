/*
 * Runs each start request as a DispatchTask on one background thread while the service holds a
 * low-importance foreground notification. onCreate sets up the notification channel, enters the
 * foreground and fetches a ScanController from the app component. onStartCommand then hands the
 * intent's action and start id to a new task and returns at once.
 */
package com.melratia.trojanscanner.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.processor.ScanController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dispatch.DispatchTask;
import androidx.core.app.NotificationCompat;

public class CleanForegroundService extends Service {
    public static final int DEFAULT_FLAG = 0;
    /**
     * A single thread, so dispatched tasks run one at a time in the order their start requests
     * arrived.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ScanController cleaner;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android 8.0; the channel id here must match the
        // one the builder uses below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "cleaning_channel";
            String channelName = "Cleaning service";
            NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager service = getSystemService(NotificationManager.class);
            if (service != null) {
                service.createNotificationChannel(chan);
            }
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "cleaning_channel");
        notificationBuilder.setContentTitle(getString(R.string.CleanForegroundService_notification_title));
        notificationBuilder.setSmallIcon(R.mipmap.ic_small_launcher);

        // Called in onCreate so the service enters the foreground soon after a
        // startForegroundService call.
        startForeground(1, notificationBuilder.build());
        cleaner = (ScanController) App.getComponent().scannerBinding.provider.get();
    }

    @Override
    public final void onDestroy() {
        // shutdown lets tasks already queued finish but accepts no new ones; it does not interrupt
        // a task that is running.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent yields a null action, which is passed to the task as is.
        String action = intent == null ? null : intent.getAction();
        DispatchTask task = new DispatchTask(this, action, startId, 15);
        executor.execute(task);
        return Service.START_NOT_STICKY;
    }
}
