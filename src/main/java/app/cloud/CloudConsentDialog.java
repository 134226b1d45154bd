package app.cloud;

import android.app.Dialog;

import com.melratia.trojanscanner.R;

import h.l_2;

import app.scan.utils.v_2;

import app.billing.TaskDispatcher;

import z0.b_2;
import z0.i0_2;
import z0.n_2;

public final class CloudConsentDialog extends n_2 {

    /**
     * Adds nothing when a fragment tagged "fileCloudConsent" exists, so repeated calls never stack
     * dialogs.
     */
    public static void showIfNeeded(l_2 activity) {
        i0_2 fm = activity.r();
        if (fm.B("fileCloudConsent") == null) {
            n_2 dialog = new CloudConsentDialog();
            i0_2 targetFm = activity.r();
            dialog.r0 = false;
            dialog.s0 = true;
            targetFm.getClass();
            b_2 transaction = new b_2(targetFm);
            transaction.o = true;
            transaction.f(0, dialog, "fileCloudConsent", 1);
            if (!transaction.g) {
                transaction.q.y(transaction, false);
            } else {
                TaskDispatcher.illegalState("This transaction is already being added to the back stack");
            }
        }
    }

    @Override
    public final Dialog Z() {
        v_2 builder = new v_2(U());
        builder.s(R.string.file_cloud_title);
        builder.p(R.string.file_cloud_consent);
        // Cancel has no listener; only the enable button runs ClickAction 0.
        builder.q(android.R.string.cancel, null);
        builder.r(R.string.file_cloud_enable, new ClickAction(0, this));
        return builder.c();
    }
}
