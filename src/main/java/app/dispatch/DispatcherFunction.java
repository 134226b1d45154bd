package app.dispatch;

import kotlin.jvm.functions.Function0;

/**
 * The "is this result still wanted" check that BillingManager.launchVerification hands to
 * VerifyTask (kind 2): a verification it launched itself is always wanted; the generation check
 * in CheckoutResultTask drops stale ones.
 */
public final class DispatcherFunction implements Function0 {
    public final int kind;

    public DispatcherFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Boolean.TRUE;
    }
}
