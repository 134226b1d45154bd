/*
 * Handles clicks on main-menu rows, choosing the behavior from a fixed action code given at
 * construction and acting through the fields of the ActionHandler host.
 */
package ui.drawer;

import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.melratia.trojanscanner.account.MemberAccountActivity;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.MainScanActionHandler;
import app.scan5.ActionHandler;
import app.sound.SoundEvents;

/**
 * An {@link android.view.View.OnClickListener} for a main-menu row. {@link #action} selects
 * which of the onClick bodies below runs.
 */
public final class MainMenuClickListener implements View.OnClickListener {

    public final int action;
    public final ActionHandler host;

    public MainMenuClickListener(ActionHandler host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        ActionHandler host = this.host;
        // Action 0 opens MemberAccountActivity and closes the drawer, 1 navigates with code 14, 2
        // only closes the drawer, and every other value plays a click sound and cancels the scan.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    ((SoundEvents) host.sounds).playClick();
                    MainScanActionHandler mainScan = (MainScanActionHandler) host.mainScan;
                    // mainScan may be null; then the cancel is skipped, but the click sound has
                    // already played.
                    if (mainScan != null) {
                        mainScan.activity.cancelScan();
                    }
                } else {
                    ((DrawerLayout) host.drawer).closeDrawers();
                }
            } else {
                host.navigate(14);
            }
        } else {
            MainScanActionHandler mainScan = (MainScanActionHandler) host.mainScan;
            // Without a mainScan no activity is started, yet the drawer still closes.
            if (mainScan != null) {
                MainScanActivity activity = mainScan.activity;
                activity.startActivity(new Intent(activity, MemberAccountActivity.class));
            }
            ((DrawerLayout) host.drawer).closeDrawers();
        }
    }
}
