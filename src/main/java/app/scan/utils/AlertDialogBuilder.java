package app.scan.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The AppCompat alert dialog builder under the name the screens use.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
