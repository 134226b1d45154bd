/*
 * Draws four translucent white sine waves, each filled down to the bottom edge, and scrolls them
 * sideways at different speeds. onSizeChanged builds the paths, doFrame advances the per-wave
 * phases that onDraw applies as horizontal shifts, and scheduleFrame posts frameCallback to the
 * Choreographer to keep the loop going. updateAnimationState starts or stops the loop and is
 * re-run on attach, size, visibility and focus changes. The running and frameScheduled flags
 * prevent a second start and a second pending frame.
 */
package com.melratia.trojanscanner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;


import com.melratia.trojanscanner.R;

import app.history.FrameTicker;
import app.history.ChangeObserver;

public class WaveView extends View {
    /**
     * Per-wave tables indexed 0 to 3. They hold the amplitude in px (a negative value flips the
     * wave), the paint alpha, and the speed in radians per second (a negative value scrolls the
     * other way).
     */
    public static final int[] waveOffsets = {40, 27, -25, 20};
    public static final int[] waveAlphas = {50, 100, 150, 200};
    public static final float[] waveSpeeds = {0.9f, 3.0f, -1.5f, 2.1f};
    public final Paint[] wavePaints = {new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG)};
    public final Path[] wavePaths = {new Path(), new Path(), new Path(), new Path()};
    public final float[] wavePhases = new float[4];
    public final FrameTicker frameCallback = new FrameTicker(this);
    public final Runnable detachRunnable = this::updateAnimationState;
    public Choreographer choreographer;
    public ChangeObserver settingsObserver;
    public boolean running;
    public boolean frameScheduled;
    public long frameStartNanos;
    public long nextFrameNanos;
    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = context.getColor(R.color.white);
        for (int i = 0; i < wavePaints.length; i++) {
            wavePaints[i].setColor(color);
            wavePaints[i].setAlpha(waveAlphas[i]);
            wavePaints[i].setStrokeWidth(2f);
        }
    }

    public final boolean canAnimate() {
        return isAttachedToWindow() && isShown() && getWindowVisibility() == VISIBLE && hasWindowFocus() && getWidth() > 0 && getHeight() > 0;
    }

    public final void scheduleFrame() {
        if (!running || frameScheduled) {
            return;
        }
        // Posts about 1 ms before the next deadline. A deadline 20 ms ahead gives a 19 ms delay; a
        // deadline that has passed or is unset (0) gives no delay.
        long delayMs = Math.max(0L, (nextFrameNanos - System.nanoTime()) / 1_000_000L - 1L);
        frameScheduled = true;
        choreographer.postFrameCallbackDelayed(frameCallback, delayMs);
    }

    // Advances the wave phases on a fixed ~30 fps step, skipping frames that were missed.
    public static void doFrame(WaveView view, long frameTimeNanos) {
        view.frameScheduled = false;
        if (!view.running || !view.canAnimate() || (Build.VERSION.SDK_INT >= 26 && !ValueAnimator.areAnimatorsEnabled())) {
            view.stopAnimation();
            return;
        }
        // The first frame only records the start time and sets the first deadline one 30 fps
        // period away.
        if (view.frameStartNanos == 0L) {
            view.frameStartNanos = frameTimeNanos;
            view.nextFrameNanos = frameTimeNanos + 33_333_333L;
        } else {
            // A 1 ms tolerance lets a frame that arrives just before the deadline count as on
            // time.
            long nowWithEpsilon = frameTimeNanos + 1_000_000L;
            if (nowWithEpsilon >= view.nextFrameNanos) {
                double seconds = (frameTimeNanos - view.frameStartNanos) / 1_000_000_000.0;
                for (int i = 0; i < view.wavePhases.length; i++) {
                    // Speed times elapsed seconds is converted from radians to degrees, added to
                    // the phase, and wrapped into 0 to 360 even when negative. For example, a
                    // speed of -1.5 over 1/30 s gives about -2.86°, which wraps to about 357.14.
                    double degrees = waveSpeeds[i] * seconds / 0.017453292519943295D + view.wavePhases[i];
                    view.wavePhases[i] = (float) ((degrees % 360.0D + 360.0D) % 360.0D);
                }
                view.frameStartNanos = frameTimeNanos;
                // Missed periods are skipped rather than replayed. For example, 70 ms past the
                // deadline counts as 2 skipped frames, so the deadline moves forward three
                // periods, or 100 ms.
                long skippedFrames = Math.max(0L, (nowWithEpsilon - view.nextFrameNanos) / 33_333_333L);
                view.nextFrameNanos += 33_333_333L * (skippedFrames + 1L);
                view.invalidate();
            }
        }
        view.scheduleFrame();
    }

    public final void stopAnimation() {
        running = false;
        if (frameScheduled && choreographer != null) {
            choreographer.removeFrameCallback(frameCallback);
        }
        frameScheduled = false;
        // Zeroing the timing makes the next start re-seed it in doFrame.
        frameStartNanos = 0L;
        nextFrameNanos = 0L;
    }

    public final void updateAnimationState() {
        // frameCallback can be null only if this runs from inside the superclass constructor,
        // before the field initializers.
        if (frameCallback == null) {
            return;
        }

        // Also stops when the system animator duration scale is 0 or, on API 26 and later, when
        // animators are disabled.
        if (!canAnimate()
                || Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
                || Build.VERSION.SDK_INT >= 26 && !ValueAnimator.areAnimatorsEnabled()) {
            stopAnimation();
            return;
        }
        if (!running) {
            // The Choreographer is fetched lazily for the calling thread, and the timing is reset
            // so the first frame re-seeds it.
            if (choreographer == null) {
                choreographer = Choreographer.getInstance();
            }
            running = true;
            frameStartNanos = 0L;
            nextFrameNanos = 0L;
            scheduleFrame();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observes the global animator duration scale setting, with notifications delivered on the
        // main looper.
        settingsObserver = new ChangeObserver(this, new Handler(Looper.getMainLooper()), 0);
        getContext().getContentResolver()
                .registerContentObserver(
                        Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE),
                        false,
                        settingsObserver
                );
        updateAnimationState();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Ends the frame loop and unregisters the observer before detaching, so neither outlives
        // the window.
        stopAnimation();
        removeCallbacks(detachRunnable);
        if (settingsObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses integer math: a height of 300 gives a midline at 200, and a width of 1080 gives an
        // end of 1440.
        int baseY = getHeight() / 3 * 2;
        int end = (getWidth() + 369) / 10 * 10;
        for (int i = 0; i < wavePaths.length; i++) {
            Path wavePath = wavePaths[i];
            wavePath.rewind();
            if (getWidth() > 0 && getHeight() > 0) {
                // Sine wave sampled every 10 px, starting one period left of the view so it can scroll.
                wavePath.moveTo(-360f, getHeight());
                for (int x = -360; x <= end; x += 10) {
                    wavePath.lineTo(x, waveOffsets[i] * (float) Math.sin((x + 10) * 0.017453292519943295D) + baseY);
                }
                wavePath.lineTo(end, getHeight());
                wavePath.close();
            }
        }
        updateAnimationState();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int save = canvas.save();
        // Clips to the view's bounds because each shifted path extends past the view on both
        // sides.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < wavePaths.length; i++) {
            int waveSave = canvas.save();
            // Each wave is shifted left by its own phase and drawn in order, so later waves with
            // higher alpha land on top.
            canvas.translate(-wavePhases[i], 0f);
            canvas.drawPath(wavePaths[i], wavePaints[i]);
            canvas.restoreToCount(waveSave);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimationState();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimationState();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateAnimationState();
    }
}
