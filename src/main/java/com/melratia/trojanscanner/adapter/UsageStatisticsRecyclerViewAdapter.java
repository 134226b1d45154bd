/*
 * Shows app usage records in a RecyclerView, reading the source list back to front so its last
 * element appears at the top. onBindViewHolder stores the record on the holder and has fillViews
 * draw it. Row and checkbox taps report to the listener and toggle the record's membership in
 * mCheckedList. Every bind consults that list to restore the checkbox on recycled rows. mContext
 * is captured in onCreateViewHolder, so it is set before any bind that needs it.
 */
package com.melratia.trojanscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.databinding.ItemUsageStatisticBinding;
import com.melratia.trojanscanner.model.AppUsageInfo;

import java.util.ArrayList;
import java.util.List;

public class UsageStatisticsRecyclerViewAdapter
        extends RecyclerView.Adapter<UsageStatisticsRecyclerViewAdapter.RecyclerViewHolder> {

    /**
     * The reference passed in is kept as is, not copied, and is read back to front.
     */
    private List<AppUsageInfo> mUsageStatsList;
    /**
     * Records the user has ticked. Membership is tested with List.contains, so it relies on
     * AppUsageInfo equality. It survives list swaps until resetCheckedList is called.
     */
    private List<AppUsageInfo> mCheckedList = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder; fillViews uses it for colors and strings.
     */
    private Context mContext;

    /**
     * May be null; then taps and long presses do nothing, including toggling the checked list.
     */
    private OnOldUnusedAppItemEventListener mListener;

    public interface OnOldUnusedAppItemEventListener {
        void onCheckBoxClicked(final AppUsageInfo appUsageInfo);
        /**
         * iconX is the icon's X inside the row; iconY adds the row's Y, giving the icon's vertical
         * position within the list.
         */
        void onLongItemClick(final AppUsageInfo appUsageInfo, View view, int iconX, int iconY);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        ItemUsageStatisticBinding binding = ItemUsageStatisticBinding
                .inflate(LayoutInflater.from(mContext), parent, false);
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Stored on the holder so its click handlers report the record bound to this row.
        holder.mUsageStats = getItem(position);

        holder.fillViews(holder.mUsageStats);
    }

    private AppUsageInfo getItem(int position){
        // Reversed index: with 5 items, position 0 reads index 4 and position 4 reads index 0.
        return mUsageStatsList.get(mUsageStatsList.size() - position - 1);
    }

    @Override
    public int getItemCount() {
        return mUsageStatsList.size();
    }

    public UsageStatisticsRecyclerViewAdapter(final List<AppUsageInfo> statsList,
                                              final OnOldUnusedAppItemEventListener listener){
        mUsageStatsList = statsList;
        mListener = listener;
    }

    public void setList(List<AppUsageInfo> list){
        // Only swaps the reference; no change notification is sent from here.
        mUsageStatsList = list;
    }

    public void resetCheckedList(){
        // Clears selections only; rows already shown keep their checkbox state until they are
        // bound again.
        mCheckedList.clear();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView mIconIv;
        TextView mNameTv;
        TextView mLastTimeStampTv;
        TextView mTotalForegroundTimeTv;
        CheckBox mItemCheckBox;

        AppUsageInfo mUsageStats;
        ItemUsageStatisticBinding _binding;

        private void bindAll(){
            mIconIv = _binding.oldUnusedAppsIconIv;
            mNameTv = _binding.oldUnusedAppsNameTv;
            mLastTimeStampTv = _binding.oldUnusedAppsLastTimeStampTv;
            mTotalForegroundTimeTv = _binding.oldUnusedAppsTotalForegroundTimeTv;
            mItemCheckBox = _binding.oldUnusedAppsCheckBox;
            // The checkbox gets its own click handler, so a tap on the box does not also run the
            // row's click handler.
            _binding.oldUnusedAppsCheckBox.setOnClickListener(v -> {
                onCheckBoxClick();
            });
        }

        /**
         * The CheckBox toggles its own checked state on click, so this only notifies the listener
         * and mirrors the toggle in mCheckedList. With no listener, the list is left as is while
         * the box still flips.
         */
        void onCheckBoxClick(){
            if (mListener != null) {
                mListener.onCheckBoxClicked(mUsageStats);
                if(mCheckedList.contains(mUsageStats))
                    mCheckedList.remove(mUsageStats);
                else
                    mCheckedList.add(mUsageStats);
            }
        }

        public RecyclerViewHolder(@NonNull ItemUsageStatisticBinding binding) {
            super(binding.getRoot());

            _binding = binding;
            bindAll();

            // Injects this holder through the component overload typed for it.
            App.getAppComponent().inject(this);

            binding.getRoot().setOnLongClickListener(v -> {
                if (mListener != null)
                    mListener.onLongItemClick(mUsageStats, binding.getRoot(),
                            (int)mIconIv.getX(), (int)mIconIv.getY() + (int) binding.getRoot().getY());
                // Returning false leaves the long press unconsumed.
                return false;
            });

            // A tap on the row toggles the same state as the checkbox and sets the box by hand,
            // since the box itself was not clicked.
            binding.getRoot().setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onCheckBoxClicked(mUsageStats);
                    if(mCheckedList.contains(mUsageStats)) {
                        mCheckedList.remove(mUsageStats);
                        mItemCheckBox.setChecked(false);
                    }
                    else {
                        mCheckedList.add(mUsageStats);
                        mItemCheckBox.setChecked(true);
                    }
                }
            });
        }

        /**
         * fill all textViews
         */
        public void fillViews(final AppUsageInfo usageStats) {
            String packageName = usageStats.getAppName();

            // Set on every bind, including entries cleared below, so a recycled row never keeps a
            // previous record's tick.
            if(mCheckedList.contains(usageStats)){
                mItemCheckBox.setChecked(true);
            }
            else {
                mItemCheckBox.setChecked(false);
            }

            // System entries and entries with a null name have their text, icon and times cleared
            // and skip all the updates below.
            if(usageStats.isSystem() || packageName == null){
                mNameTv.setText(null);
                mIconIv.setImageDrawable(null);
                mLastTimeStampTv.setText(null);
                mTotalForegroundTimeTv.setText(null);
                return;
            }

            mNameTv.setText(packageName);
            mIconIv.setImageDrawable(usageStats.getIcon());

            long lastTimeMills = usageStats.getLastTimestamp();
            long totalTimeInForegroundLong = usageStats.getTotalTimeInForeground();

            //If a package has not been used, display grey text
            if(lastTimeMills == 0L || totalTimeInForegroundLong == 0L){
                mTotalForegroundTimeTv.setVisibility(View.GONE);
                mLastTimeStampTv.setTextColor(ContextCompat.getColor(mContext, R.color.very_light_grey_text));
                mLastTimeStampTv.setText(mContext.getString(R.string.usage_statistics_item_never_used));
            }
            else{
                // Visibility and color are reset here because a recycled row may still carry the
                // never-used settings.
                mTotalForegroundTimeTv.setVisibility(View.VISIBLE);
                mLastTimeStampTv.setTextColor(ContextCompat.getColor(mContext, R.color.dark_text));
                mLastTimeStampTv.setText(String.format(mContext.getString(R.string.usage_statistics_item_last_time_stamp),
                        usageStats.getLastLaunch()));
            }

            // Set in both branches, so the text is filled even while the view is GONE.
            String totalTimeInForegroundString = usageStats.getTotalWorkTime();
            mTotalForegroundTimeTv.setText(String.format(
                    mContext.getString(R.string.usage_statistics_item_total_time_in_foreground),
                    totalTimeInForegroundString));
        }
    }
}
