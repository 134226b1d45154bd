package detection;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity;
import com.melratia.trojanscanner.activity.QuarantineActivity;

import model.Detection;

/**
 * The card's action buttons: kind 0 (exclude) opens the exclusion list screen, kind 1
 * (quarantine) opens the quarantine screen.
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
        Context context = holder.adapter.context;
        context.startActivity(new Intent(context, kind == 0 ? AddApkToIgnoreListActivity.class : QuarantineActivity.class));
    }
}
