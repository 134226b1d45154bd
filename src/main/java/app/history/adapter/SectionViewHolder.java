package app.history.adapter;

import android.view.View;
import android.widget.TextView;

import o1.u0_2;

/**
 * textView stays null until HeaderAdapter creates this holder and looks it up.
 */
public final class SectionViewHolder extends u0_2 {
    public TextView textView;

    public SectionViewHolder(View itemView) {
        super(itemView);
    }
}
