/*
 * Plain RecyclerView holder that keeps only the row view.
 */
package scanmodel;

import android.view.View;


public final class ScanViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ScanViewHolder(View itemView) {
        super(itemView);
    }
}
