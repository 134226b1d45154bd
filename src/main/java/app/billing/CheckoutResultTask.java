/*
 * Applies the outcome of a background billing call to BillingManager and then hands the
 * entitlement to a callback. The result is dropped unless the manager's generation still matches
 * and the gate function returns true. The stored credentials are reloaded and must be the same
 * instance the call used, otherwise the manager is reset into "retry". A null entitlement means
 * failure: the HTTP-style status picks the next UI state. A non-null one is stored, activated in
 * TrialManager and may update two preference files.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import app.scan.utils.ScanHelper;
import app.support.AppHelpers;

public final class CheckoutResultTask implements Runnable {
    public final int generation;
    public final BillingManager commerce;
    public final Function0 action;
    public final Credentials config;
    public final Entitlement entitlement;
    public final String operation;
    /**
     * Kotlin Ref holders are shared with the code that ran the request, so their element values
     * are read only here, once the call has finished.
     */
    public final Ref.ObjectRef errorMessage;
    public final Ref.ObjectRef errorCode;
    public final Ref.IntRef response;
    public final Function1 actionCallback;

    public CheckoutResultTask(int generation, BillingManager billingManager, Function0 nullaryFunction, Credentials credentials, Entitlement entitlement2, String str, Ref.ObjectRef holder, Ref.ObjectRef holder2, Ref.IntRef statusResult, Function1 unaryFunction) {
        this.generation = generation;
        this.commerce = billingManager;
        this.action = nullaryFunction;
        this.config = credentials;
        this.entitlement = entitlement2;
        this.operation = str;
        this.errorMessage = holder;
        this.errorCode = holder2;
        this.response = statusResult;
        this.actionCallback = unaryFunction;
    }

    @Override
    public final void run() {
        TrialManager trialManager = TrialManager.INSTANCE;
        BillingManager billingManager = this.commerce;
        Context context = billingManager.appContext;
        // A generation mismatch means the manager was restarted after this task was queued. Such a
        // task, or one whose gate returns false, does nothing and never calls the callback.
        if (this.generation == billingManager.generation && ((Boolean) this.action.invoke()).booleanValue()) {
            Credentials latest = Credentials.provider.load(context);
            Credentials credentials = this.config;
            String state = "retry";
            // This is a reference comparison. Credentials that were replaced while the call ran,
            // even with equal content, force a reset instead of applying a result for the old
            // ones.
            if (credentials != latest) {
                billingManager.reset();
                billingManager.setState("retry");
                return;
            }
            Entitlement next = this.entitlement;
            String str7 = this.operation;
            // The failure path. The status is mapped as follows: 409 gives "restricted", 412 gives
            // "transfer" when a purchase token exists and "restricted" otherwise, and 404 gives
            // "unavailable". 401, 403 and every other status keep "retry".
            if (next == null) {
                billingManager.logResult(str7, (String) this.errorMessage.element, (Integer) this.errorCode.element);
                billingManager.busy = false;
                Ref.IntRef statusResult = this.response;
                int i3 = statusResult.element;
                // Both auth failures reset the trial state for these credentials and schedule a
                // new inspection. Only 401 is excluded from the mapping below, so 403 still passes
                // through it.
                if (i3 == 401 || i3 == 403) {
                    trialManager.reset(credentials);
                    ScanHelper.scheduleProInspection(context);
                }
                if (i3 != 401) {
                    if (i3 != 409) {
                        if (i3 != 412) {
                            if (i3 == 404) {
                                state = "unavailable";
                            }
                        } else if (billingManager.purchaseToken != null) {
                            state = "transfer";
                        } else {
                            state = "restricted";
                        }
                    } else {
                        state = "restricted";
                    }
                }
                billingManager.setState(state);
            } else {
                // A "verify" call that returns an entitlement without access is logged as
                // "not_entitled". Every other success is logged as "ok".
                billingManager.logResult(str7, str7.equals("verify") && !next.isEntitled() ? "not_entitled" : "ok", null);
                // Bumping revision makes queued work compare stale. RestoreTask, for example, only
                // runs when its sequence equals revision. A plain checkout result does not bump
                // it.
                if (!str7.equals("checkout") && next.isEntitled() && !next.isExpired()) {
                    billingManager.revision += 1L;
                }
                billingManager.entitlement = next;
                trialManager.activate(context, credentials, next);
                if (str7.equals("status")) {
                    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("pro_setup", 0);
                    // The checkout flags are cleared only for a live entitlement from a "status"
                    // call that is not cached. "offer_pending" is set at the same time, so one
                    // commit replaces the pending checkout markers.
                    if (prefs.getBoolean("checkout_requested", false) && next.isEntitled() && !next.isExpired() && !next.cached) {
                        prefs.edit().remove("checkout_requested").remove("checkout_pending").remove("checkout_purchased").putBoolean("offer_pending", true).apply();
                    }
                }
                if (str7.equals("verify") && next.isEntitled() && !next.isExpired()) {
                    SharedPreferences prefs2 = context.getSharedPreferences("pro_discovery", 0);
                    // The purchase_verified flag makes the analytics event fire once per install,
                    // however many later verify calls succeed.
                    if (!prefs2.getBoolean("purchase_verified", false)) {
                        prefs2.edit().putBoolean("purchase_verified", true).apply();
                        AppHelpers.logAnalyticsEvent(context, "pro_purchase_verified", "google_play");
                    }
                }
                ScanHelper.scheduleProInspection(context);
            }
            // Runs on both paths. On failure it receives null.
            this.actionCallback.invoke(next);
        }
    }
}
