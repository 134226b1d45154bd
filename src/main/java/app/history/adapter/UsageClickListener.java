/*
 * Toggles the selection of a usage-statistics row and keeps the activity and the adapter's
 * selectedItems list in step. Both modes tell the activity first, then add the item if it is
 * absent or remove it if it is present. Mode 0 also sets the row's checkbox to match, while any
 * other mode leaves the checkbox as it is. Nothing happens while the adapter has no activity.
 */
package app.history.adapter;

import android.view.View;

import com.melratia.trojanscanner.activity.UsageStatisticsActivity;

import java.util.ArrayList;

public final class UsageClickListener implements View.OnClickListener {
    public final int mode;
    public final UsageStatisticsViewHolder holder;

    public UsageClickListener(UsageStatisticsViewHolder usageStatisticsViewHolder, int p) {
        this.mode = p;
        this.holder = usageStatisticsViewHolder;
    }

    @Override
    public final void onClick(View view) {
        UsageStatisticsViewHolder vh;
        switch (this.mode) {
            case 0:
                vh = this.holder;
                UsageStatisticsAdapter adapter = vh.adapter;
                UsageStatisticsActivity activity = adapter.activity;
                ArrayList selected = adapter.selectedItems;
                if (activity != null) {
                    activity.toggleSelection(vh.item);
                    // contains decides the direction: a selected item is removed and unchecked,
                    // and an unselected one is added and checked.
                    if (selected.contains(vh.item)) {
                        selected.remove(vh.item);
                        vh.checkBox.setChecked(false);
                        return;
                    }
                    selected.add(vh.item);
                    vh.checkBox.setChecked(true);
                    return;
                }
                return;
            default:
                vh = this.holder;
                adapter = vh.adapter;
                activity = adapter.activity;
                selected = adapter.selectedItems;
                if (activity != null) {
                    activity.toggleSelection(vh.item);
                    if (selected.contains(vh.item)) {
                        selected.remove(vh.item);
                    } else {
                        selected.add(vh.item);
                    }
                }
        }
    }
}
