package detection;

import android.view.View;

import app.apkinfo.ApkInfo;
import app.history.adapter.ActionClickListener;
import com.melratia.trojanscanner.activity.MainScanActivity;

import model.Detection;

/**
 * The card's action buttons on the main screen's result: kind 0 (exclude) and kind 1 (quarantine)
 * run ActionClickListener's dialog for the scanned app the card shows; kind 3 (remove) has the
 * screen remove the app.
 */
public final class DetectionActionListener implements View.OnClickListener {
    public final DetectionViewHolder holder;
    public final Detection detection;
    public final int kind;

    public DetectionActionListener(DetectionViewHolder holder, Detection detection, int kind) {
        this.holder = holder;
        this.detection = detection;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The cards are made in the order of the screen's scanned apps (MainScanActivity.bindResultAdapter).
        MainScanActivity screen = (MainScanActivity) holder.adapter.context;
        ApkInfo app = (ApkInfo) screen.currentItems.get(holder.adapter.items.indexOf(detection));
        if (kind == 3) {
            screen.removeDetection(app);
            return;
        }
        new ActionClickListener(holder, app, kind).onClick(view);
    }
}
