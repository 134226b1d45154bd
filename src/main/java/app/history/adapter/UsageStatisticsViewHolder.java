/*
 * Caches the views of one usage row and connects three actions to it. The checkbox uses
 * UsageClickListener mode 1. A tap on the row uses mode 0. A long press opens the popup through
 * LongClickHandler in its usage branch.
 */
package app.history.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.records2.UsageStatItem;
import com.melratia.trojanscanner.databinding.ItemUsageStatisticBinding;
import com.melratia.trojanscanner.app.App;

import androidx.recyclerview.widget.RecyclerView;

public final class UsageStatisticsViewHolder extends RecyclerView.ViewHolder {

    public final TextView timeView;

    public final TextView totalTimeView;

    public final CheckBox checkBox;
    public final UsageStatisticsAdapter adapter;

    public final TextView nameView;

    public final ImageView iconView;

    /**
     * Set by the adapter on every bind; the long-press handler reads it to learn which record the
     * popup should act on.
     */
    public UsageStatItem item;

    public UsageStatisticsViewHolder(final UsageStatisticsAdapter usageStatisticsAdapter, ItemUsageStatisticBinding binding) {
        super(binding.getRoot());
        this.adapter = usageStatisticsAdapter;
        LinearLayout root = binding.getRoot();
        this.iconView = binding.oldUnusedAppsIconIv;
        this.nameView = binding.oldUnusedAppsNameTv;
        this.timeView = binding.oldUnusedAppsLastTimeStampTv;
        this.totalTimeView = binding.oldUnusedAppsTotalForegroundTimeTv;
        CheckBox oldUnusedAppsCheckBox = binding.oldUnusedAppsCheckBox;
        this.checkBox = oldUnusedAppsCheckBox;
        // The checkbox has its own click listener, separate from the row's click listener.
        oldUnusedAppsCheckBox.setOnClickListener(new UsageClickListener(this, 1));
        App.getComponent().getClass();

        // Mode 1 is a non-zero mode, so LongClickHandler takes its usage-statistics branch and
        // reads the binding root's position.
        root.setOnLongClickListener(new LongClickHandler(this, binding, 1));
        root.setOnClickListener(new UsageClickListener(this, 0));
    }
}
