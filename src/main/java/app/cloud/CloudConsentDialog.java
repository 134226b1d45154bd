/*
 * Shows a consent dialog for the cloud file check, unless one tagged "fileCloudConsent" is already
 * attached to the activity's fragment manager. Cancel just dismisses it. The enable button hands
 * control to ClickAction code 0, which stores consent and posts the "fileCloudConsentResult"
 * fragment result.
 */
package app.cloud;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melratia.trojanscanner.R;


public final class CloudConsentDialog extends DialogFragment {

    public static void showIfNeeded(AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The tag lookup keeps a second copy from being shown while one is already attached or
        // restored.
        if (fm.findFragmentByTag("fileCloudConsent") == null) {
            DialogFragment dialog = new CloudConsentDialog();
            dialog.show(activity.getSupportFragmentManager(), "fileCloudConsent");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.file_cloud_title);
        builder.setMessage(R.string.file_cloud_consent);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.file_cloud_enable, new ClickAction(0, this));
        return builder.create();
    }
}
