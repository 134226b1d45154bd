package com.melratia.trojanscanner.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver chosen by kind. Kind 0 runs its action on ACTION_USER_UNLOCKED, so the bootstrap
 * that waited for the unlock runs now.
 */
public final class UnlockReceiver extends BroadcastReceiver {

    public final int kind;

    public final Runnable action;

    public UnlockReceiver(int kind, Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 0 && "android.intent.action.USER_UNLOCKED".equals(intent.getAction())) {
            action.run();
        }
    }
}
