/*
 * Turns TransferListener callbacks into a CountDownLatch signal so a waiting thread can learn how
 * a transfer ended. showMessage sets the shared flag and counts down, while hideMessage only
 * counts down, so once the latch opens the flag shows whether showMessage was reached. The kind
 * value changes neither result, and the progress callbacks do nothing.
 */
package com.melratia.trojanscanner.pro;

import com.melratia.trojanscanner.scan.signatures.TransferListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScanLatchListener implements TransferListener {
    public final int kind;
    public final AtomicBoolean flag;
    public final CountDownLatch latch;

    private final void reportStartedFirst(final int n) {
    }

    private final void reportProgressFirst(final int n) {
    }

    private final void reportFailureFirst(final int n) {
    }

    private final void reportStartedSecond(final int n) {
    }

    private final void reportProgressSecond(final int n) {
    }

    private final void reportFailureSecond(final int n) {
    }

    public ScanLatchListener(final AtomicBoolean flag, final CountDownLatch latch, final int kind) {
        this.kind = kind;
        this.flag = flag;
        this.latch = latch;
    }

    @Override
    public final void showMessage() {
        switch (this.kind) {
            case 0:
                // The flag is set before counting down, so a thread released by the latch already
                // sees it true.
                this.flag.set(true);
                this.latch.countDown();
                return;
            default:
                this.flag.set(true);
                this.latch.countDown();
                return;
        }
    }

    @Override
    public final void reportStarted(final int n) {
        final int kind = this.kind;
    }

    @Override
    public final void reportProgress(final int n) {
        final int kind = this.kind;
    }

    @Override
    public final void reportFailure(final int n) {
        final int kind = this.kind;
    }

    @Override
    public final void hideMessage() {
        switch (this.kind) {
            case 0:
                // Only releases the latch; the flag keeps whatever value it had.
                this.latch.countDown();
                return;
            default:
                this.latch.countDown();
                return;
        }
    }
}
