/*
 * Sends the scan-start event by building three values and passing them to the injected
 * StatsReporter in one report call: the version string resource, DeviceInfo's Android id and the
 * package's first install time as a date. Without validated internet, onScanStarted returns before
 * reading anything, and the reporter is not called.
 */
package stats;

import android.content.Context;
import android.content.pm.PackageManager;

import app.scan.utils.CommonUtils;
import app.telemetry.StatsReporter;

import com.melratia.trojanscanner.R;

import device.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Sends the scan-start statistics event (the app version, this device's id and the app's install
 * date) when the network is up; otherwise nothing is sent.
 */
public final class StatsTracker {
    public final Context context;
    public final DeviceInfo deviceInfo;
    public final StatsReporter reporter;

    public StatsTracker(Context context, DeviceInfo deviceInfo, StatsReporter reporter) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.reporter = reporter;
    }

    public final void onScanStarted() {
        if (CommonUtils.hasValidatedInternet(context)) {
            String installDate;
            try {
                // Locale.ROOT keeps the digits ASCII whatever the device language. The formatter
                // uses the default time zone, so the same install instant can fall on different
                // dates in different zones.
                installDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package info cannot be found for the app's own name, the epoch date is
                // used, so the report still goes out with all three fields.
                installDate = "1970-01-01";
            }
            reporter.report(context.getString(R.string.app_version), deviceInfo.getAndroidId(), installDate);
        }
    }
}
