/*
 * Lists scan reports newest first, one row per report showing completion state, apps scanned, scan
 * duration, threats found and fixed, and the date. onCreateViewHolder stores the parent's context
 * in the adapter, and every holder's fillViews reads that shared field for strings and colors.
 * Binding therefore needs at least one holder to have been created first. Each holder asks the app
 * component to inject its sound effects field when it is constructed.
 */
package com.melratia.trojanscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.databinding.ItemReportBinding;
import com.melratia.trojanscanner.model.Report1;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.DateFormatUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Report1}.
 *
 */
public class ReportsRecyclerViewAdapter
        extends RecyclerView.Adapter<ReportsRecyclerViewAdapter.RecyclerViewHolder> {

    private List<Report1> mReportsList;
    /**
     * Set on each onCreateViewHolder call and shared by all holders; it is null until the first
     * call.
     */
    private Context mContext;

    public ReportsRecyclerViewAdapter(List<Report1> reports) {

        mReportsList = reports;
    }

    @NonNull
    @Override
    public ReportsRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        ItemReportBinding binding = ItemReportBinding.inflate(LayoutInflater.from(mContext), parent, false);

        return new ReportsRecyclerViewAdapter.RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportsRecyclerViewAdapter.RecyclerViewHolder holder, int position) {

        holder.fillViews(getItem(position));
    }

    /**
     * Maps positions from the end backward: with 5 reports, position 0 reads index 4 and position
     * 4 reads index 0.
     */
    private Report1 getItem(int position) {
        // Получаем отчеты в обратном порядке. newer first
        return mReportsList.get(mReportsList.size() - position - 1);
    }

    /**
     * Delegates to the base class, which returns RecyclerView.NO_ID for every position.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mReportsList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        Report1 mReportObject;
        TextView reportStateTv;
        TextView reportScannedTv;
        TextView reportScanTimeTv;
        TextView reportDetectedTv;
        TextView reportRemovedTv;
        TextView reportDate;

        @Inject
        ISoundEffects mISoundEffects;

        ItemReportBinding _binding;

        private void bindAll() {

            reportStateTv = _binding.reportState;
            reportScannedTv = _binding.reportScanned;
            reportScanTimeTv = _binding.reportScanTime;
            reportDetectedTv = _binding.reportDetected;
            reportRemovedTv = _binding.reportRemoved;
            reportDate = _binding.reportDate;
        }

        RecyclerViewHolder(ItemReportBinding binding) {
            super(binding.getRoot());

            _binding = binding;
            bindAll();

            // Injection runs in the constructor, so mISoundEffects is set before this holder is
            // ever bound.
            App.getAppComponent().inject(this);
        }

        public void fillViews(Report1 report) {

            mReportObject = report;
            setScanStateTv(mReportObject.complete());
            reportScannedTv.setText(String.format(mContext.getString(R.string.reports_activity_scanned), mReportObject.scanned_apps()));
            reportScanTimeTv.setText(String.format(mContext.getResources().getString(R.string.reports_activity_item_scan_time), String.valueOf(DateFormatUtil.getUtcTime(mReportObject.scan_time()))));
            setThreatsFoundTv(mReportObject.threats_count());
            reportRemovedTv.setText(String.valueOf(mReportObject.fixed_threats_count()));
            // The date line takes two arguments from the same time stamp, a date part and then a
            // short time part, in the order the format string expects.
            reportDate.setText(String.format(mContext.getString(R.string.reports_activity_item_scan_date), DateFormatUtil.getDate(report.time_stamp()), DateFormatUtil.getShortTime(report.time_stamp())));
        }

        /**
         * String.valueOf on a null count prints the text "null" rather than throwing.
         */
        private void setThreatsFoundTv(Long count) {

            reportDetectedTv.setText(String.valueOf(count));
        }

        /**
         * A null state is treated like false, so a report without a completion flag shows the
         * incomplete text in red.
         */
        private void setScanStateTv(Boolean state) {

            if (state != null && state) {

                reportStateTv.setTextColor(ContextCompat.getColor(mContext, R.color.reports_activity_state_complete_text_color));
                reportStateTv.setText(mContext.getResources().getString(R.string.reports_activity_item_state_complete));

            } else {

                reportStateTv.setTextColor(ContextCompat.getColor(mContext, R.color.reports_activity_red_text_color));
                reportStateTv.setText(mContext.getResources().getString(R.string.reports_activity_item_state_incomplete));
            }
        }
    }
}
