/*
 * Reruns a HomeFragment layout pass whenever the observed view is laid out: kind 0 calls
 * layoutAutoScanRow and any other kind calls layoutSignatureStatus.
 */
package app.scan.ui2;

import android.view.View;

import java.util.concurrent.ExecutorService;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final HomeFragment fragment;

    public LayoutChangeListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.kind;
        HomeFragment homeFragment = this.fragment;
        // The new and old bounds are ignored, so the pass runs on every layout callback, even when
        // the size did not change.
        switch (kind) {
            case 0:
                ExecutorService executorService = HomeFragment.EXECUTOR;
                homeFragment.layoutAutoScanRow();
                return;
            default:
                ExecutorService executorService2 = HomeFragment.EXECUTOR;
                homeFragment.layoutSignatureStatus();
                return;
        }
    }
}
