/*
 * Hides the rating screen's progress image when its fade-out ends, unless a new loading state has
 * claimed the image in the meantime.
 */
package com.melratia.trojanscanner.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import cache.MultiTypeHolder;

/**
 * Listener of the rating screen's progress image fade: mode 0 with a MultiTypeHolder around
 * RatingActivity.
 */
public final class ModeAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                RatingActivity ratingActivity = (RatingActivity) ((MultiTypeHolder) target).thing;
                // noEmptyState is set to true when a new load starts its spinner, so a late fade
                // end does not hide that spinner; 8 is View.GONE.
                if (!ratingActivity.noEmptyState)
                    ratingActivity.progressImage.setVisibility(8);
                return;
            default:
                // AnimatorListenerAdapter's own methods are empty, so other modes do nothing.
                super.onAnimationEnd(animator);
                return;
        }
    }

    public ModeAnimatorListener(int i, Object obj) {
        mode = i;
        target = obj;
    }
}
