/*
 * Handles the buttons of the usage statistics screen's filter popup, usage-access dialog and
 * confirm dialog, with mode choosing the action. Each branch works directly on the activity's
 * fields: the queued or selected items, the adapter's item list, the activity's own mode and its
 * dialogs, so the activity must have the matching dialog and items set up before its button can be
 * clicked. Most branches play the click sound first.
 */
package com.melratia.trojanscanner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import app.ui.DatePickerFragment;
import app.records2.UsageStatItem;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Usage-statistics dialog/menu button clicks. */
public final class UsageStatisticsClickListener implements View.OnClickListener {
    /** 0 = open the app in the store, 1 = uninstall the first selected app, 2 = open usage access settings,
     *  3 = close, 4 = show all apps, 5 = show never used apps,
     *  6 = choose date, otherwise uninstall the shown app. */
    public final int mode;
    public final UsageStatisticsActivity activity;

    public UsageStatisticsClickListener(UsageStatisticsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                UsageStatisticsActivity act = activity;
                act.preferences.playClick();
                act.filterPopup.dismiss();
                // The queued item's package name builds a store link; the market scheme is tried
                // first and, if no installed app handles it (ActivityNotFoundException), the same
                // page opens as an https link on the Play Store website.
                final String packageName = act.queuedItem.packageName;

                try {
                    act.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                }  catch (ActivityNotFoundException e) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

                break;
            }
            case 1: {
                UsageStatisticsActivity act = activity;
                final ArrayList<UsageStatItem> inputItems = act.selectedItems;
                // Acts only when the uninstall button is enabled and something is selected; the
                // first selected item is recorded as currentUninstallItem before its uninstall is
                // requested, then removed from the selection, and the adapter's selection set is
                // cleared.
                if (act.uninstallButton.isEnabled() && !inputItems.isEmpty()) {
                    act.preferences.playClick();
                    act.currentUninstallItem = inputItems.get(0);
                    act.uninstallPackage(act.currentUninstallItem.packageName);
                    inputItems.remove(act.currentUninstallItem);
                    act.adapter.selectedItems.clear();
                }
                break;
            }
            case 2: {
                UsageStatisticsActivity act = activity;
                act.preferences.playClick();
                act.usageAccessDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // queryIntentActivities checks that some activity can handle the usage access
                // settings intent; if none can, a toast says it is not supported and the screen
                // closes instead of opening settings.
                final List<ResolveInfo> list = act.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0) {
                    act.startActivity(intent);
                } else {
                    Toast.makeText(act.getApplicationContext(),
                            R.string.usage_statistics_activity_toast_not_support, Toast.LENGTH_SHORT)
                            .show();
                    act.usageAccessDialog.dismiss();
                    act.finish();
                }
                break;
            }
            case 3: {
                UsageStatisticsActivity act = activity;
                act.preferences.playClick();
                act.usageAccessDialog.dismiss();
                act.finish();
                break;
            }
            case 4: {
                UsageStatisticsActivity act = activity;
                act.setTitle(act.getString(R.string.usage_statistics_application_all_title));
                act.preferences.playClick();
                // act.mode records the chosen view: 1 for all apps, 2 for never used, 3 for the
                // date filter.
                act.mode = 1;
                final java.util.ArrayList<UsageStatItem> inputList = act.usageItems;
                // Sorts only with two or more items; the list is sorted in place and handed to the
                // adapter itself, so usageItems and the shown list are the same object. The
                // comparator here is the SortComparator from the app package.
                if (!inputList.isEmpty() && inputList.size() != 1)
                    Collections.sort(inputList, new SortComparator(7));
                act.adapter.items = inputList;
                act.clearSelection();
                act.confirmDialog.dismiss();
                break;
            }
            case 5: {
                UsageStatisticsActivity act = activity;
                act.setTitle(act.getString(R.string.usage_statistics_never_used_title));
                act.preferences.playClick();
                act.mode = 2;
                final ArrayList<UsageStatItem> inputList = act.usageItems;
                // A new list is built, leaving usageItems unchanged; for example an item with
                // lastTimeUsed 1500 but totalTimeInForeground 0 is still listed.
                final ArrayList<UsageStatItem> neverUsed = new ArrayList<>();
                if (!inputList.isEmpty()) {
                    for (UsageStatItem item : inputList) {
                        // Kept when either usage value is missing
                        if (item.lastTimeUsed == 0L || item.totalTimeInForeground == 0L) {
                            neverUsed.add(item);
                        }
                    }
                }
                act.adapter.items = neverUsed;
                act.clearSelection();
                act.confirmDialog.dismiss();
                break;
            }
            case 6: {
                UsageStatisticsActivity act = activity;
                act.preferences.playClick();
                act.mode = 3;
                // The date picker is created once, with the activity as its listener, and reused
                // on later clicks.
                if (act.usageHelper == null) {
                    act.usageHelper = new DatePickerFragment(0);
                    act.usageHelper.listener = act;
                }
                act.usageHelper.show(act.getFragmentManager(), "datePicker");
                act.confirmDialog.dismiss();
                break;
            }
            default: {
                UsageStatisticsActivity act = activity;
                act.preferences.playClick();
                act.filterPopup.dismiss();
                // The queued item is kept as awaitingUninstall before the uninstall request,
                // unlike mode 1, which uses currentUninstallItem and the selection.
                act.awaitingUninstall = act.queuedItem;
                act.uninstallPackage(act.awaitingUninstall.packageName);
                break;
            }
        }
    }
}
