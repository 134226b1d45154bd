/*
 * One click listener reused across several screens: kind selects how target is cast, and param
 * carries the value handed to it. It refilters the reports list, scrolls the protection changes
 * list, handles the home fragment's auto-scan messages, or forwards an action to an ActionHandler.
 */
package com.melratia.trojanscanner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scan.ui2.HomeFragment;
import app.scan.ui2.ScanRetryHandler;
import app.scan5.ActionHandler;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.changes.ChangesAdapter;
import com.melratia.trojanscanner.changes.ProtectionChangesActivity;

public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final int param;

    /**
     * Mind the argument order: param comes first, then the kind (passed as filterIndex), then the
     * target object.
     */
    public ClickDispatcher(int param, int filterIndex, Object adapter) {
        this.kind = filterIndex;
        this.target = adapter;
        this.param = param;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ReportsActivity activity = (ReportsActivity) target;
                // Stores the new filter and redraws. The list is then scrolled back to the top,
                // since the filtered list can be shorter than the old scroll position.
                activity.filterType = param;
                activity.updateViews();
                activity.binding.recyclerView.scrollToPosition(0);
                break;
            }
            case 1: {
                // Scroll the changes list so that the item at 'param' is at the top
                ProtectionChangesActivity activity = (ProtectionChangesActivity)((ChangesAdapter) target).context;
                // The cast assumes the list uses a LinearLayoutManager. An offset of 0 places the
                // item flush with the top.
                LinearLayoutManager manager = (LinearLayoutManager) activity.changesList.getLayoutManager();
                manager.scrollToPositionWithOffset(param, 0);
                break;
            }
            case 2: {
                final HomeFragment activity1 = (HomeFragment) target;
                // Here param is a string resource id. For the no-definitions message, a retry is
                // asked of the host activity only if it is a ScanRetryHandler; otherwise the click
                // does nothing.
                if (param == R.string.auto_scan_no_definitions)
                {
                    if (activity1.getActivity() instanceof ScanRetryHandler)
                        ((ScanRetryHandler) activity1.getActivity()).retry();
                } else if (param == R.string.auto_scan_notifications_off)
                {
                    Intent intent;
                    // From Android 8.0 the app's own notification settings page is opened. Older
                    // versions get the app details page, addressed by a package: URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity1.requireContext().getPackageName());
                    else
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity1.requireContext().getPackageName()));
                    try {
                        activity1.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        activity1.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity1.requireContext().getPackageName())));
                    }
                }
                else
                {
                    // Any other message opens the reports screen with the protection history
                    // filter set to AUTOMATIC.
                    Intent i=new Intent(activity1.requireContext(), ReportsActivity.class)
                        .putExtra("protection_history_filter", "AUTOMATIC");
                    activity1.startActivity(i);
                }
                break;
            }
            // Kinds 3 and above, and negative kinds, cast target to ActionHandler and pass param
            // as the action.
            default: {
                ((ActionHandler) target).onAction(param);
                break;
            }
        }

    }
}
