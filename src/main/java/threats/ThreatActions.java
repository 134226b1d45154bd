package threats;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import autoscan.ScanFinding;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.autoscan.AutoScanHistoryActivity;

/**
 * Threat notices of background checks: one notification per package, tagged with the source
 * prefix plus the package name under id 204, on the scan results channel.
 */
public final class ThreatActions {
    public static final int NOTICE_ID = 204;
    private static final String CHANNEL_ID = "scan_results";

    private ThreatActions() {
    }

    /** Posts (or replaces) the notice of a threat or risk finding; a tap opens the auto-scan history. */
    public static void notifyThreat(Context context, ScanFinding finding, String prefix) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same id as ScanNotifier's results channel; creating it again keeps the user's settings.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.scan_notification_channel_results), NotificationManager.IMPORTANCE_HIGH));
        }
        String tag = prefix + finding.packageName;
        PendingIntent open = PendingIntent.getActivity(context, tag.hashCode(),
                new Intent(context, AutoScanHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String label = finding.label == null || finding.label.isEmpty() ? finding.packageName : finding.label;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_small_launcher)
                .setContentTitle(context.getString("threat".equals(finding.outcome)
                        ? R.string.auto_scan_threat : R.string.auto_scan_risk))
                .setContentText(finding.rule.isEmpty() ? label : label + ": " + finding.rule)
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(tag, NOTICE_ID, builder.build());
    }

    /** Removes the auto-scan notice of a package, if one is shown. */
    public static void clearThreat(Context context, String packageName) {
        context.getSystemService(NotificationManager.class).cancel("auto:" + packageName, NOTICE_ID);
    }
}
