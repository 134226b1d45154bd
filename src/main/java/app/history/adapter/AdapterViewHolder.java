/*
 * A plain row holder that only keeps a reference to the HistoryAdapter passed at construction.
 */
package app.history.adapter;

import android.view.View;


public final class AdapterViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final HistoryAdapter adapter;

    public AdapterViewHolder(HistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
