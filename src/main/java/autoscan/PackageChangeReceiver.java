package autoscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ScanHelper.initializeScanning for added, replaced and removed packages. Each change
 * queues the installed-app check, which scans the packages whose fingerprint changed.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ScanHelper.enqueueInstalledAppCheck(context.getApplicationContext());
    }
}
