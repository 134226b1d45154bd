/*
 * Drives two notifications for a scan run: showProgress starts the service in the foreground with
 * an ongoing progress notification, and updateScanState, fed scan snapshots, refreshes that
 * progress, rewrites it for a pause, or, on a full-scan snapshot, removes it and may post a
 * results notification. Snapshots are accepted only when their scanId equals currentRunId, which
 * this class reads but never sets. The running and lastRunId pair lets each run post at most one
 * results notification until showProgress clears them for the next run. progressBuilder is created
 * only by showProgress, so progress and pause updates do nothing before it runs.
 */
package scan.notification;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;


import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.app.ActivityCounter;
import com.melratia.trojanscanner.app.App;
import androidx.core.content.ContextCompat;
import com.melratia.trojanscanner.service.ScanNotificationService;
import snapshot.ScanSnapshot;

import java.util.Objects;

import androidx.core.app.NotificationCompat;

/**
 * Manages the two scan-related notifications: the ongoing progress notification tied to the
 * foreground service, and the post-scan results notification with severity-based coloring.
 */
public final class ScanNotifier {
    /**
     * Used both for startForeground and for every later notify or cancel, so each update replaces
     * the notification the service was started with.
     */
    private static final int PROGRESS_NOTIFICATION_ID = 101;
    /**
     * Also serves as the request code of the results tap PendingIntent.
     */
    private static final int RESULTS_NOTIFICATION_ID = 103;
    private static final String CHANNEL_ID = "101";
    private static final String CHANNEL_NAME = "Scan Progress Notification Channel";
    private static final String RESULTS_CHANNEL_ID = "scan_results";

    public final Context context;
    public NotificationManager notificationManager;

    // Progress notification state
    public NotificationCompat.Builder progressBuilder;
    /**
     * Set by showProgress and cleared only by cancelProgress; the end-of-scan cancel in
     * updateScanState leaves it true.
     */
    public boolean progressShown;
    public int progressMax;
    public int progress;
    /**
     * elapsedRealtime of the last posted progress update, used to limit mid-scan updates to one
     * per 100 ms.
     */
    public long lastUpdateMillis;
    /**
     * Progress and pause updates are applied only while this is true; showProgress sets it, and
     * both the end-of-scan branch and cancelProgress clear it.
     */
    public boolean paused;

    // Results notification dedup: one completion notification per run id.
    public boolean running;
    public String lastRunId;
    // Run id of the scan whose state updates are shown.
    public volatile String currentRunId;

