/*
 * Handles clicks on the main scan screen, choosing the action by the kind number given at
 * construction. The actions are opening reports, hiding the details panel, closing the
 * signature-loading, update or no-signatures dialogs, starting a scan, and sending the user to the
 * app's store page. Every action runs against the MainScanActivity passed in, and each dialog
 * action plays click feedback before anything else.
 */
package com.melratia.trojanscanner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.melratia.trojanscanner.R;

public final class MainScanClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: values 0 to 6 have their own cases, and any other value falls
     * to the no-signatures dialog branch.
     */
    public final int kind;
    public final MainScanActivity activity;

    public MainScanClickListener(MainScanActivity mainScanActivity, int kind) {
        this.kind = kind;
        this.activity = mainScanActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        MainScanActivity mainScanActivity = this.activity;
        switch (kind) {
            case 0: {
                int code = MainScanActivity.defaultCode;
                mainScanActivity.startActivity(new Intent(mainScanActivity, ReportsActivity.class));
                return;
            }
            case 1: {
                int code = MainScanActivity.defaultCode;
                mainScanActivity.hideDetailsPanel();
                return;
            }
            // Kinds 2 and 3 both close the signature-loading dialog, but only kind 3 then starts a
            // scan, passing false to startScanWithSignatures.
            case 2:
                mainScanActivity.analyticsTracker.playClick();
                mainScanActivity.loadSignaturesDialog.dismiss();
                return;
            case 3:
                mainScanActivity.analyticsTracker.playClick();
                mainScanActivity.loadSignaturesDialog.dismiss();
                mainScanActivity.startScanWithSignatures(false);
                return;
            // Kinds 4 and 5 both close the update dialog, but only kind 5 goes on to open the
            // store listing.
            case 4:
                mainScanActivity.analyticsTracker.playClick();
                mainScanActivity.updateDialog.dismiss();
                return;
            case 5:
                mainScanActivity.analyticsTracker.playClick();
                mainScanActivity.updateDialog.dismiss();
                // The intent is pinned to the store app's package so the market: URI opens that
                // app. If the app is missing or refuses the intent, the catch retries with the web
                // listing in any app that can view it.
                Intent data = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.melratia.trojanscanner")).setPackage("com.android.vending");
                try {
                    mainScanActivity.startActivity(data);
                    return;
                } catch (ActivityNotFoundException | SecurityException e) {
                    try {
                        mainScanActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.melratia.trojanscanner")));
                        return;
                    } catch (ActivityNotFoundException | SecurityException e1) {
                        // This is the last resort when neither the store app nor a web viewer
                        // accepts the link; 1 is Toast.LENGTH_LONG.
                        Toast.makeText(mainScanActivity, R.string.app_update_open_failed, 1).show();
                        return;
                    }
                }
            case 6: {
                int code = MainScanActivity.defaultCode;
                mainScanActivity.hideDetailsPanel();
                return;
            }
            // Any kind above 6 lands here: it closes the no-signatures dialog and opens the
            // threats database screen.
            default:
                mainScanActivity.analyticsTracker.playClick();
                mainScanActivity.noSignaturesDialog.dismiss();
                mainScanActivity.startActivity(new Intent(mainScanActivity, ThreatsListInfoActivity.class));
                return;
        }
    }
}
