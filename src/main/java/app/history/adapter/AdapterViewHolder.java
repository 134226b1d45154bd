package app.history.adapter;

import android.view.View;

import o1.u0_2;

/**
 * Plain row holder that only keeps its owning history adapter.
 */
public final class AdapterViewHolder extends u0_2 {
    public final HistoryAdapter adapter;

    public AdapterViewHolder(HistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