    public ScanNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; below that the builders' channel ids are ignored and
        // notificationManager keeps the instance fetched above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("");
            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            CharSequence resultsName = context.getString(R.string.scan_notification_channel_results);
            // High importance lets the results notification appear as a heads-up with vibration,
            // unlike the default-importance progress channel.
            NotificationChannel resultsChannel = new NotificationChannel(RESULTS_CHANNEL_ID, resultsName, NotificationManager.IMPORTANCE_HIGH);
            resultsChannel.enableVibration(true);
            resultsChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(resultsChannel);
        }
    }

    /** Dismisses the progress notification if it is currently shown. */
    public void cancelProgress() {
        // Guarded so repeated calls cancel only once; paused is cleared too, so later progress and
        // pause states stop updating the notification.
        if (progressShown) {
            notificationManager.cancel(PROGRESS_NOTIFICATION_ID);
            progressShown = false;
            paused = false;
        }
    }

    /**
     * State listener: swaps the progress notification for a results
     * notification when the scan ends, or pauses it when the scan is paused.
     */
    public void updateScanState(ScanSnapshot scanState) {
        if (scanState == null) return;

        // Ignore states that belong to any other run.
        String stateRunId = scanState.scanId;
        // A null scanId never matches, so states without an id are dropped before any field is
        // copied.
        if (stateRunId == null || !stateRunId.equals(currentRunId)) return;

        // Copied before branching so that both the pause branch and the ordinary progress branch
        // draw with the latest totals.
        this.progressMax = scanState.lifetimeMax;
        this.progress = scanState.lifetimeValue;

        if (scanState.isFullScan()) {
            int entryCount = scanState.entries.size();
            // Only a coverage value of 3 counts as complete; any other value appends the
            // partial-detail line to the summary and picks the incomplete title.
            boolean complete = scanState.coverage == 3;
            String fingerprintScanId = scanState.scanId;
            String summary = context.getString(R.string.scan_progress_notification_manager_scan_results,
                    entryCount);
            if (!complete) summary = new StringBuilder(summary).append("\n")
                    .append(context.getString(R.string.scan_notification_partial_detail)).toString();
            String title = context.getString(complete ? R.string.scan_notification_completed
                    : R.string.scan_incomplete);

            // Detections take precedence over completeness: 2 entries give red even on a complete
            // scan, 0 entries on a complete scan give green, and 0 entries on an incomplete scan
            // give brand blue.
            int textColor;
            if (entryCount > 0) {
                textColor = R.color.red;
            } else if (complete) {
                textColor = R.color.green;
            } else {
                textColor = R.color.brand_blue;
            }

            // The lock makes the run-id recheck and the running/lastRunId dedup atomic, so two end
            // states for one run arriving on different threads post only one results notification.
            synchronized (this) {
                // currentRunId may have changed since the check outside the lock, so it is
                // compared again here.
                if (fingerprintScanId != null && !fingerprintScanId.equals(currentRunId)) {
                    return;
                }
                paused = false;

                // For example, a second full-scan state for run A after A was handled returns
                // here, while a state for run B passes once currentRunId is B.
                if (running && Objects.equals(lastRunId, fingerprintScanId)) return;
                // The run is marked handled before the visibility, preference and permission
                // checks, so a suppressed notification is not retried for the same run.
                running = true;
                lastRunId = fingerprintScanId;
                // Turns the held progress builder into a finished, non-ongoing form; it is not
                // posted here, and the progress notification is cancelled just below.
                if (progressBuilder != null) {
                    progressBuilder.setOngoing(false);
                    progressBuilder.setProgress(0, 0, false);
                    progressBuilder.setContentTitle(title);
                    progressBuilder.setContentText(summary);
                }

                // The scan is over: the progress notification goes, whether or not a results
                // notification follows.
                notificationManager.cancel(PROGRESS_NOTIFICATION_ID);
                // No results notification while the app is visible on an unlocked, interactive screen.
                Context app = context.getApplicationContext();
                // While an activity is counted and the screen is interactive and unlocked, no
                // results notification is posted.
                if (app instanceof App) {
                    App pApp = (App) app;
                    ActivityCounter counter = pApp.activityCounter;
                    PowerManager powerManager = (PowerManager) pApp.getSystemService(Context.POWER_SERVICE);
                    KeyguardManager keyguardManager = (KeyguardManager) pApp.getSystemService(Context.KEYGUARD_SERVICE);
                    // Suppression needs all three conditions; a missing KeyguardManager counts as
                    // unlocked, while a missing PowerManager lets the notification through.
                    if (counter.count > 0 && powerManager != null && powerManager.isInteractive()
                            && (keyguardManager == null || !keyguardManager.isKeyguardLocked())) {
                        return;
                    }
                }

                // The setting defaults to true, so a missing preference counts as enabled.
                if (!context.getSharedPreferences("setting_preferences", Context.MODE_PRIVATE)
                        .getBoolean("scan_completion_notification", true)) {
                    return;
                }
                // From API 33, posting needs the runtime POST_NOTIFICATIONS grant; without it the
                // method returns instead of calling notify.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(this.context,
                        Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // CLEAR_TOP with SINGLE_TOP reuses a MainScanActivity already on top of its task
                // instead of stacking a new one.
                Intent intent = new Intent(this.context, MainScanActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Route the tap to this run's result entry.
                if (fingerprintScanId != null && !fingerprintScanId.isEmpty()) {
                    intent.putExtra("com.melratia.trojanscanner.extra.RESULT_RUN_ID", fingerprintScanId);
                    // The per-run data Uri makes intents for different runs unequal under
                    // Intent.filterEquals, so each run gets its own PendingIntent instead of
                    // FLAG_UPDATE_CURRENT overwriting one shared entry.
                    intent.setData(new Uri.Builder().scheme("trojan-scanner")
                            .authority("scan-result").appendPath(fingerprintScanId).build());
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(this.context,
                        RESULTS_NOTIFICATION_ID,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder jVar = new NotificationCompat.Builder(this.context, RESULTS_CHANNEL_ID);
                jVar.setSmallIcon(R.mipmap.ic_small_launcher);
                jVar.setContentTitle(title);
                jVar.setContentText(summary);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(summary);
                jVar.setStyle(style);
                jVar.setColor(this.context.getColor(textColor));
                jVar.setContentIntent(pendingIntent);
                jVar.setAutoCancel(true);
                jVar.setCategory("status");
                jVar.setVisibility(1);
                jVar.setPriority(1);
                jVar.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                notificationManager.notify(RESULTS_NOTIFICATION_ID, jVar.build());
            }
            return;
        }

        // Paused: show the partial-progress summary in the open progress notification.
        if (scanState.type == 4) {
            // The pause text is posted only while a progress builder exists and paused is still
            // true, so a pause after the end-of-scan branch or cancelProgress changes nothing;
            // pause updates skip the 100 ms limit.
            int entryCount = scanState.entries.size();
            timber.log.Timber.d("Pause progress notification");
            if (progressBuilder != null && paused) {
                progressBuilder.setProgress(progressMax, progress, false);

                // The paused string is formatted with the detection count, so 3 entries put 3 into
                // the message.
                String text = String.format(context.getString(R.string.main_scan_activity_progress_notification_manager_scan_paused), entryCount);
                progressBuilder.setContentText(text);
                notificationManager.notify(PROGRESS_NOTIFICATION_ID, progressBuilder.build());
            }
            return;
        }
        
        // progressBuilder is null until showProgress runs, so progress states arriving before then
        // are dropped.
        if (progressBuilder == null) {
            return;
        }

        // Ordinary progress is shown only while paused is true.
        if (!paused || !paused) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // A mid-scan update within 100 ms of the last post is skipped, such as progress 50 of 200
        // arriving 40 ms later; progress of 0 or 1, and progress at or past the maximum, always
        // post, so the start and the end are shown.
        if (progress > 1 && progress < progressMax && now - lastUpdateMillis < 100) {
            return;
        }
        progressBuilder.setContentText(context.getString(R.string.main_scan_activity_progress_notification_manager_scan));
        progressBuilder.setProgress(progressMax, progress, false);

        notificationManager.notify(PROGRESS_NOTIFICATION_ID, progressBuilder.build());
        // Recorded only after a post, so skipped updates don't push the throttle window forward.
        lastUpdateMillis = now;
    }

    /** Builds and displays the initial progress notification with "scanning in progress" text. */
    public void showProgress(ScanNotificationService service) {
        // Clears the dedup pair so this run can post its own results notification, and removes the
        // previous run's results.
        running = false;
        lastRunId = null;
        notificationManager.cancel(RESULTS_NOTIFICATION_ID);
        progress = 0;
        lastUpdateMillis = 0;
        paused = true;
        progressShown = true;

        Intent notifyIntent = new Intent(context, MainScanActivity.class);
        // Request code 0 differs from the results intent's code, so the two PendingIntents stay
        // separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder jVar = new NotificationCompat.Builder(context, CHANNEL_ID);
        jVar.setContentTitle(context.getResources().getString(R.string.appName));
        jVar.setContentText(context.getString(R.string.main_scan_activity_progress_notification_manager_scan));
        jVar.setSmallIcon(R.mipmap.ic_small_launcher);
        jVar.setOngoing(true);
        // Only the first post alerts; later progress updates replace it silently.
        jVar.setOnlyAlertOnce(true);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_rounded_launcher);

        // decodeResource can return null; then no large icon is set. Below API 27 the builder
        // downscales it to the compat large-icon size.
        if (bitmap != null) {
            jVar.setLargeIcon(bitmap);
        }

        jVar.setContentIntent(pendingIntent);
        jVar.setPriority(0);
        progressBuilder = jVar;
        progressShown = true;
        paused = true;
        jVar.setOngoing(true);

        // Puts the service in the foreground under the same id that every later update and cancel
        // uses.
        service.startForeground(PROGRESS_NOTIFICATION_ID, progressBuilder.build());
    }
}
