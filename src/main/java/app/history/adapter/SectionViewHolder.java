/*
 * Holder for header rows; HeaderAdapter sets textView right after inflating and writes header text
 * into it.
 */
package app.history.adapter;

import android.view.View;
import android.widget.TextView;


public final class SectionViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView textView;

    public SectionViewHolder(View itemView) {
        super(itemView);
    }
}
