/*
 * Checks and submits the access code from the redeem dialog. The input is trimmed and upper-cased.
 * It must then be 24 to 80 characters of A-Z, 0-9 and hyphens, otherwise the field shows an error
 * and the dialog stays open. A valid code disables the positive button, sets the manager busy and
 * "loading", and starts a "redeem" verification. AccessCodeHandler receives the result, and
 * receives false straight away if the store can't be used.
 */
package app.billing;

import android.view.View;
import android.widget.EditText;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

import app.core.BillingTask;
import androidx.appcompat.app.AlertDialog;
import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.regex.Pattern;

public final class RedeemClickListener implements View.OnClickListener {
    public final EditText codeField;
    public final ProPurchaseActivity activity;
    public final AlertDialog dialog;

    public RedeemClickListener(EditText editText, ProPurchaseActivity proPurchaseActivity, AlertDialog accessCodeDialog) {
        this.codeField = editText;
        this.activity = proPurchaseActivity;
        this.dialog = accessCodeDialog;
    }

    @Override
    public final void onClick(View v) {
        int initialFlag = ProPurchaseActivity.initialFlag;
        EditText codeField2 = this.codeField;
        String trimmed = StringsKt.trim((CharSequence) codeField2.getText().toString()).toString();
        // Locale.ROOT keeps the upper-casing the same on every device locale. For example, "
        // ab12-…" becomes "AB12-…" before matching.
        String code = trimmed.toUpperCase(Locale.ROOT);
        Pattern pattern = Pattern.compile("[A-Z0-9-]{24,80}");
        boolean matches = pattern.matcher(code).matches();
        ProPurchaseActivity activity = this.activity;
        if (!matches) {
            codeField2.setError(activity.getString(R.string.pro_access_code_invalid));
            return;
        }
        AlertDialog dialog = this.dialog;
        // The button is disabled before any request, so a second tap cannot submit the same code
        // twice.
        dialog.getButton(-1).setEnabled(false);
        BillingManager billingManager = activity.commerce;
        if (billingManager != null) {
            AccessCodeHandler onResult = new AccessCodeHandler(codeField2, activity, dialog);
            if (!billingManager.canUseStore()) {
                onResult.invoke(Boolean.FALSE);
                return;
            }
            Credentials credentials = billingManager.currentStore;
            if (credentials == null) {
                return;
            }
            billingManager.busy = true;
            billingManager.setState("loading");
            // The code is passed in, unlike checkout. BillingTask wraps the handler so the manager
            // can route the result to it.
            BillingManager.launchVerification(billingManager, "redeem", credentials, code, new BillingTask(1, billingManager, onResult));
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
            throw null;
        }
    }
}
