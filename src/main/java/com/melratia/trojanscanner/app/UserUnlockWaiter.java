package com.melratia.trojanscanner.app;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.UserManager;

/**
 * Runs the given action once the user's storage is unlocked. While the user is still locked,
 * an {@code ACTION_USER_UNLOCKED} receiver is registered; it is unregistered again after the
 * action has run.
 */
public final class UserUnlockWaiter {

    public final AppBootstrapTask action;

    public final AppModule module;

    public final ReceiverHolder receiverHolder;

    /**
     * Set only after action returns normally. If it throws, done stays false and a later call
     * retries.
     */
    public boolean done;

    public boolean registered;

    /**
     * The method lock is reentrant, so this flag makes a nested call from inside action return at
     * once.
     */
    public boolean running;

    public UserUnlockWaiter(App app, AppBootstrapTask action) {
        this.module = new AppModule(app);
        this.receiverHolder = new ReceiverHolder(app);
        this.action = action;
    }

    /**
     * Uses {@link android.os.UserManager#isUserUnlocked} on API 24+; before API 24 the user is
     * always treated as unlocked.
     */
    public static boolean isUserUnlocked(App app) {
        if (Build.VERSION.SDK_INT >= 24) {
            // "user" is the UserManager system service name.
            UserManager um = (UserManager) app.getSystemService("user");
            if (um == null || !um.isUserUnlocked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs {@link #action} if the user is unlocked, otherwise registers the unlock receiver
     * first. Does nothing once the action has completed or while it is running.
     */
    public final synchronized void runWhenUnlocked() {
        if (done || running) return;
        if (isUserUnlocked(module.app)) {
            running = true;
            try {
                action.run();
                done = true;
                if (registered) {
                    ReceiverHolder holder = receiverHolder;
                    ((App) holder.context).unregisterReceiver((UnlockReceiver) holder.receiver);
                    // Cleared with registered so the receiver is never unregistered twice.
                    holder.receiver = null;
                    registered = false;
                }
            } finally {
                running = false;
            }
        } else {
            // Below API 24 this branch is never reached, because isUserUnlocked always returns
            // true there.
            if (!registered) {
                registered = true;
                AppBootstrapTask holder = new AppBootstrapTask(1, this);
                if (Build.VERSION.SDK_INT >= 24) {
                    UnlockReceiver receiver = new UnlockReceiver(0, holder);
                    receiverHolder.receiver = receiver;
                    IntentFilter filter = new IntentFilter("android.intent.action.USER_UNLOCKED");
                    if (Build.VERSION.SDK_INT >= 33) {
                        ((App) receiverHolder.context).registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        ((App) receiverHolder.context).registerReceiver(receiver, filter);
                    }
                }
            }
            // Checks again after registering, so an unlock that came before the receiver was
            // registered is not missed.
            if (!done && isUserUnlocked(module.app)) {
                running = true;
                try {
                    action.run();
                    done = true;
                    if (registered) {
                        ReceiverHolder holder = receiverHolder;
                        ((App) holder.context).unregisterReceiver((UnlockReceiver) holder.receiver);
                        holder.receiver = null;
                        registered = false;
                    }
                } finally {
                    running = false;
                }
            }
        }
    }

}
