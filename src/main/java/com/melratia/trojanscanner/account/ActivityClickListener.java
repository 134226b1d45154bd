/*
 * Dispatches clicks on the member account screen to one of eight actions, chosen by the integer
 * mode fixed at construction. Some actions act directly on the activity or its account manager.
 * Others open a confirmation dialog whose positive button hands off to a DialogClickListener with
 * its own mode, or start a SessionAction whose outcome reaches an ErrorCallback. Any mode outside
 * 0 through 6 opens the deletion page.
 */
package com.melratia.trojanscanner.account;

import android.content.DialogInterface;
import android.view.View;

import com.melratia.trojanscanner.R;

import app.scan.utils.AlertDialogBuilder;
import app.support2.CommonUtils;

/**
 * Click listener for the member account screen. The mode selects which action
 * runs.
 */
public final class ActivityClickListener implements View.OnClickListener {

    /** Which action to run. */
    public final int mode;

    /** The surrounding Activity. */
    public final MemberAccountActivity activity;

    /**
     * Creates the listener with the given mode.
     *
     * @param activity the surrounding Activity.
     * @param mode which action to run.
     */
    public ActivityClickListener(MemberAccountActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Runs the action selected by the mode.
     *
     * @see android.view.View.OnClickListener
     */
    @Override
    public final void onClick(View v) {
        MemberAccountActivity a = activity;
        switch (mode) {
            case 0: // close
                a.finish();
                break;

            case 1: // sign-in
                // When storage has failed, the only offer is local sign-out: dialog mode 0 clears
                // the stored session under the manager's lock, unless the manager is closed.
                if (a.accountManager.storageFailed) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(a);
                    builder.setMessage(R.string.member_local_logout_explanation);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    DialogInterface.OnClickListener listener =
                            new DialogClickListener(a, 0);
                    builder.setPositiveButton(R.string.member_local_logout, listener);
                    builder.show();
                } else if (a.accountManager.loadPending() != null) {
                    try {
                        a.openUrl(a.accountManager.beginSignIn());
                        a.updateViews();
                    } catch (Exception e) {
                        a.showError(3);
                    }
                } else {
                    AlertDialogBuilder builder = new AlertDialogBuilder(a);
                    builder.setTitle(R.string.member_sign_in);
                    builder.setMessage(R.string.member_consent);
                    DialogInterface.OnClickListener listener =
                            new DialogClickListener(a, 1);
                    builder.setPositiveButton(R.string.member_continue, listener);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }
                break;

            case 2: // cancel a pending sign-in
                try {
                    AccountManager manager = a.accountManager;
                    // Locking on the manager keeps the removal and the write together against
                    // other code that synchronizes on it. The closed check stops a write after the
                    // manager is closed.
                    synchronized (manager) {
                        if (!manager.closed) {
                            manager.state.remove("pending");
                            manager.store.writeAccount(manager.state);
                        }
                    }
                    // In fileCloudMode the screen closes instead of refreshing its views.
                    if (a.fileCloudMode) {
                        a.finish();
                    } else {
                        a.updateViews();
                    }
                } catch (Exception e) {
                    a.showError(3);
                }
                break;

            case 3: // account page
                a.openUrl("https://members.example/home/scanner");
                break;

            case 4: // refresh
                // Resets any earlier error so updateViews does not show it again. ErrorCallback
                // mode 2 sets a new value when the action reports, unless the activity is
                // finishing or destroyed by then.
                a.pendingError = 0;
                a.accountManager.runAction(new SessionAction(a.accountManager, 0),
                        new ErrorCallback(a, 2));
                a.updateViews();
                break;

            case 5: // sign-out
                AlertDialogBuilder builder = new AlertDialogBuilder(a);
                builder.setTitle(R.string.member_sign_out);
                builder.setMessage(R.string.member_disconnect_explanation);
                builder.setNegativeButton(android.R.string.cancel, null);
                // On confirm, dialog mode 2 runs SessionAction 1 with ErrorCallback mode 0. That
                // callback offers a local logout when the error code is nonzero.
                DialogInterface.OnClickListener listener = new DialogClickListener(a, 2);
                builder.setPositiveButton(R.string.member_sign_out, listener);
                builder.show();
                break;

            case 6: // privacy
                CommonUtils.openLinkInBrowser(a,
                        "https://members.example/scanner/privacy");
                break;

            // Catches every mode other than 0 through 6, not only 7.
            default: // deletion
                CommonUtils.openLinkInBrowser(a,
                        "https://members.example/scanner/account-deletion");
        }
    }
}
