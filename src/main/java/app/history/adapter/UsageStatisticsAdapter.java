/*
 * Shows app usage records in reverse list order and reflects each record's membership in
 * selectedItems as the row checkbox state. Rows for system or unnamed records keep only the
 * checkbox and have their text and icon cleared. Other rows show either the last launch text or a
 * never-used message, depending on whether both usage numbers are nonzero. Holders are created
 * only after every required child view is found. If a view is missing, the adapter reports it and
 * returns null.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.records2.UsageStatItem;
import app.util.CommonHelpers;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.databinding.ItemUsageStatisticBinding;
import com.melratia.trojanscanner.activity.UsageStatisticsActivity;
import diagnostics.Diagnostics;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class UsageStatisticsAdapter
        extends RecyclerView.Adapter {

    /**
     * Reassigned from the parent in onCreateViewHolder and used in onBindViewHolder for colors and
     * strings, so binding depends on at least one holder having been created.
     */
    public Context context;

    /**
     * Read by LongClickHandler to host the row popup; while it is null, long presses do nothing.
     */
    public UsageStatisticsActivity activity;

    /**
     * Must be non-null before the list is laid out, because getItemCount reads its size directly.
     */
    public ArrayList<UsageStatItem> items;

    /**
     * Membership decides each checkbox state at bind time; a record is looked up with contains, so
     * its equals method applies.
     */
    public ArrayList selectedItems;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UsageStatisticsViewHolder oldUnusedAppsViewHolder = (UsageStatisticsViewHolder) holder;
        ArrayList<UsageStatItem> usageStatisticsItemList = this.items;
        // Items are shown newest first
        UsageStatItem usageStatItem = usageStatisticsItemList.get(usageStatisticsItemList.size() - position - 1);
        oldUnusedAppsViewHolder.item = usageStatItem;
        String appName = usageStatItem.name;
        UsageStatisticsAdapter holderAdapter = oldUnusedAppsViewHolder.adapter;
        // The holder's adapter is this same adapter, so the selection and context used below
        // belong to the list being bound.
        boolean isSelected = holderAdapter.selectedItems.contains(usageStatItem);
        if (isSelected) {
            oldUnusedAppsViewHolder.checkBox.setChecked(true);
        } else {
            oldUnusedAppsViewHolder.checkBox.setChecked(false);
        }
        // Hidden or unnamed entries get only their checkbox state; the name, icon and time views
        // are cleared.
        if (usageStatItem.isSystem || appName == null) {
            // The views are cleared so a recycled row cannot show another record's name, icon or
            // times.
            oldUnusedAppsViewHolder.nameView.setText("");
            oldUnusedAppsViewHolder.iconView.setImageDrawable(null);
            oldUnusedAppsViewHolder.timeView.setText("");
            oldUnusedAppsViewHolder.totalTimeView.setText("");
            return;
        }
        oldUnusedAppsViewHolder.nameView.setText(appName);
        oldUnusedAppsViewHolder.iconView.setImageDrawable(usageStatItem.icon);

        long firstTimeStamp = usageStatItem.lastTimeUsed;
        long lastTimeStamp = usageStatItem.totalTimeInForeground;
        // Both numbers must be nonzero for the last-launch line. A record whose lastTimeUsed or
        // totalTimeInForeground is 0 is shown as never used, and its total-time line is hidden.
        if (firstTimeStamp != 0 && lastTimeStamp != 0) {
            oldUnusedAppsViewHolder.totalTimeView.setVisibility(View.VISIBLE);
            oldUnusedAppsViewHolder.timeView.setTextColor(holderAdapter.context.getColor(R.color.aux_text_secondary));
            oldUnusedAppsViewHolder.timeView.setText(String.format(holderAdapter.context.getString(R.string.usage_statistics_item_last_time_stamp), usageStatItem.lastLaunchText));
        } else {
            oldUnusedAppsViewHolder.totalTimeView.setVisibility(View.GONE);
            oldUnusedAppsViewHolder.timeView.setTextColor(holderAdapter.context.getColor(R.color.aux_text_secondary));
            oldUnusedAppsViewHolder.timeView.setText(holderAdapter.context.getString(R.string.usage_statistics_item_never_used));
        }
        // The total-time text is written in both cases; when the view is hidden it stays off
        // screen.
        oldUnusedAppsViewHolder.totalTimeView.setText(String.format(holderAdapter.context.getString(R.string.usage_statistics_item_total_time_in_foreground), usageStatItem.foregroundText));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_usage_statistic, parent, false);

        // id is updated before each lookup, so the diagnostic names the first required view that
        // is missing.
        int id = R.id.oldUnusedAppsCheckBox;
        CheckBox view3 = (CheckBox) CommonHelpers.findViewInChildren(view, R.id.oldUnusedAppsCheckBox);
        if (view3 != null) {
            id = R.id.oldUnusedAppsIconIv;
            ImageView view2 = (ImageView) CommonHelpers.findViewInChildren(view, R.id.oldUnusedAppsIconIv);
            if (view2 != null) {
                id = R.id.oldUnusedAppsLastTimeStampTv;
                TextView view5 = (TextView) CommonHelpers.findViewInChildren(view, R.id.oldUnusedAppsLastTimeStampTv);
                if (view5 != null) {
                    id = R.id.oldUnusedAppsNameTv;
                    TextView view4 = (TextView) CommonHelpers.findViewInChildren(view, R.id.oldUnusedAppsNameTv);
                    if (view4 != null) {
                        id = R.id.oldUnusedAppsTotalForegroundTimeTv;
                        TextView view6 = (TextView) CommonHelpers.findViewInChildren(view, R.id.oldUnusedAppsTotalForegroundTimeTv);
                        if (view6 != null) {
                            // ItemUsageStatisticBinding.bind does its own lookups; the checks
                            // above only decide whether to report a missing view and return null.
                            return new UsageStatisticsViewHolder(this, ItemUsageStatisticBinding.bind(view));
                        }
                    }
                }
            }
        }
        Diagnostics.reportNull("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
