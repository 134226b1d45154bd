/*
 * Wraps each summary container of the scan-result layout in a SummaryRow, in the fixed order of
 * containerIds. So summaryRows[3] is the threats card and summaryRows[7] the removed row, and code
 * filling the rows relies on that order.
 */
package app.history.adapter;

import android.view.View;
import android.widget.LinearLayout;

import app.scan.utils.SummaryRow;
import com.melratia.trojanscanner.R;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the eight rows of the scan-result summary panel.
 */
public final class ScanSummaryViewHolder extends RecyclerView.ViewHolder {

    public final SummaryRow[] summaryRows;

    public ScanSummaryViewHolder(View root) {
        super(root);

        View summary = root.findViewById(R.id.scanResultSummary);
        // summaryRows becomes an empty array, not null, so loops over it simply do nothing.
        if (summary == null) {
            // Layout without a summary panel
            this.summaryRows = new SummaryRow[0];
            return;
        }

        SummaryRow[] rows = new SummaryRow[8];
        int[] containerIds = new int[] {
                R.id.summaryCheckedCard,
                R.id.summaryUncheckedCard,
                R.id.summaryCloudCard,
                R.id.summaryThreatsCard,
                R.id.summaryExcludedCard,
                R.id.summaryAddedExclusionsRow,
                R.id.summarySkippedRow,
                R.id.summaryRemovedRow
        };
        for (int i = 0; i < rows.length; i++) {
            // Containers are looked up from root, not from the summary view.
            LinearLayout container = root.findViewById(containerIds[i]);
            rows[i] = new SummaryRow(container);
        }
        this.summaryRows = rows;
    }

}
