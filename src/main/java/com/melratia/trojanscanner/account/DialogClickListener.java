package com.melratia.trojanscanner.account;

import android.content.DialogInterface;

/**
 * Click listener for the dialog buttons. The mode selects which action runs.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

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
    public DialogClickListener(MemberAccountActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Runs the action selected by the mode.
     *
     * @see DialogInterface.OnClickListener
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MemberAccountActivity a = activity;
        // Mode 0 and the default branch do the same local clear. Mode 0 comes from the restriction
        // dialog, and mode 3 comes from the failed sign-out dialog in ErrorCallback.
        switch (mode) {
            case 0:
                clearPending(dialog, which);
                break;

            case 1: // sign-in
                try {
                    a.openUrl(a.accountManager.beginSignIn());
                    a.updateViews();
                } catch (Exception e) {
                    a.showError(3);
                }
                break;

            case 2: // sign-out
                // The result goes to ErrorCallback mode 0, which offers a local sign-out when the
                // code is non-zero.
                a.accountManager.runAction(new SessionAction(a.accountManager, 1),
                        new ErrorCallback(a, 0));
                a.updateViews();
                break;

            default: // local cleanup
                AccountManager manager = a.accountManager;
                // The check and the clear hold the same lock, so a manager closed meanwhile is not
                // touched.
                synchronized (manager) {
                    if (!manager.closed) {
                        manager.clearSession();
                    }
                }
                a.updateViews();
        }
    }

    /**
     * Clears the saved session on this device.
     *
     * @see DialogInterface.OnClickListener
     */
    private void clearPending(DialogInterface dialog, int which) {
        MemberAccountActivity a = activity;
        AccountManager manager = a.accountManager;
        synchronized (manager) {
            if (!manager.closed) {
                manager.clearSession();
            }
        }
        a.updateViews();
    }
}
