/*
 * Animator update listener whose behaviour is picked by kind. Kind 0 treats target as a
 * BottomSheetBehavior and writes the animated float into field i of its drawable's state,
 * invalidating only when the value changed. Any other kind treats target as a CapabilityModel and
 * applies the animated value as alpha to its thumb and track drawables.
 */
package ui.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import widget.CapabilityModel;

import q5.f_2;
import q5.g_2;

public final class BottomSheetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public BottomSheetUpdateListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                g_2 drawable = ((BottomSheetBehavior) this.target).p;
                // With no drawable the update is ignored.
                if (drawable != null) {
                    f_2 state = drawable.m;
                    // An unchanged value skips the redraw.
                    if (state.i != floatValue) {
                        state.i = floatValue;
                        drawable.q = true;
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
            default:
                CapabilityModel model = (CapabilityModel) this.target;
                // The value is scaled to 0 to 255 and truncated, so 0.5 gives 127 from 127.5.
                int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
                model.thumbDrawable.setAlpha(alpha);
                model.trackDrawable.setAlpha(alpha);
                // The host view is invalidated so both drawables redraw with the new alpha.
                model.hostView.invalidate();
                return;
        }
    }
}
