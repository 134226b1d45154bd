package app.scan.ui;

import androidx.lifecycle.Observer;

import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivity;

/**
 * Passes every status change to the activity so its views follow the latest scan state.
 */
public final class ScanObserver implements Observer<ScanStatus> {
    public final CureMyPcActivity activity;

    public ScanObserver(CureMyPcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ScanStatus s) {
        activity.updateViews(s);
    }
}
