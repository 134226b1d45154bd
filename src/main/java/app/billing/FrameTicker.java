/*
 * Drives ProMeteorView redraws at about 30 frames per second from Choreographer callbacks. Each
 * frame clears the view's scheduled flag and stops the animation once it can no longer run.
 * Otherwise it redraws at most once per 33,333,333 ns step and requests the next callback.
 */
package app.billing;

import android.view.Choreographer;

import com.melratia.trojanscanner.commerce.ProMeteorView;

public final class FrameTicker implements Choreographer.FrameCallback {
    public final ProMeteorView view;

    public FrameTicker(ProMeteorView view) {
        this.view = view;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        ProMeteorView proMeteorView = view;
        proMeteorView.frameScheduled = false;
        if (!proMeteorView.canAnimate()) {
            proMeteorView.stopAnimation();
            return;
        }
        if (proMeteorView.lastFrameTime == 0L) {
            proMeteorView.lastFrameTime = frameTimeNanos;
        }
        long nanos = proMeteorView.lastFrameTime;
        // Advance to the next ~30 fps frame boundary
        if (frameTimeNanos >= nanos) {
            // lastFrameTime becomes the next step boundary after frameTimeNanos. For example, from
            // 1,000,000,000 at frame 1,050,000,000, the gap holds one whole step, so it moves two
            // steps to 1,066,666,666. Frames before that boundary only reschedule.
            proMeteorView.lastFrameTime = nanos + (((frameTimeNanos - nanos) / 33_333_333L) + 1) * 33_333_333L;
            proMeteorView.invalidate();
        }
        proMeteorView.scheduleFrame();
    }
}
