package app.scan.ui;

import android.content.Intent;
import android.view.View;

import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivity;

/**
 * The action code is fixed at construction; any code other than 0 or 1 starts the setup download.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final CureMyPcActivity activity;

    public ActionClickListener(CureMyPcActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;

            case 1:
                // Runs on every action 1 click, before the status is checked.
                activity.cureStore.playClick();

                // Status code 2 cancels the scan, code 3 goes through the final step, and any
                // other code starts the setup download.
                ScanStatus scanStatus = activity.viewModel.state.getValue();
                if (scanStatus.code == 2)
                    activity.viewModel.cancel();

                else if (scanStatus.code == 3) {
                    // first press shows the final step, the second one returns to the main screen
                    if (!activity.finalStep) {
                        activity.finalStep = true;
                        activity.updateViews(scanStatus);
                    } else {
                        // SINGLE_TOP with CLEAR_TOP reuses an existing main screen and removes the
                        // activities above it; this one then finishes.
                        activity.startActivity(
                                new Intent(activity,
                                            MainScanActivity.class)
                                        .addFlags(
                                                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        );

                        activity.finish();
                    }
                }

                else activity.startSetupDownload();
                break;

            default:
                activity.startSetupDownload();
        }
    }

}
