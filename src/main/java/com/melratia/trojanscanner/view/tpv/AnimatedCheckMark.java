/*
 * Draws a check mark stroke that can grow along its path from start to end. updatePath builds the
 * path from the current size and marks the view ready only when both sides are non-zero; setPhase
 * copies a leading part of that path into animatedPath; startAnimation drives setPhase from 1 to 0
 * over 700 ms. Nothing is drawn unless checked and ready.
 */
package com.melratia.trojanscanner.view.tpv;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melratia.trojanscanner.R;

public class AnimatedCheckMark extends View {

    public final Path check_path = new Path();
    public final Path animatedPath = new Path();
    public final Paint paint;
    public final float block_length;
    public ObjectAnimator animator;
    /**
     * Share of the path drawn, from 0 to 1; at 1 onDraw uses the full check_path instead of the
     * trimmed copy.
     */
    public float trimFraction = 1f;
    public boolean checked;
    public final PathMeasure pathMeasure = new PathMeasure();
    public float pathLength;
    public boolean ready;

    public AnimatedCheckMark(Context context) {
        this(context, null);
    }

    public AnimatedCheckMark(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedCheckMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getColor(R.color.triple_progress_view_averageProgressBackground));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(2.0f);

        block_length = getResources().getDimension(R.dimen.tpv_check_mark_block_length);
    }

    public final void startAnimation() {
        if (!ready) return;

        if (animator != null) {
            animator.cancel();
        }

        setPhase(1);

        if (animator == null) {
            // ObjectAnimator finds setPhase by reflection from the property name phase, so that
            // method must keep its name and stay public. The animator is built once and reused.
            animator = ObjectAnimator.ofFloat(this, "phase", 1, 0);
            animator.setDuration(700);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
    }

    public void setPhase(float value) {
        // NaN is treated as 0, which shows the full mark; other values are clamped to 0..1 and
        // inverted, so phase 1 draws nothing and phase 0 everything.
        if (Float.isNaN(value)) value = 0;
        value = Math.max(0, Math.min(1, value));

        trimFraction = 1 - value;

        animatedPath.rewind();

        float length = pathLength * trimFraction;
        if (length > 0) {
            pathMeasure.getSegment(0, length, animatedPath, true);
        }

        invalidate();
    }

    public final void updatePath() {
        ready = getWidth() > 0 && getHeight() > 0;
        if (!ready)
            return;

        // The unit is the smaller of an eighth of the shorter side and the dimension resource, and
        // path coordinates are in units of 35; a 280 by 280 view with a larger resource gives
        // scale 1, a 6.4 px stroke and a mark 84 px wide.
        float block_length_limit = Math.min(getWidth(), getHeight()) / 8f;
        block_length_limit = Math.min(block_length_limit, this.block_length);

        final float scale = block_length_limit / 35f;

        final float cX = getWidth() / 2f;
        // Uses the shorter side, so in a view taller than wide the mark centres in the top square
        // rather than the middle.
        final float cY = Math.min(getWidth(), getHeight()) / 2f;

        paint.setStrokeWidth(6.4f * scale);

        final Path path = check_path;
        path.rewind();
        path.moveTo(cX - 42 * scale, cY - 3 * scale);
        path.lineTo(cX - 15 * scale, cY + 25 * scale);
        path.lineTo(cX + 42 * scale, cY - 32 * scale);

        final PathMeasure pm = pathMeasure;
        pm.setPath(check_path, false);

        pathLength = pm.getLength();

        final Path animatedPath = this.animatedPath;
        animatedPath.rewind();
        final float length = pathLength * trimFraction;
        if (length > 0) {
            pm.getSegment(0, pathLength * trimFraction, animatedPath, true);
        }
    }


    @Override
    public final void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling can stop mid-stroke, so a checked mark is completed before detaching.
        if (checked) {
            setPhase(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!checked || !ready)
            return;

        canvas.drawPath(trimFraction >= 1 ? check_path : animatedPath, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boolean wasReady = ready;

        if (animator != null) {
            animator.cancel();
        }

        updatePath();
        if (checked && ready) {
            // A view that just became ready plays the animation from scratch; a resize of an
            // already ready view jumps straight to the full mark.
            if (!wasReady) {
                startAnimation();
            } else {
                setPhase(0);
            }
        }
    }
}
