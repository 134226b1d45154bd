/*
 * Leads the user through a chain of rating prompts and, depending on the answers, opens the app's
 * store page or emails written feedback with device details. Construction injects the preferences
 * and a Context, then immediately shows the first dialog. Each later dialog is built and shown
 * from a button callback of the one before: initial prompt, then confirmation, then either the
 * store or a feedback text box. The passed Context builds every dialog and the store intent, while
 * the injected mContext gathers device info and launches the email intent.
 */
package com.melratia.trojanscanner.feedback.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.model.TicketDeviceInfo;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.jaredrummler.android.device.DeviceName;

import de.cketti.mailto.EmailIntentBuilder;

import javax.inject.Inject;

public class RateAppDialog {

    @Inject
    AppSharedPreferences mAppSharedPreferences;

    @Inject
    Context mContext;

    private static final String SUPPORT_MELRATIA_EMAIL = "support@vendor.example";

    private static final String MAIL_SUBJECT = "TROJAN SCANNER user feedback";

    private TicketDeviceInfo mTicketDeviceInfo;

    /**
     * Injection must run before initRateDialog, because a later feedback send reads mContext and
     * mAppSharedPreferences.
     */
    public RateAppDialog(Context context) {
        App.getAppComponent().inject(this);
        initRateDialog(context);
    }

    private void initRateDialog(Context context) {

        // The positive button moves to the confirmation step; the neutral and negative buttons
        // both only dismiss the dialog.
        AlertDialog.Builder initialDialog = new AlertDialog.Builder(context);
        initialDialog.setTitle(context.getString(R.string.rate_dialog_initial_title));
        initialDialog.setPositiveButton(context.getString(R.string.rate_dialog_confirmation_positive),
                (dialogInterface, i) -> showConfirmationDialog(context));
        initialDialog.setNeutralButton(context.getString(R.string.rate_dialog_later), (dialogInterface, i) -> dialogInterface.dismiss());
        initialDialog.setNegativeButton(context.getString(R.string.rate_dialog_never), (dialogInterface, i) -> dialogInterface.dismiss());
        initialDialog.setCancelable(true);
        initialDialog.show();
    }

    private void showConfirmationDialog(Context context) {
        AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context);
        confirmationDialog.setTitle(context.getString(R.string.rate_dialog_confirmation_title));
        confirmationDialog.setMessage(context.getString(R.string.rate_dialog_confirmation_description));
        // Agreeing leads to the store page; declining leads to the feedback form instead of ending
        // the flow.
        confirmationDialog.setPositiveButton(context.getString(R.string.rate_dialog_confirmation_positive),
                (dialogInterface, i) -> openAppInStore(context));
        confirmationDialog.setNegativeButton(context.getString(R.string.rate_dialog_confirmation_negative),
                (dialogInterface, i) -> showFeedbackDialog(context));
        confirmationDialog.setCancelable(true);
        confirmationDialog.show();
    }

    private void showFeedbackDialog(Context context) {
        AlertDialog.Builder feedbackDialog = new AlertDialog.Builder(context);
        feedbackDialog.setTitle(context.getString(R.string.rate_dialog_feedback_title));
        feedbackDialog.setMessage(context.getString(R.string.rate_dialog_feedback_description));
        // The EditText is created for this dialog and read in the positive callback; the dialog is
        // not cancelable, so it closes only through one of its two buttons.
        EditText editText = new EditText(context);
        feedbackDialog.setView(editText);
        feedbackDialog.setPositiveButton(context.getString(R.string.rate_dialog_feedback_positive),
                (dialogInterface, i) -> {
                    String comment = editText.getText().toString();
                    // An empty comment sends nothing; whitespace-only text is not empty and is
                    // still sent.
                    if (!comment.isEmpty()) {
                        sendTicket(comment);
                    }
                });
        feedbackDialog.setNegativeButton(context.getString(R.string.rate_dialog_feedback_negative),
                (dialogInterface, i) -> dialogInterface.dismiss());
        feedbackDialog.setCancelable(false);
        feedbackDialog.show();
    }

    private void openAppInStore(Context context) {
        final String appPackageName = context.getPackageName();
        // Tries the market scheme first so an installed store app can handle it; if no activity
        // resolves it, the ActivityNotFoundException switches to the same details page on the web,
        // and a failure of that fallback is not caught.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void initDeviceInfo() {
        // Builds a fresh TicketDeviceInfo on every call, so each ticket reflects the current
        // ANDROID_ID, OS release, manufacturer, marketed model name and stored account uid.
        mTicketDeviceInfo = new TicketDeviceInfo();
        mTicketDeviceInfo.setDeviceId(Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        mTicketDeviceInfo.setAndroidVersion(Build.VERSION.RELEASE);
        mTicketDeviceInfo.setManufacturer(Build.MANUFACTURER);
        mTicketDeviceInfo.setDeviceModel(DeviceName.getDeviceInfo(mContext).marketName);
        mTicketDeviceInfo.setUserId(mAppSharedPreferences.getGmailAccountUid());
    }

    private void sendTicket(String comment) {
        initDeviceInfo();
        // Device details are passed in a fixed order (version, manufacturer, model, device id,
        // user id) that must match the placeholders of the format resource; the comment and this
        // block are then inserted into the body format.
        String devInfo = String.format(mContext.getString(R.string.rate_dialog_feedback_device_info_format),
                mTicketDeviceInfo.getAndroidVersion(),
                mTicketDeviceInfo.getManufacturer(),
                mTicketDeviceInfo.getDeviceModel(),
                mTicketDeviceInfo.getDeviceId(),
                mTicketDeviceInfo.getUserId());

        // start hands the composed message to an email app, with the recipient and subject taken
        // from the class constants.
        EmailIntentBuilder.from(mContext)
                .to(SUPPORT_MELRATIA_EMAIL)
                .subject(MAIL_SUBJECT)
                .body(String.format(mContext.getString(R.string.rate_dialog_feedback_format),
                        comment, devInfo))
                .start();
    }
}
