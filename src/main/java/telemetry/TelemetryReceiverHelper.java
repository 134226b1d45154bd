/*
 * Registers a broadcast receiver. From API 33 it uses the registerReceiver overload that takes a
 * flag; older releases use the two-argument form.
 */
package telemetry;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import app.compat.CompatHelper;

import android.content.BroadcastReceiver;

public abstract class TelemetryReceiverHelper extends CompatHelper {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // API 33+ requires an export flag; 2 is RECEIVER_EXPORTED
            int flag = Build.VERSION.SDK_INT >= 33 ? 2 : 0;
            context.registerReceiver(receiver, filter, flag);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
