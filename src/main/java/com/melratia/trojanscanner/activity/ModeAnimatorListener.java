package com.melratia.trojanscanner.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import cache.MultiTypeHolder;

import java.util.ArrayList;

/**
 * One listener for several animations. Each mode casts target to its own type: 0 a MultiTypeHolder
 * around RatingActivity, 1 g0.q0_2, 2 ActionBarOverlayLayout, and 3 or other y1.d_2. The mode and
 * target must match.
 */
public final class ModeAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;

    public ModeAnimatorListener(g0.q0_2 listener, View view) {
        mode = 1;
        target = listener;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (mode) {
            case 1:
                ((g0.q0_2) target).b();
                return;
            case 2:
                // Cancel and end clear the same two fields, so either outcome leaves the layout in
                // one state.
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.I = null;
                actionBarOverlayLayout.v = false;
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                RatingActivity ratingActivity = (RatingActivity) ((MultiTypeHolder) target).target;
                // The image is hidden only if no new load began during the fade. Otherwise the
                // freshly shown spinner would vanish.
                if (!ratingActivity.noEmptyState)
                    ratingActivity.progressImage.setVisibility(8);
                return;
            case 1:
                ((g0.q0_2) target).a();
                return;
            case 2:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.I = null;
                actionBarOverlayLayout.v = false;
                return;
            // At the end the tint list is applied. At the start, mode 3 applies only the color for
            // the current state.
            default:
                y1.d_2 drawable = (y1.d_2) target;
                // Iterates over a copy of q, so changes to q during the loop do not affect it.
                ArrayList list = new ArrayList<>(drawable.q);
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ColorStateList colorStateList = ((d5.a_2) list.get(i)).b.A;
                    if (colorStateList != null) {
                        drawable.setTintList(colorStateList);
                    }
                }
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (mode) {
            case 1:
                ((g0.q0_2) target).f();
                return;
            case 3:
                y1.d_2 drawable = (y1.d_2) target;
                ArrayList list = new ArrayList<>(drawable.q);
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    d5.c_2 callback = ((d5.a_2) list.get(i)).b;
                    ColorStateList colorStateList = callback.A;
                    if (colorStateList != null) {
                        drawable.setTint(colorStateList.getColorForState(callback.E, colorStateList.getDefaultColor()));
                    }
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    public ModeAnimatorListener(int i, Object obj) {
        mode = i;
        target = obj;
    }
}
