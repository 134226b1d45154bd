/*
 * Drives one scan progress notification. The constructor registers a channel on API 26 and later,
 * and showNotification posts the notification and keeps its builder. The progress and result
 * methods change that builder and post it again under the same id, so the shown notification is
 * updated in place, and removeNotification cancels it. isShowing and isProgressRunning gate these
 * calls, and attachActivity supplies the activity used to ask for the notification permission.
 */
package com.melratia.trojanscanner.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.melratia.trojanscanner.R;

import timber.log.Timber;

/**
 * Менеджер уведомлений процессов сканирования, использует только уведомления
 * сервиса {@link ScanNotificationService}
 */
public class ScanProgressNotificationManager {

    private Context mContext;

    /**
     * This is reset to 0 by showNotification and raised by each updateProgress call.
     */
    private int mCurrentProgress;

    private int mMaxProgressValue;

    private NotificationManager mNotificationManager;

    private NotificationCompat.Builder mNotificationBuilder;

    private boolean isShowing;

    /**
     * Set by showNotification and cleared by setScanResults and removeNotification; updateProgress
     * and pauseProgress draw only while it is true.
     */
    private boolean isProgressRunning;

    /**
     * This may be null, in which case no permission request is made.
     */
    private Activity mActivity;

    public ScanProgressNotificationManager(Context context) {
        mContext = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChannel(context);
    }

    @SuppressLint("NewApi")
    public void createNotificationChannel(Context context) {
        // This must match the channel id given to the builder in showNotification.
        String channelId="101";
        String channelName= "Scan Progress Notification Channel";
        String description = "";

        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);

        // On API 26 and later this is the only place mNotificationManager is set, and the later
        // update and cancel calls rely on it.
        mNotificationManager = context.getSystemService(NotificationManager.class);
        mNotificationManager.createNotificationChannel(channel);
    }

    /**
     * Создаёт и отображает уведомление
     */
    @SuppressLint("NewApi")
    void showNotification(ScanNotificationService scanNotificationService) {
        mCurrentProgress = 0;
        isProgressRunning = true;
        isShowing = true;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "101")
                    .setContentTitle(mContext.getResources().getString(R.string.appName))
                    .setContentText(mContext.getString(R.string.main_scan_activity_progress_notification_manager_scan))
                    .setSmallIcon(R.mipmap.ic_small_launcher)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.ic_rounded_launcher))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);

            // The request result arrives later in the activity, so the notify below runs whether
            // or not permission has been granted yet.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                resolveNotificationPermission(mActivity);

            }
            mNotificationBuilder=builder;
            // This posts through the compat manager, but later updates use mNotificationManager
            // with the same id, so they replace this notification.
            notificationManager.notify(101, builder.build());

        } else {
            mNotificationManager = (NotificationManager) scanNotificationService.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationBuilder = builder;
            mNotificationManager.notify(101, builder.build());
        }
    }

    public void resolveNotificationPermission(Activity activity){
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (activity != null)
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }


    /**
     * This acts only while showing, so repeated calls do nothing; it also stops progress updates.
     */
    public void removeNotification() {

        if (isShowing) {
            mNotificationManager.cancel(101);
            isShowing = false;
            isProgressRunning = false;
        }
    }

    /**
     * Устанавливает максимальное значение прогресса для текущего уведомления
     *
     * @param max максимальное значение прогресса
     */
    public void setMaxProgress(int max) {
        // The maximum is stored even when there is no builder yet, so later updates use it. After
        // showNotification, setMaxProgress(50) and three updateProgress calls, the bar shows 3 of
        // 50.
        mMaxProgressValue = max;

        if (mNotificationBuilder != null) {
            mNotificationBuilder.setProgress(max, 0, false);
            mNotificationManager.notify(101, mNotificationBuilder.build());
        }
    }

    /**
     * Обновляет значение прогресса на 1 для текущего уведомления
     */
    public void updateProgress() {
        // The counter advances on every call, but the bar is redrawn only while progress is
        // running.
        mCurrentProgress++;

        if (isProgressRunning) {
            mNotificationBuilder.setContentText(mContext.getString(R.string.main_scan_activity_progress_notification_manager_scan));
            mNotificationBuilder.setProgress(mMaxProgressValue, mCurrentProgress, false);
            mNotificationManager.notify(101, mNotificationBuilder.build());
        }
    }

    public void pauseProgress(int progress) {
        Timber.d("Pause progress notification");
        if (mNotificationBuilder == null || !isProgressRunning)
            return;
        // Only the text changes, with the given progress formatted into it; the bar keeps its last
        // value.
        mNotificationBuilder.setContentText(String.format(mContext.getString(R.string.main_scan_activity_progress_notification_manager_scan_paused), progress));
        mNotificationManager.notify(101, mNotificationBuilder.build());
    }

    public void setScanResults(int threatsCount) {
        // The flag is cleared first so later updateProgress calls stop redrawing the finished
        // notification.
        isProgressRunning = false;
        if (mNotificationBuilder != null) {

            // Any nonzero count colours the notification red; zero colours it green.
            if (threatsCount != 0)
                mNotificationBuilder.setColor(ContextCompat.getColor(mContext, R.color.red));
            else
                mNotificationBuilder.setColor(ContextCompat.getColor(mContext, R.color.green));

            // A maximum and progress of 0 removes the bar and leaves the result text.
            mNotificationBuilder.setProgress(0, 0, false);
            mNotificationBuilder.setContentText(String.format(mContext.getString(R.string.scan_progress_notification_manager_scan_results), threatsCount));
            mNotificationManager.notify(101, mNotificationBuilder.build());
        }

    }
    /**
     * showNotification reads this when the notification permission is missing.
     */
    public void attachActivity(Activity activity){
        mActivity=activity;
    }
}
