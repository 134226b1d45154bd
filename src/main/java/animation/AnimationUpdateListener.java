package animation;

import android.animation.ValueAnimator;
import android.os.SystemClock;

import com.melratia.trojanscanner.view.tpv.TripleProgressViewBase;

/**
 * Frame callback of a view's endless animator; kind 1 advances the triple progress view's ring
 * state and its texts' cross-fade by the time since the previous frame (slowed by the animator
 * duration scale) and redraws.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public AnimationUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 1) {
            TripleProgressViewBase view = (TripleProgressViewBase) target;
            long now = SystemClock.uptimeMillis();
            long last = view.animationStartTime;
            view.animationStartTime = now;
            if (last != 0L) {
                // A long pause (e.g. the window lost focus) is not replayed: at most 100 ms per frame.
                double dt = Math.min(100L, now - last) / 1000.0;
                float scale = view.animatorScale > 0f ? view.animatorScale : 1f;
                view.animationState.step(dt / scale);
                view.transitionProgress = Math.min(1f, view.transitionProgress + (float) (dt / scale));
            }
            view.invalidate();
        }
    }
}
