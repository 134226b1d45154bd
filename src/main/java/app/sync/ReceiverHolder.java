/*
 * Tracks whether a network receiver is registered, alongside a pending list; stopWhenIdle
 * unregisters it only when it is registered and the list is empty.
 */
package app.sync;

import android.content.Context;

import com.melratia.trojanscanner.receiver.NetworkReceiver;

import java.util.ArrayList;

public final class ReceiverHolder {

    public Context context;
    public ArrayList pending;
    public NetworkReceiver receiver;
    public boolean registered;

    public final void stopWhenIdle() {
        // pending must be non-null whenever registered is true.
        if (!registered || !pending.isEmpty()) return;
        // Cleared first so that a repeat call returns early.
        registered = false;
        context.unregisterReceiver(receiver);
    }
}
