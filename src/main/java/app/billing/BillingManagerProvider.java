/*
 * Lazily creates the one BillingManager with double-checked locking on this provider from the
 * activity's application context; later calls ignore the activity and return the existing manager.
 */
package app.billing;

import android.app.Activity;

import java.util.Objects;

public final class BillingManagerProvider {
    public final BillingManager getInstance(Activity activity) {
        BillingManager instance = BillingManager.instance;
        if (instance == null) {
            synchronized (this) {
                instance = BillingManager.instance;
                if (instance == null) {
                    BillingManager billingManager = new BillingManager(Objects.requireNonNull(activity.getApplicationContext()), new TaskDispatcher(0));
                    BillingManager.instance = billingManager;
                    instance = billingManager;
                }
            }
        }
        return instance;
    }
}
