/*
 * Shared click handler that routes a click to one of eleven numbered actions or a default by the
 * mode given at construction, casting the stored target to the type that mode expects. The actions
 * run tasks, open screens, forward clicks to switches or views, retry signature loading, expand or
 * collapse a progress card and report settings rows to their settings activity. A mode paired with
 * a target of the wrong type fails with a ClassCastException when clicked, so each caller must
 * pass matching values.
 */
package com.melratia.trojanscanner.changes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.MainScanRunnable;
import com.melratia.trojanscanner.activity.SettingsActivity;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivity;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivityMain;

import app.history.adapter.ScanProgressViewHolder;
import app.history.adapter.SettingsCheckBoxViewHolder;
import app.history.adapter.SettingsViewHolder;
import app.history.adapter.SwitcherViewHolder;
import app.history.adapter.UncheckedAppsAdapter;
import scan.model.ScanTitle;
import app.scan.ui2.HomeFragment;
import app.scan.ui2.ScanRetryHandler;
import app.scan.ui2.SignaturesLoadingFragment;

import java.util.concurrent.ExecutorService;

public final class DispatchClickListener implements View.OnClickListener {

    public final int typeSuccess;
    public final Object target;

    public DispatchClickListener(int i, Object obj) {
        this.typeSuccess = i;
        this.target = obj;
    }

    @Override
    public void onClick(View view1) {
        switch (typeSuccess) {
            case 0:
                // Mode 0 runs the task directly in the click callback, toggling the row's expanded
                // state.
                ToggleSelectionTask task = (ToggleSelectionTask) target;

                task.run();
                break;
            case 1:
                CureMyPcActivityMain activity = (CureMyPcActivityMain) target;
                // The click sound plays before the next screen starts.
                activity.sound.playClick();
                Intent intent = new Intent(activity, CureMyPcActivity.class);
                activity.startActivity(intent);
                break;
            case 2:
                SwitchCompat switchCompat = (SwitchCompat) target;
                // A disabled switch ignores the click rather than having performClick toggle it.
                if (switchCompat.isEnabled()) {
                    switchCompat.performClick();
                    break;
                }
                break;
            case 3:
                SignaturesLoadingFragment fragment = (SignaturesLoadingFragment) target;
                ScanRetryHandler handler = fragment.listener;
                // With no retry listener set the click does nothing.
                if (handler != null) {
                    handler.retry();
                    break;
                }
                break;
            case 4:
                Runnable runnable1 = (Runnable) target;

                runnable1.run();
                break;
            case 5:
                ScanProgressViewHolder progressViewHolder = (ScanProgressViewHolder) target;

                progressViewHolder.soundEvents.playClick();
                // The flag is updated before expand or collapse is called, so the holder's state
                // already matches the action taken.
                if (!progressViewHolder.expanded) {
                    progressViewHolder.expanded = true;
                    progressViewHolder.expand();
                    break;
                } else {
                    progressViewHolder.expanded = false;
                    progressViewHolder.collapse();
                    break;
                }
            case 6:
                SettingsCheckBoxViewHolder checkBoxViewHolder = (SettingsCheckBoxViewHolder) target;
                SettingsActivity settingsActivity = (SettingsActivity) checkBoxViewHolder.host.helper;
                int b = checkBoxViewHolder.getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned for a holder no longer bound to a
                // position; the click is dropped then, as it is when the setting or the activity
                // is missing.
                if (b != -1 && checkBoxViewHolder.setting != null && settingsActivity != null) {
                    // The checkbox is flipped here, before the activity is told of the click.
                    if (checkBoxViewHolder.checkBox.isChecked()) {
                        checkBoxViewHolder.checkBox.setChecked(false);
                    } else {
                        checkBoxViewHolder.checkBox.setChecked(true);
                    }
                    settingsActivity.onItemClick(b, checkBoxViewHolder.setting);
                    break;
                }
                break;
            case 7:
                SettingsViewHolder viewHolder = (SettingsViewHolder) target;
                int b2 = viewHolder.getAdapterPosition();
                // Position, setting and activity must all be present, or the click is ignored.
                if (b2 != -1) {
                    ScanTitle scanTitle = viewHolder.setting;
                    if (scanTitle != null) {
                        SettingsActivity settingsActivity2 = (SettingsActivity) viewHolder.host.helper;
                        if (settingsActivity2 != null) {
                            settingsActivity2.onItemClick(b2, scanTitle);
                            break;
                        }
                    }
                }
                break;
            case 8:
                SwitcherViewHolder switcherViewHolder = (SwitcherViewHolder) target;
                SettingsActivity settingsActivity3 = (SettingsActivity) switcherViewHolder.adapter.helper;
                int b3 = switcherViewHolder.getAdapterPosition();
                if (b3 != -1 && switcherViewHolder.callback != null && settingsActivity3 != null) {
                    // The slide-in and slide-out animations are set before the activity handles
                    // the click.
                    switcherViewHolder.switcher.setInAnimation(switcherViewHolder.slideInRight);
                    switcherViewHolder.switcher.setOutAnimation(switcherViewHolder.slideOutLeft);
                    settingsActivity3.onItemClick(b3, switcherViewHolder.callback);
                    break;
                }
                break;
            case 9:
                Intent intent2 = (Intent) target;

                try {
                    view1.getContext().startActivity(intent2);
                } catch (ActivityNotFoundException | SecurityException e) {
                    Toast.makeText(view1.getContext(), R.string.scan_result_details_unavailable, 1).show();
                }
                break;
            case 10:
                UncheckedAppsAdapter adapter = (UncheckedAppsAdapter) target;
                // The adapter's nested field must hold a MainScanRunnable for this cast to
                // succeed.
                MainScanRunnable mainScanRunnable = (MainScanRunnable) adapter.nested;

                mainScanRunnable.run();
                break;
            default:
                // Any mode above 10, or a negative one, forwards the click to the target view.
                View view = (View) target;

                view.performClick();
                break;
        }
    }
}
