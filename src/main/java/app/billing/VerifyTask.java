/*
 * Runs one license request on the executor and posts its outcome, tagged with the generation from
 * launch, to the main looper as a CheckoutResultTask.
 */
package app.billing;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class VerifyTask implements Runnable {
    public final BillingManager manager;
    public final String sku;
    public final Credentials store;
    public final String purchaseToken;
    public final int generation;
    public final Function0 listener;
    public final Function1 continuation;

    public VerifyTask(BillingManager manager, String sku, Credentials store, String purchaseToken, int generation, Function0 listener, Function1 continuation) {
        this.manager = manager;
        this.sku = sku;
        this.store = store;
        this.purchaseToken = purchaseToken;
        this.generation = generation;
        this.listener = listener;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        BillingManager billingManager = manager;
        String currentSku = sku;
        Credentials currentStore = store;
        String token = purchaseToken;
        // Defaults: status 503, kind "error", code null; e.g. a ProServiceUnavailableException
        // with code 400 sets status and code to 400 and keeps "error", while any other Exception
        // keeps 503 and changes only the kind.
        final Ref.IntRef statusCode = new Ref.IntRef();
        statusCode.element = 503;
        final Ref.ObjectRef errorKind = new Ref.ObjectRef();
        errorKind.element = "error";
        final Ref.ObjectRef errorCode = new Ref.ObjectRef();
        Entitlement result;
        try {
            // Only Exception subclasses are caught; a thrown Error skips the post below.
            result = billingManager.eventQueue.requestLicense(currentSku, currentStore, token);
        } catch (ProServiceUnavailableException e) {
            errorCode.element = statusCode.element = e.code;
            result = null;
        } catch (Exception ex) {
            errorKind.element = "transport_or_validation_error";
            result = null;
        }
        // The result, possibly null, travels with the mutable Ref boxes to the main looper.
        billingManager.mainHandler.post(new CheckoutResultTask(this.generation, billingManager, listener, currentStore, result, currentSku, errorKind, errorCode, statusCode, continuation));
    }
}
