/*
 * Turns connectivity-change broadcasts into event-bus messages: true when an active network is
 * connected or connecting, false otherwise.
 */
package com.melratia.trojanscanner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melratia.trojanscanner.eventbus.MessageEvent;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; a broadcast without an action throws NullPointerException
        // from requireNonNull.
        if (Objects.requireNonNull(intent.getAction()).equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) Objects.requireNonNull(context
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network, as when no network is up, counts as disconnected.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // Any exception from posting is logged so the receiver itself does not throw.
                try {
                    EventBus.getDefault().post(new MessageEvent(true));
                } catch (Exception e) {
                    Timber.e(e);
                }
            } else {
                try {
                    EventBus.getDefault().post(new MessageEvent(false));
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }
    }
}
