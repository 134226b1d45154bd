package detection;

import android.view.View;

/** A tap on a detection card opens or closes its swipe actions. */
public final class DetectionClickListener implements View.OnClickListener {
    public final DetectionViewHolder holder;
    public final int kind;

    public DetectionClickListener(DetectionViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        holder.actionsOpen = !holder.actionsOpen;
        if (holder.actionsOpen) {
            holder.swipeLayout.open(true);
        } else {
            holder.swipeLayout.close(true);
        }
    }
}
