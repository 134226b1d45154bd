/*
 * For kind 0, index is the active item index and value the number of items in it. For kind 1,
 * index is the connection generation and value the result code.
 */
package com.melratia.trojanscanner.activity;

import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.billing.ProBillingService;

// Kind 0 updates the scan progress view of the main scan screen;
// kind 1 handles the result of a billing connection attempt.
public final class ScanProgressRunnable implements Runnable {
    public final int index;
    public final int value;
    public final int kind;
    public final Object owner; // MainScanCallbacks or BillingManager

    public ScanProgressRunnable(MainScanCallbacks owner, int index, int value) {
        kind = 0;
        this.owner = owner;
        this.index = index;
        this.value = value;
    }

    public ScanProgressRunnable(int index, int value, BillingManager owner) {
        kind = 1;
        this.index = index;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MainScanCallbacks outer = (MainScanCallbacks) owner;
                int index = this.index;
                MainScanActivity activity = outer.activity;
                if (activity.activeIndex != index)
                    activity.activeIndex = index;
                // The title is set on every run, even when the index is unchanged.
                MainScanActivity.setScanTitle(activity, index);
                activity.progressView.setInteriorProgress(0);
                // Interior progress restarts at 0, and the maximum is clamped to at least 1; a
                // value of 0 therefore gives a maximum of 1, not 0.
                activity.progressView.setMaxInteriorProgress(Math.max(1, value));
                break;
            }
            case 1: {
                final BillingManager outer = (BillingManager) owner;
                int generation = this.index;
                // A result from an older connection attempt, whose generation no longer matches,
                // is ignored.
                if (generation != outer.generation) return;
                int code = this.value;
                outer.logResult("connect", code == 0 ? "ok" : "error", code);
                // Code 0 logs ok and marks the client connected. Any other code, for example 3,
                // logs error, clears busy and switches the state to store.
                boolean connected = code == 0;
                outer.connected = connected;
                if (!connected) {
                    outer.busy = false;
                    outer.setState("store");
                } else {
                    ProBillingService client = outer.billingClient;
                    // On success, a callback built for this generation with kind 1 is passed to
                    // removeCallback on the billing client.
                    client.removeCallback(new BillingCallback(generation, 1, outer));
                }
                break;
            }
        }
    }
}
