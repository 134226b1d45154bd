/*
 * Shows the start layout and, unless ScanNotificationService is already marked running, starts
 * background work: a usage report when validated internet is available, and two cleaning checks in
 * CleanForegroundService, one for reports and one for quarantine. It then posts dismissTask to the
 * main thread after half a second, and onDestroy cancels that post if it has not run yet.
 */
package com.melratia.trojanscanner.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.d0_2;

import androidx.core.content.ContextCompat;

import app.prefs.SoundSettings;

import app.telemetry.UsageReporter;

import app.scan.utils.CommonUtils;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.activity.ScannerFactoryProvider;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.processor.ScanController;
import com.melratia.trojanscanner.service.CleanForegroundService;
import com.melratia.trojanscanner.service.ScanNotificationService;

public class StartActivity extends BaseThemedActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final d0_2 dismissTask = new d0_2(9, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // App.getComponent() calls the app's unlock waiter before it returns the shared component,
        // so the providers are read only after that step.
        final ScannerFactoryProvider component = App.getComponent().scannerFactory;
        final SoundSettings settings = ((SoundSettings) component.hostProvider.get());
        final ScanController processor = (ScanController) component.fileProvider.get();
        if (!ScanNotificationService.running) {
            if (CommonUtils.hasValidatedInternet(this)) {
                final UsageReporter client = new UsageReporter();
                client.executor.execute(new d0_2(7, client));
            }

            final Context context = getApplicationContext();
            final int notificationId = CleanForegroundService.DEFAULT_FLAG;
            final Intent reportsIntent = new Intent(context, CleanForegroundService.class)
                    .setAction("check_reports_for_cleaning");
            // From API 26 a service started while the app may be in the background must go through
            // startForegroundService; older versions use plain startService.
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(context, reportsIntent);
            } else {
                context.startService(reportsIntent);
            }

            // Same service class with a different action, so both checks reach one service through
            // separate start commands.
            final Context context2 = getApplicationContext();
            final Intent quarantineIntent = new Intent(context2, CleanForegroundService.class)
                    .setAction("check_quarantine_for_cleaning");
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(context2, quarantineIntent);
            } else {
                context2.startService(quarantineIntent);
            }
        }

        // The handler is bound to the main looper, so the task runs on the UI thread 500 ms after
        // onCreate.
        handler.postDelayed(dismissTask, 500L);
    }

    @Override
    public final void onDestroy() {
        // Dropping the pending post keeps the task from running on a destroyed activity, for
        // example when it closes within the 500 ms.
        handler.removeCallbacks(dismissTask);
        super.onDestroy();
    }
}
