/*
 * Handles clicks for three home-screen actions chosen by kind: 0 shows a spy-check information
 * dialog, 1 opens ThreatsListInfoActivity, and any other value asks the host activity to retry if
 * it implements ScanRetryHandler. The dialog path keeps its dialog in fragment.dialog, dismissing
 * any previous one before the new one is stored and shown.
 */
package app.scan.ui2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.ThreatsListInfoActivity;
import com.melratia.trojanscanner.activity.ScanDialogClickListener;

import androidx.appcompat.app.AlertDialog;
import app.scan2.DexPatternUtils;

import java.util.concurrent.ExecutorService;

public final class HomeClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                HomeFragment homeFragment = this.fragment;
                ExecutorService executorService = HomeFragment.EXECUTOR;
                Activity activity = homeFragment.getActivity();
                // Skips when the view binding is gone or the activity is finishing or destroyed,
                // since showing a dialog on such an activity can throw
                // WindowManager.BadTokenException.
                if (homeFragment.binding != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.spy_check_home_title);
                    builder.setMessage(R.string.surveillance_detail);
                    builder.setPositiveButton(android.R.string.ok, null);
                    // The upsell button is added only when the feature is absent;
                    // ScanDialogClickListener with kind 2 handles its click.
                    if (!DexPatternUtils.hasFeature(activity)) {
                        builder.setNegativeButton(R.string.pro_discover, new ScanDialogClickListener(2, homeFragment, activity));
                    }
                    final AlertDialog dialog = builder.create();
                    AlertDialog shownDialog = homeFragment.dialog;
                    if (shownDialog != null) {
                        shownDialog.dismiss();
                    }
                    homeFragment.dialog = dialog;
                    dialog.show();
                    // Buttons are styled after show() because AlertDialog.getButton returns null
                    // before the dialog is shown.
                    final int color = dialog.getContext().getColor(R.color.dialog_btn_text_color);
                    // Style the positive and negative buttons
                    for (int buttonType : new int[]{-1, -2}) {
                        TextView button = dialog.getButton(buttonType);
                        // The negative button (-2) is null when no upsell button was added, that
                        // is, when the feature is present.
                        if (button != null) {
                            button.setAllCaps(false);
                            button.setTextColor(color);
                        }
                    }
                    return;
                }
                return;
            case 1:
                HomeFragment homeFragment2 = this.fragment;
                ExecutorService executorService2 = HomeFragment.EXECUTOR;
                homeFragment2.startActivity(new Intent(homeFragment2.requireContext(), ThreatsListInfoActivity.class));
                return;
            default:
                HomeFragment homeFragment3 = this.fragment;
                ExecutorService executorService3 = HomeFragment.EXECUTOR;
                // Does nothing when the fragment is detached (a null activity fails instanceof) or
                // the activity is not a ScanRetryHandler.
                if (homeFragment3.getActivity() instanceof ScanRetryHandler) {
                    ((ScanRetryHandler) homeFragment3.getActivity()).retry();
                    return;
                }
                return;
        }
    }
}
