/*
 * Handles the boolean result of an access-code check for ProPurchaseActivity. On success it clears
 * the entered code, dismisses the dialog and calls openNextScreen. On failure it re-enables the
 * dialog's positive button and shows an error on the input. Nothing happens once the activity is
 * finishing or destroyed, or the dialog is no longer showing.
 */
package app.billing;

import android.widget.EditText;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

public final class AccessCodeHandler implements kotlin.jvm.functions.Function1 {
    public final ProPurchaseActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final EditText codeInput;

    public AccessCodeHandler(EditText codeInput, ProPurchaseActivity activity, androidx.appcompat.app.AlertDialog accessCodeDialog) {
        this.activity = activity;
        this.dialog = accessCodeDialog;
        this.codeInput = codeInput;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = ((Boolean) obj).booleanValue();
        ProPurchaseActivity activity = this.activity;
        int i = ProPurchaseActivity.initialFlag;
        // The result can arrive after the screen has gone, so returning early avoids touching a
        // dismissed dialog or a dead activity.
        if (activity.isFinishing() || activity.isDestroyed() || !this.dialog.isShowing()) {
            return kotlin.Unit.INSTANCE;
        }
        EditText editText = this.codeInput;
        if (z) {
            editText.getText().clear();
            this.dialog.dismiss();
            this.activity.openNextScreen();
        } else {
            // Re-enable the positive button so the user can try another code
            this.dialog.getButton(-1).setEnabled(true);
            // The entered code is left in place, so the user can edit it under the error instead
            // of retyping it.
            editText.setError(this.activity.getString(R.string.pro_access_code_failed));
        }
        return kotlin.Unit.INSTANCE;
    }
}
