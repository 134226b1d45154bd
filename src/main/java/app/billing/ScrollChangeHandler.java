/*
 * Reacts to scroll changes in a view tree for a target chosen by kind. Only kind 0 is handled, and
 * its target must be a ProMeteorView. While that view can animate, logo flight restarts the frame
 * loop; otherwise a single redraw is requested. When it cannot animate, its animation is stopped.
 * Any other kind throws IllegalStateException.
 */
package app.billing;

import android.view.ViewTreeObserver;

import com.melratia.trojanscanner.commerce.ProMeteorView;

public final class ScrollChangeHandler implements ViewTreeObserver.OnScrollChangedListener {
    public final int kind;
    public final Object target;

    public ScrollChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollChanged() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // A target of any other type throws ClassCastException here.
                ProMeteorView proMeteorView = (ProMeteorView) target;
                int zeroValue = ProMeteorView.ZERO_VALUE;
                if (proMeteorView.canAnimate()) {
                    if (proMeteorView.getAppLogoFlight()) {
                        proMeteorView.scheduleFrame();
                        return;
                    } else {
                        proMeteorView.invalidate();
                        return;
                    }
                }
                proMeteorView.stopAnimation();
                return;
            default:
                // The other kind refreshed an app.ui.RefreshTask target; nothing in this version
                // creates that kind or a RefreshTask, so the role stays out.
                throw new IllegalStateException("ScrollChangeHandler kind " + kind);
        }
    }
}
