/*
 * Reports whether BillingManager's revision still equals the one captured at creation; any later
 * increment, such as the one CheckoutTask makes at launch, makes it return false.
 */
package app.billing;

public final class ExpiryCheck implements kotlin.jvm.functions.Function0 {
    public final long sequence;
    public final BillingManager controller;

    public ExpiryCheck(long j, BillingManager billingManager) {
        this.sequence = j;
        this.controller = billingManager;
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(this.sequence == this.controller.revision);
    }
}
