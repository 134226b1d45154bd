package app.cloud;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.n_2;


import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

import app.billing.BillingManager;
import app.billing.Credentials;
import app.records.QueryCallback;
import app.support.AppHelpers;

import z0.e0_2;
import z0.h0_2;

public final class ClickAction implements DialogInterface.OnClickListener {

    public final int which;
    public final Object target;

    public ClickAction(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        int which = this.which;
        Object target = this.target;
        // 0 is the consent dialog's enable button. Any other value treats target as a
        // ProPurchaseActivity.
        switch (which) {
            case 0:
                CloudConsentDialog dialogRef = (CloudConsentDialog) target;
                // Consent is stored only when signed in and no value is recorded yet.
                if (AccountManager.getInstance(dialogRef.U()).isSignedIn()) {
                    if (AppHelpers.getConsent(dialogRef.U()).isEmpty()) {
                        AppHelpers.setConsent(dialogRef.U(), true);
                    }
                } else {
                    Toast.makeText(dialogRef.U(), R.string.member_expired, Toast.LENGTH_LONG).show();
                }
                h0_2 fm = dialogRef.w();
                Bundle bundle = new Bundle();
                // The empty result is set even when not signed in. It goes straight to a listener
                // that is at least STARTED; otherwise it is stored for later.
                e0_2 existing = (e0_2) fm.l.get("fileCloudConsentResult");
                if (existing != null && existing.a.c.compareTo(n_2.STARTED) >= 0) {
                    existing.b.a(bundle);
                } else {
                    fm.k.put("fileCloudConsentResult", bundle);
                }
                if (h0_2.G(2)) {
                    Log.v("FragmentManager", "Setting fragment result with key " + "fileCloudConsentResult" + " and result " + bundle);
                }
                break;
            default:
                BillingManager commerce = ((ProPurchaseActivity) target).commerce;
                if (commerce == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                    throw null;
                }
                // Verifies only when idle, in "transfer" state, with a token and a store.
                if (!commerce.busy && kotlin.jvm.internal.Intrinsics.areEqual(commerce.state, "transfer")) {
                    String token = commerce.purchaseToken;
                    if (token != null) {
                        Credentials method = commerce.currentStore;
                        if (method != null) {
                            // Set before starting so a second click cannot launch another verify.
                            commerce.busy = true;
                            commerce.setState("verify");
                            BillingManager.verifyPurchase(commerce, "transfer", method, token, new QueryCallback(7, commerce));
                        }
                    }
                }
                break;
        }
    }
}
