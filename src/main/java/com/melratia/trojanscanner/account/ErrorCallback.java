package com.melratia.trojanscanner.account;

import android.content.DialogInterface;

import com.melratia.trojanscanner.R;

import app.scan.utils.AlertDialogBuilder;

/**
 * Receives manager callbacks. The mode selects which Activity handler runs.
 */
public final class ErrorCallback implements ResultCallback {

    /** Which Activity handler to invoke. */
    public final int mode;

    /** The surrounding Activity. */
    public final MemberAccountActivity activity;

    /**
     * Creates the callback with the given mode.
     *
     * @param activity the surrounding Activity.
     * @param mode which Activity handler to invoke.
     */
    public ErrorCallback(MemberAccountActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Forwards the callback to the selected Activity handler.
     *
     * @see ResultCallback
     */
    @Override
    public final void onResult(int errorCode) {
        MemberAccountActivity a = activity;
        // Mode 0 is the sign-out result and mode 1 only forwards the state. Any other mode is a
        // refresh result.
        switch (mode) {
            case 0: // sign-out
                if (a.isFinishing() || a.isDestroyed()) {
                    break; // Don't touch a dead Activity.
                }
                a.handleAccountState(errorCode);
                // A non-zero code leaves the session on this device. The dialog lets the user
                // clear it locally through DialogClickListener mode 3.
                if (errorCode != 0) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(a);
                    builder.setMessage(R.string.member_local_logout_explanation);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    DialogInterface.OnClickListener listener =
                            new DialogClickListener(a, 3);
                    builder.setPositiveButton(R.string.member_local_logout, listener);
                    builder.show();
                }
                break;

            case 1:
                // This branch has no finishing or destroyed check.
                a.handleAccountState(errorCode);
                break;

            default:
                if (a.isFinishing() || a.isDestroyed()) {
                    break; // Don't post a result to a dead Activity.
                }
                // ActivityClickListener resets this to 0 before each refresh.
                a.pendingError = errorCode;
                a.updateViews();
        }
    }
}
