/*
 * Receives the outcome of the signature download and of the app-update lookup for
 * MainScanActivity. It moves the screen work onto the UI thread. After each download result it
 * refreshes the home fragment's signature status. A successful download can go on to a follow-up
 * signature check, which may first need the user to accept loading over a non-Wi-Fi connection.
 * The update lookup stores the result on the activity and shows the update prompt at most once a
 * day per version.
 */
package com.melratia.trojanscanner.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.scan.signatures.SignatureCallback;
import com.melratia.trojanscanner.util.ResultListener;

import app.prefs.DownloadSettings;
import app.scan.ui2.HomeFragment;
import androidx.appcompat.app.AlertDialog;
import app.scan.utils.CommonUtils;
import app.tasks.IdLookup;

public final class ActionRunnable implements SignatureCallback, ResultListener {

    public final MainScanActivity activity;

    public ActionRunnable(MainScanActivity mainScanActivity) {
        activity = mainScanActivity;
    }

    @Override
    public void onFailed() {
        // The repository calls back on its network thread; the screen is updated on its UI thread.
        activity.runOnUiThread(this::failed);
    }

    /**
     * Runs on the UI thread. It touches the fragment only when the activity reports its UI ready
     * and the fragment exists, so a late callback after teardown does nothing.
     */
    public final void failed() {
        int i = MainScanActivity.defaultCode;
        MainScanActivity mainScanActivity = activity;
        if (mainScanActivity.isUiReady()) {
            HomeFragment homeFragment = mainScanActivity.homeFragment;
            if (homeFragment != null)
                homeFragment.refreshSignatureStatus();
        }
    }

    @Override
    public void onResult(IdLookup update) {
        MainScanActivity mainScanActivity = activity;
        // Drops the result for a closing activity, so no field is set and no dialog is built on a
        // dead window.
        if (mainScanActivity.isFinishing() || mainScanActivity.isDestroyed())
            return;
        mainScanActivity.availableUpdate = update;
        boolean showPrompt = true;
        // The new-version marker follows the lookup even when no prompt is shown; a null update
        // clears it.
        mainScanActivity.progressView.setNewVersionAvailable(update != null);
        // The prompt needs all of these: an update exists, the user has not turned update
        // notifications off (default on), uiState is 1, no pro-setup flow is pending or launched,
        // the activity is resumed, and fragment state is not saved.
        if (update != null && mainScanActivity.accountRepo.prefs.getBoolean("app_update_notification", true) && mainScanActivity.uiState == 1 && !mainScanActivity.isProSetupIntent() && !mainScanActivity.proSetupLaunched && mainScanActivity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) && !mainScanActivity.getSupportFragmentManager().isStateSaved()) {
            SharedPreferences sharedPreferences = mainScanActivity.getSharedPreferences("app_update_prompt", 0);
            long currentTimeMillis = System.currentTimeMillis();
            long shownAt = sharedPreferences.getLong("shown_at", 0L);
            // same version was already prompted within the last day
            if (sharedPreferences.getInt("version_code", 0) == update.resultCode
                    && currentTimeMillis - shownAt < 86400000L
                    && currentTimeMillis >= shownAt)
                showPrompt = false;
            if (showPrompt) {
                MainScanActivity.showAppUpdateDialog(mainScanActivity);
            }
        }
    }

    @Override
    public void onFinished(boolean success) {
        // Passes the success flag on to finished, which then runs on the UI thread.
        activity.runOnUiThread(() -> finished(success));
    }

    /**
     * The status refresh runs for failures too; the follow-up check runs only after a successful
     * download while setting_update holds 1.
     */
    public final void finished(boolean success) {
        int i = MainScanActivity.defaultCode;
        MainScanActivity mainScanActivity = activity;
        if (mainScanActivity.isUiReady()) {
            HomeFragment homeFragment = mainScanActivity.homeFragment;
            if (homeFragment != null) {
                homeFragment.refreshSignatureStatus();
            }
            if (success && mainScanActivity.settings.prefs.getLong("setting_update", 0L) == 1) {
                // A download setting of 1 means Wi-Fi only; that flag is also passed on to the
                // follow-up check.
                boolean wifiOnly = DownloadSettings.getDownloadSetting(mainScanActivity) == 1;
                if (wifiOnly && !CommonUtils.isConnectedViaWifi(mainScanActivity.getApplicationContext())) {
                    if (mainScanActivity.isUiReady()) {
                        Dialog dialog = mainScanActivity.cancelDialog;
                        // Reusing cancelDialog as a guard keeps repeated results from stacking a
                        // second warning over one still showing.
                        if (dialog == null || !dialog.isShowing()) {
                            AlertDialog warningDialog = new AlertDialog.Builder(mainScanActivity).create();
                            View inflate = mainScanActivity.getLayoutInflater().inflate(R.layout.dialog_warning_load_signatures, null);
                            // Mode 0 is the cancel button and mode 1 the continue button; both get
                            // the dialog so they can close it.
                            inflate.findViewById(R.id.dialogWarningLoadSignaturesCancelBtn).setOnClickListener(new MainScanClickListener2(mainScanActivity, warningDialog, 0));
                            inflate.findViewById(R.id.dialogWarningLoadSignaturesContinueBtn).setOnClickListener(new MainScanClickListener2(mainScanActivity, warningDialog, 1));
                            warningDialog.setView(inflate);
                            warningDialog.setCanceledOnTouchOutside(false);
                            // Stored before show so the guard above sees it at once.
                            mainScanActivity.cancelDialog = warningDialog;
                            warningDialog.setOnDismissListener(new MainScanDismissListener(mainScanActivity, warningDialog));
                            warningDialog.show();
                            return;
                        }
                    }
                    // On a metered connection with Wi-Fi-only set, nothing more happens here; any
                    // loading is left to the warning dialog's buttons.
                    return;
                }
                // Mode 9 of MainScanRunnable is queued on the UI thread before the follow-up check
                // starts.
                mainScanActivity.runOnUiThread(new MainScanRunnable(mainScanActivity, 9));
                mainScanActivity.signatureLoader.checkFromScreen(mainScanActivity.signatureListener, wifiOnly);
            }
        }
    }
}
