/*
 * Maps a menu click to one of four actions by discriminator. Values 0 and 1 only play a click on
 * the two ignore-list screens. Value 2 opens this app's store page from the main scan screen. Any
 * other value shows the usage statistics filter dialog. Each case casts the instance to the
 * activity it expects, so the discriminator must match the activity that built the handler. Every
 * branch reports the click as handled.
 */
package com.melratia.trojanscanner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.DateTextView;

import androidx.appcompat.app.AlertDialog;

// Menu item click handler shared by several activities; the discriminator selects the action.
public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public MenuItemClickHandler(BaseThemedActivity instance, final int discriminator) {
        this.discriminator = discriminator;
        this.instance = instance;
    }
    public final int discriminator;
    public final BaseThemedActivity instance;

    @Override
    public final boolean onMenuItemClick(MenuItem p0) {
        final boolean z;
        switch (this.discriminator) {
            case 0:
                final AddApkToIgnoreListActivity ignoreAppListActivity = (AddApkToIgnoreListActivity) instance;
                ignoreAppListActivity.settings.playClick();
                z = true;
                break;
            case 1:
                final IgnoreListActivity ignoreListActivity = (IgnoreListActivity) instance;
                ignoreListActivity.clickFeedback.playClick();
                z = true;
                break;
            case 2:
                final MainScanActivity mainScanActivity = (MainScanActivity) instance;
                final String packageName = mainScanActivity.getPackageName();
                try {
                    // First tries the Play Store app through a market URI pinned to its package.
                    // If no activity can take it or the launch is refused, it falls back to the
                    // web page, which any browser may open.
                    mainScanActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)).setPackage("com.android.vending"));
                } catch (ActivityNotFoundException | SecurityException ignored1) {
                    try {
                        mainScanActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    } catch (ActivityNotFoundException | SecurityException ignored2) {
                        // Only reached when both intents fail, so the user still gets feedback.
                        Toast.makeText(mainScanActivity, R.string.review_open_failed, Toast.LENGTH_LONG).show();
                    }
                }
                z = true;
                break;
            default:
                final UsageStatisticsActivity usageActivity = (UsageStatisticsActivity) instance;
                usageActivity.preferences.playClick();
                // Inflated with a null parent because the view goes into the dialog below rather
                // than into an existing layout.
                final View view = usageActivity.getLayoutInflater().inflate(R.layout.dialog_old_unused_apps_filter, null);
                final TextView allTextView = (TextView) view.findViewById(R.id.oldUnusedAppsFilterAllTv);
                final TextView neverUsedTextView = (TextView) view.findViewById(R.id.oldUnusedAppsFilterNeverUsedTv);
                final DateTextView dateTextView = (DateTextView) view.findViewById(R.id.oldUnusedAppsFilterDateTextView);
                // Each of the three filter rows gets its own UsageStatisticsClickListener kind (4,
                // 5 and 6), all bound to the same activity.
                allTextView.setOnClickListener(new UsageStatisticsClickListener(usageActivity, 4));
                neverUsedTextView.setOnClickListener(new UsageStatisticsClickListener(usageActivity, 5));
                dateTextView.setOnClickListener(new UsageStatisticsClickListener(usageActivity, 6));
                dateTextView.setDateText(usageActivity.lastLaunchText);
                (usageActivity.confirmDialog = new AlertDialog.Builder(usageActivity).create()).setView(view);
                usageActivity.confirmDialog.show();
                z = true;
                break;
        }
        // True tells the menu the click was consumed.
        return z;
    }
}
