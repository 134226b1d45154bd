/*
 * Handles a positive dialog button click in one of two ways, chosen by a numeric code given at
 * construction. Code 0 comes from the cloud consent dialog: it stores consent for a signed-in
 * account or shows an expiry toast otherwise, and in both cases then publishes an empty fragment
 * result so the parent screen can react. Any other code treats the target as the purchase screen.
 * When that screen's billing manager is idle in the "transfer" state with a stored token and
 * store, it marks the manager busy, moves it to "verify" and starts verification.
 */
package app.cloud;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;


import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

import app.billing.BillingManager;
import app.billing.Credentials;
import app.records.QueryCallback;
import app.support.AppHelpers;


public final class ClickAction implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick: 0 means the consent dialog and every other value means the
     * purchase screen.
     */
    public final int which;
    /**
     * The object the action works on; its runtime type must match which, since each branch casts
     * it.
     */
    public final Object target;

    public ClickAction(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        int which = this.which;
        Object target = this.target;
        switch (which) {
            case 0:
                CloudConsentDialog dialogRef = (CloudConsentDialog) target;
                if (AccountManager.getInstance(dialogRef.requireContext()).isSignedIn()) {
                    // Consent is written only when the stored value is empty, so a choice already
                    // stored is kept.
                    if (AppHelpers.getConsent(dialogRef.requireContext()).isEmpty()) {
                        AppHelpers.setConsent(dialogRef.requireContext(), true);
                    }
                } else {
                    Toast.makeText(dialogRef.requireContext(), R.string.member_expired, Toast.LENGTH_LONG).show();
                }
                // The result is sent whether or not consent was saved, so a listener on
                // "fileCloudConsentResult" hears every positive click.
                FragmentManager fm = dialogRef.getParentFragmentManager();
                Bundle bundle = new Bundle();
                fm.setFragmentResult("fileCloudConsentResult", bundle);
                break;
            default:
                BillingManager commerce = ((ProPurchaseActivity) target).commerce;
                // An unset commerce field raises Kotlin's uninitialized-property exception; the
                // throw null after it is never reached.
                if (commerce == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                    throw null;
                }
                // Verification needs an idle manager still in "transfer"; busy keeps a second
                // click from starting another run.
                if (!commerce.busy && kotlin.jvm.internal.Intrinsics.areEqual(commerce.state, "transfer")) {
                    String token = commerce.purchaseToken;
                    if (token != null) {
                        Credentials method = commerce.currentStore;
                        if (method != null) {
                            // busy is set before the launch, so a repeated click fails the guard
                            // above.
                            commerce.busy = true;
                            commerce.setState("verify");
                            BillingManager.launchVerification(commerce, "transfer", method, token, new QueryCallback(7, commerce));
                        }
                    }
                }
                break;
        }
    }
}
