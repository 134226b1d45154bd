package app.records;

import app.billing.BillingManager;
import app.billing.Entitlement;

import com.melratia.trojanscanner.linkcheck.LinkCheckActivity;

import app.domaincheck.SearchState;

/**
 * One callback class whose behaviour is fixed by kind. The target must have the type that kind
 * casts to, otherwise invoke throws ClassCastException. Kind 7 continues a billing verification,
 * kind 8 (and any other) applies the link check state; the query mapper/binder kinds and the
 * library kinds of the optimizer's merged class stay in QueryCallback.2.java (the ScanComponent
 * query groups and the libraries do their work).
 */
public final class QueryCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;

    /**
     * Constructs a QueryCallback for the specified callback mode and target.
     *
     * @param kind   selects which callback behavior this instance represents
     * @param target the backing object whose type depends on {@code kind}
     */
    public QueryCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Delegates to {@link #target}, depending on {@link #kind}.
     *
     * @param input the value passed to the callback (type depends on the variant)
     * @return Unit
     */
    @Override
    public Object invoke(final Object input) {
        if (kind == 7) {
            var billingManager = (BillingManager) target;
            // A null entitlement leaves the pending transfer token and the billing state
            // unchanged. The token is cleared before the state is resolved again (which also ends
            // the busy verify).
            if ((Entitlement) input != null) {
                billingManager.purchaseToken = null;
                billingManager.resolveState();
            }
            return kotlin.Unit.INSTANCE;
        }
        var activity = (LinkCheckActivity) target;
        activity.renderState((SearchState) input);
        return kotlin.Unit.INSTANCE;
    }
}
