package detection;

import android.graphics.drawable.Drawable;

import com.melratia.trojanscanner.util.ResultConsumer;

import model.Detection;

/**
 * Shows a loaded app icon on the card, unless the holder was rebound to another detection
 * meanwhile or the threat is a file (which keeps the file icon).
 */
public final class DetectionLoadCallback implements ResultConsumer<Drawable> {
    public final DetectionViewHolder holder;
    public final boolean isFile;
    public final Detection detection;

    public DetectionLoadCallback(DetectionViewHolder holder, boolean isFile, Detection detection) {
        this.holder = holder;
        this.isFile = isFile;
        this.detection = detection;
    }

    @Override
    public void accept(Drawable icon) {
        if (icon != null && !isFile && holder.item == detection) {
            holder.iconView.setImageDrawable(icon);
        }
    }
}
