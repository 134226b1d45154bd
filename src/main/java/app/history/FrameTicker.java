/*
 * Forwards each Choreographer frame to WaveView.doFrame with the stored view and the frame time in
 * nanoseconds; kind is always 0 here.
 */
package app.history;

import android.view.Choreographer;

import com.melratia.trojanscanner.view.WaveView;


/**
 * Kind 0 forwards each frame to the WaveView.
 */
public final class FrameTicker implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    @Override
    public final void doFrame(long frameTime) {
        WaveView.doFrame((WaveView)this.target, frameTime);
    }

    public FrameTicker(WaveView waveView) {
        this.kind = 0;
        this.target = waveView;
    }
}
