/*
 * Refreshes one of three animated views whenever the observed content changes. The constructor
 * stores a view and a kind code, the Handler given to the superclass decides which thread onChange
 * runs on, and onChange casts the stored view back to the type its kind implies before acting on
 * it.
 */
package app.history;

import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import com.melratia.trojanscanner.commerce.ProMeteorView;
import com.melratia.trojanscanner.view.WaveView;
import com.melratia.trojanscanner.view.tpv.TripleProgressViewBase;

/**
 * The kind decides what each change does. 0 restarts the WaveView
 * animation, 1 restarts the progress view, and any other kind rescales the meteor view.
 */
public final class ChangeObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    @Override
    public final void onChange(boolean selfChange) {
        // The view passed at construction must match the kind, or the cast below throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                WaveView waveView = (WaveView)this.target;
                int[] waveAlphas = WaveView.waveAlphas;
                waveView.updateAnimationState();
                Runnable animationRunnable = waveView.detachRunnable;
                // Removing before posting leaves at most one pending copy of the runnable, so a
                // burst of changes schedules one frame, not many.
                waveView.removeCallbacks(animationRunnable);
                waveView.postOnAnimation(animationRunnable);
                return;
            case 1:
                TripleProgressViewBase progressView = (TripleProgressViewBase)this.target;
                Typeface typeface = TripleProgressViewBase.monoTypeface;
                progressView.updateAnimation();
                progressView.removeCallbacks(progressView.refreshRunnable);
                progressView.postOnAnimation(progressView.refreshRunnable);
                return;
        }

        ProMeteorView meteorView = (ProMeteorView)this.target;
        meteorView.updateAnimatorScale();
    }

    public ChangeObserver(View view, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = view;
    }
}
