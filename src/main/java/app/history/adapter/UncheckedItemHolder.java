/*
 * Looks up the five views of an unchecked-item row once per holder, so binding needs no repeated
 * lookups; any id missing from the layout leaves its field null.
 */
package app.history.adapter;

import android.view.View;
import android.widget.TextView;

import com.melratia.trojanscanner.R;


public final class UncheckedItemHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final View retryView;
    public final TextView headingView;
    public final TextView nameView;
    public final TextView packageView;
    public final TextView reasonView;

    public UncheckedItemHolder(View itemView) {
        super(itemView);
        this.retryView = itemView.findViewById(R.id.uncheckedRetry);
        this.headingView = itemView.findViewById(R.id.uncheckedHeading);
        this.nameView = itemView.findViewById(R.id.uncheckedName);
        this.packageView = itemView.findViewById(R.id.uncheckedPackage);
        this.reasonView = itemView.findViewById(R.id.uncheckedReason);
    }
}
