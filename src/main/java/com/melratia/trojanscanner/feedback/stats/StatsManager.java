/*
 * Sends a scan-start statistics event through RestManager, filling it with version, device id and
 * install date from the injected DeviceInformation. The event is skipped entirely when NetworkUtil
 * reports no network.
 */
package com.melratia.trojanscanner.feedback.stats;

import android.content.Context;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.feedback.rest.RestManager;
import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.util.NetworkUtil;

import javax.inject.Inject;

public class StatsManager {

    @Inject
    Context context;

    @Inject
    DeviceInformation deviceInformation;

    private RestManager restManager;

    public StatsManager() {
        // Injection has to fill context and deviceInformation here, because sendStartScanEvent
        // reads both and they stay null otherwise.
        App.getAppComponent().inject(this);
        restManager = new RestManager();
    }

    public void sendStartScanEvent() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            restManager.sendStatsScanStartEvent(
                    deviceInformation.getTsVersion(),
                    deviceInformation.getDeviceId(),
                    deviceInformation.getTsInstallDate());
        }
    }
}
