/*
 * Delivers a queued restore result to BillingManager only if nothing has superseded it. The
 * generation must still match and the revision must still equal the sequence captured when the
 * work was queued. A result from an earlier restart, or one overtaken by a newer revision bump
 * such as the one CheckoutResultTask makes, is dropped without any call.
 */
package app.billing;

import java.util.List;

public final class RestoreTask implements Runnable {
    public final int generation;
    public final BillingManager commerce;
    public final long sequence;
    public final int callId;
    public final List items;

    public RestoreTask(int generation, BillingManager billingManager, long sequence, int callId, List items) {
        this.generation = generation;
        this.commerce = billingManager;
        this.sequence = sequence;
        this.callId = callId;
        this.items = items;
    }

    @Override
    public final void run() {
        BillingManager billingManager = this.commerce;
        if (this.generation == billingManager.generation) {
            if (this.sequence == billingManager.revision) {
                billingManager.onPurchasesUpdated(this.callId, "restore", this.items);
            }
        }
    }
}
