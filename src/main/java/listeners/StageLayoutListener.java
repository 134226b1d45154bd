package listeners;

import android.view.View;

import app.scan.ui2.ScanProgressFragment;

/**
 * Layout listener of the scan progress panel; kind 1 lays the stage cards out again (one or two
 * columns) when the panel's width changes.
 */
public final class StageLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public StageLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (kind == 1 && right - left != oldRight - oldLeft) {
            ((ScanProgressFragment) target).applyStageLayout(right - left);
        }
    }
}
