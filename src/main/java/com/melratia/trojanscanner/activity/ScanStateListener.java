/*
 * Relays signature transfer events to one of two screens, selected by kind: 0 for
 * MainScanActivity, anything else for ThreatsListInfoActivity. Every screen update is posted
 * through runOnUiThread rather than run in place. The main screen gets a MainScanRunnable whose
 * code marks the event (19 started, 22 progress, 21 failure, 20 hide), and the int argument is
 * dropped. The threats screen gets this listener, the argument and codes 0, 1 or 2.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.scan.signatures.TransferListener;

import app.sync.ReceiverHolder;
import app.sync.SyncAction;

// Signature transfer callbacks forwarded to the main scan or threats list screen.
public final class ScanStateListener implements TransferListener {
    public final int kind;
    public final BaseThemedActivity activity;

    public ScanStateListener(final BaseThemedActivity activity,
                             final int discriminator) {
        this.activity = activity;
        this.kind = discriminator;
    }

    @Override
    public final void reportStarted(final int p0) {
        switch (this.kind) {
            case 0: {
                final MainScanActivity ma = (MainScanActivity) this.activity;
                // Only the runnable code tells the main screen what happened; the int argument is
                // not passed on.
                ma.runOnUiThread(new MainScanRunnable(ma, 19));
                break;
            }
            default:
                final ThreatsListInfoActivity tli = (ThreatsListInfoActivity) this.activity;
                // Progress and failure post the same runnable type with codes 1 and 2.
                tli.runOnUiThread(new ThreatsListInfoUpdateRunnable(this, p0, 0));
                break;
        }
    }

    @Override
    public final void reportProgress(final int p0) {
        switch (this.kind) {
            case 0: {
                final MainScanActivity ma = (MainScanActivity) this.activity;
                ma.runOnUiThread(new MainScanRunnable(ma, 22));
                break;
            }
            default:
                final ThreatsListInfoActivity tli = (ThreatsListInfoActivity) this.activity;
                tli.runOnUiThread(new ThreatsListInfoUpdateRunnable(this, p0, 1));
                break;
        }
    }

    @Override
    public final void reportFailure(final int p0) {
        switch (this.kind) {
            case 0: {
                final MainScanActivity ma = (MainScanActivity) this.activity;
                ma.runOnUiThread(new MainScanRunnable(ma, 21));
                break;
            }
            default:
                final ThreatsListInfoActivity tli = (ThreatsListInfoActivity) this.activity;
                tli.runOnUiThread(new ThreatsListInfoUpdateRunnable(this, p0, 2));
                break;
        }
    }

    @Override
    public final void showMessage() {
        switch (this.kind) {
            case 0: {
                final MainScanActivity ma = (MainScanActivity) this.activity;
                ma.analyticsTracker.playNotify();
                // The main screen's show path passes this listener, not the activity, to
                // DispatchRunnable.
                ma.runOnUiThread(new DispatchRunnable(2, this));
                final ReceiverHolder receiver = ma.loadTasks;
                // Only a registered receiver has LOAD_SIGNATURES dropped from its pending set and
                // is asked to stop once idle. An unregistered receiver is left untouched.
                if (receiver.registered) {
                    receiver.pending.remove(SyncAction.LOAD_SIGNATURES);
                    ma.loadTasks.stopWhenIdle();
                }
                break;
            }
            default:
                ((ThreatsListInfoActivity) this.activity).runOnUiThread(new ThreatsRefreshTask(this, 1));
                break;
        }
    }

    @Override
    public final void hideMessage() {
        switch (this.kind) {
            case 0: {
                final MainScanActivity ma = (MainScanActivity) this.activity;
                ma.runOnUiThread(new MainScanRunnable(ma, 20));
                break;
            }
            default:
                ((ThreatsListInfoActivity) this.activity).runOnUiThread(new ThreatsRefreshTask(this, 0));
                break;
        }
    }
}
