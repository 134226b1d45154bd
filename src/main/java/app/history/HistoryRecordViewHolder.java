/*
 * Holds the views of one history record row, created in code rather than inflated.
 * ScanResultList.makeDetailText builds the title, subtitle and detail texts at sizes 20, 16 and
 * 16, and later the footer at size 14. An action button is added to the root after the detail text
 * is created.
 */
package app.history;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.melratia.trojanscanner.R;

import androidx.recyclerview.widget.RecyclerView;

public final class HistoryRecordViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final AppCompatButton actionButton;
    public final TextView footerView;

    public HistoryRecordViewHolder(ScanResultList owner, LinearLayout root) {
        super(root);
        titleView = ScanResultList.makeDetailText(owner, root, 20);
        subtitleView = ScanResultList.makeDetailText(owner, root, 16);
        detailView = ScanResultList.makeDetailText(owner, root, 16);

        // The borderless style attribute gives a flat text button; all-caps is turned off so
        // labels show as written.
        actionButton = new AppCompatButton(owner.getContext(), null, android.R.attr.borderlessButtonStyle);
        actionButton.setTextColor(owner.getContext().getColor(R.color.history_record_primary));
        actionButton.setAllCaps(false);
        // -1 and -2 are the MATCH_PARENT width and the WRAP_CONTENT height.
        root.addView(actionButton, new LinearLayout.LayoutParams(-1, -2));

        footerView = ScanResultList.makeDetailText(owner, root, 14);
    }
}
