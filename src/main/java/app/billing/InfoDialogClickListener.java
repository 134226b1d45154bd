/*
 * Shows a simple information dialog with an OK button, built from string resource ids given for
 * the title and the message.
 */
package app.billing;

import android.view.View;

import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

import app.scan.utils.AlertDialogBuilder;

public final class InfoDialogClickListener implements View.OnClickListener {
    public final ProPurchaseActivity activity;
    public final int title;
    public final int message;

    public InfoDialogClickListener(ProPurchaseActivity proPurchaseActivity, int title, int message) {
        this.activity = proPurchaseActivity;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        int initialFlag = ProPurchaseActivity.initialFlag;
        AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }
}
