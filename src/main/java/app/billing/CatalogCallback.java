/*
 * Takes the status and result list of the subscription purchase query started by DispatchTask. It
 * posts a RestoreTask to BillingManager's mainHandler, carrying the generation and revision
 * captured when that query began.
 */
package app.billing;

import java.util.List;

public final class CatalogCallback implements kotlin.jvm.functions.Function2 {
    public final BillingManager controller;
    public final int generation;
    public final long sequence;

    public CatalogCallback(BillingManager billingManager, int i, long j) {
        this.controller = billingManager;
        this.generation = i;
        this.sequence = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int productStatus = ((Integer) obj).intValue();
        List productResults = (List) obj2;
        // A null result list throws a NullPointerException here, before anything is posted.
        productResults.getClass();
        BillingManager billingManager = this.controller;
        billingManager.mainHandler.post(new RestoreTask(this.generation, billingManager, this.sequence, productStatus, productResults));
        return kotlin.Unit.INSTANCE;
    }
}
