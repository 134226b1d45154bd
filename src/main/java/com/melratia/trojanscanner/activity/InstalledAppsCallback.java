/*
 * Serves as the callback for several screens, casting the activity it holds to whichever screen a
 * given callback belongs to. A selected report on the reports screen either opens a saved manual
 * scan or shows a dialog listing that run's findings. A result on the quarantine screen replaces
 * the list and its per-item map and redraws. A callback reaching the wrong screen type fails with
 * a ClassCastException.
 */
package com.melratia.trojanscanner.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.adapter.HistoryAdapter;
import app.history.adapter.HistoryCallback;
import androidx.appcompat.app.AlertDialog;
import app.scan.utils.ScanHelper;
import autoscan.ScanFinding;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.util.ResultConsumer;
import scanmodel.ScanRecord;
import scanmodel.ScanRecordListener;

import java.util.ArrayList;
import java.util.List;

public final class InstalledAppsCallback implements AddApkToIgnoreListActivity.AddApkToIgnoreListMarker,
        UsageStatisticsActivity.UsageCallback, ResultConsumer, HistoryCallback, ScanRecordListener {

    public final BaseThemedActivity activity;

    public InstalledAppsCallback(BaseThemedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordSelected(ScanRecord record) {
        // Valid only when this callback was built with a ReportsActivity.
        ReportsActivity reportsActivity = (ReportsActivity) activity;
        int i = ReportsActivity.DEFAULT_INDEX;
        int i2 = record.version;
        String str = record.label;
        // Version 1 marks a saved manual scan, which opens its own screen keyed by report id and
        // run id instead of the dialog.
        if (i2 == 1) {
            reportsActivity.startActivity(new Intent(reportsActivity, SavedManualScanActivity.class)
                    .putExtra("saved_manual_report_id", record.detail.entity.get_id())
                    .putExtra("com.melratia.trojanscanner.extra.RESULT_RUN_ID", record.tag));
            return;
        }
        LinearLayout linearLayout = new LinearLayout(reportsActivity);
        // 1 is LinearLayout.VERTICAL, so the summary text sits above the list.
        linearLayout.setOrientation(1);
        // Twelve density-independent pixels in physical pixels; for example density 2.0 gives 24,
        // so the text gets 48 px of side padding and 24 px top and bottom.
        int round = Math.round(reportsActivity.getResources().getDisplayMetrics().density * 12.0f);
        TextView textView = new TextView(reportsActivity);
        textView.setText(HistoryAdapter.describeRunDetails(reportsActivity, record));
        textView.setPadding(round * 2, round, round * 2, round);
        textView.setTextSize(16.0f);
        textView.setTextColor(reportsActivity.getColor(R.color.scan_stage_glass_secondary_text));
        linearLayout.addView(textView);
        RecyclerView recyclerView = new RecyclerView(reportsActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(reportsActivity));
        HistoryAdapter historyAdapter = new HistoryAdapter(null);
        ArrayList arrayList = new ArrayList();
        for (ScanFinding finding : (List<ScanFinding>) record.items) {
            // Null findings are skipped, so the list can be shorter than record.items.
            if (finding != null) {
                // Each row carries the record's label, the same value used for the dialog title.
                arrayList.add(ScanHelper.createResultRecord(str, finding));
            }
        }
        // The adapter's backing list is filled in place and then notified, rather than replaced.
        ArrayList items = (ArrayList) historyAdapter.items;
        items.clear();
        items.addAll(arrayList);
        historyAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(historyAdapter);
        recyclerView.setId(R.id.recyclerView);
        // list takes 45% of the screen height
        linearLayout.addView(recyclerView, new LinearLayout.LayoutParams(-1, Math.round(reportsActivity.getResources().getDisplayMetrics().heightPixels * 0.45f)));
        AlertDialog previousDialog = reportsActivity.dialog;
        // Closing the earlier dialog first keeps one report dialog open at a time; the new one is
        // stored so the next selection can close it.
        if (previousDialog != null) {
            previousDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(reportsActivity);
        String title = HistoryAdapter.sourceLabel(reportsActivity, str);
        builder.setTitle(title);
        builder.setView(linearLayout);
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog shownDialog = builder.show();
        reportsActivity.dialog = shownDialog;
        // Styled after show, since the dialog's window and buttons exist only once it is shown.
        reportsActivity.styleDialog(shownDialog);
    }

    @Override
    public void accept(Object obj) {
        // Valid only when this callback was built with a QuarantineActivity.
        QuarantineActivity quarantineActivity = (QuarantineActivity) activity;
        ListMapPair pair = (ListMapPair) obj;
        int i = QuarantineActivity.defaultFlags;
        // Both fields are swapped together before refreshList, so the list and its per-item
        // timestamps match.
        quarantineActivity.allItems = pair.items;
        quarantineActivity.timestampsByItem = pair.itemsById;
        quarantineActivity.refreshList();
    }
}
