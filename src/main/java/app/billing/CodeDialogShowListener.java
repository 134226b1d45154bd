/*
 * Installs the click handler for the access-code dialog's positive button once the dialog is
 * shown. AlertDialog buttons can only be fetched after show, and a listener set directly on the
 * button replaces the default one that dismisses the dialog. So RedeemClickListener decides when
 * it closes.
 */
package app.billing;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

import androidx.appcompat.app.AlertDialog;

public final class CodeDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText codeField;
    public final ProPurchaseActivity activity;

    public CodeDialogShowListener(EditText editText, ProPurchaseActivity proPurchaseActivity, AlertDialog accessCodeDialog) {
        this.dialog = accessCodeDialog;
        this.codeField = editText;
        this.activity = proPurchaseActivity;
    }

    @Override
    public final void onShow(DialogInterface di) {
        int initialFlag = ProPurchaseActivity.initialFlag;
        AlertDialog dialog = this.dialog;
        dialog.getButton(-1).setOnClickListener(new RedeemClickListener(this.codeField, this.activity, dialog));
    }
}
