package stats;

import android.content.Context;

import app.scan.utils.CommonUtils;
import app.telemetry.StatsReporter;

import device.DeviceInfo;

/**
 * Sends the scan-start statistics event (category "scan", action "start", this device as label)
 * when the network is up; otherwise nothing is sent.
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
            reporter.report("scan", "start", deviceInfo.getAndroidId());
        }
    }
}
