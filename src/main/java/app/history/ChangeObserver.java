package app.history;

import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.d0_2;

import app.widget.CursorSource;

import com.melratia.trojanscanner.commerce.ProMeteorView;
import com.melratia.trojanscanner.view.WaveView;
import com.melratia.trojanscanner.view.tpv.TripleProgressViewBase;

/**
 * The kind decides what each change does. Kind 2 requeries a CursorSource, 0 restarts the WaveView
 * animation, 1 restarts the progress view, and any other kind rescales the meteor view.
 */
public final class ChangeObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    public ChangeObserver(CursorSource source) {
        // The no-argument Handler binds to the constructing thread's Looper and throws if that
        // thread has none.
        super(new Handler());
        this.kind = 2;
        this.target = source;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Only kind 2 also receives its own notifications.
        switch (this.kind) {
            case 2:
                return true;
        }

        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.kind) {
            case 2:
                CursorSource cursorSource = (CursorSource)this.target;
                // The requery runs only when it is enabled and the cursor is still open. Its
                // result becomes activeCursor.
                if (cursorSource.requeryEnabled) {
                    Cursor cursor = cursorSource.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        cursorSource.activeCursor = cursorSource.cursor.requery();
                    }
                }
                return;
            case 0:
                WaveView waveView = (WaveView)this.target;
                int[] waveAlphas = WaveView.waveAlphas;
                waveView.updateAnimationState();
                d0_2 animationRunnable = waveView.animationRunnable;
                // Removing the runnable before posting keeps at most one pending, however many
                // changes arrive.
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

        // Any kind outside 0..2 treats the target as a ProMeteorView.
        ProMeteorView meteorView = (ProMeteorView)this.target;
        int defaultValue = ProMeteorView.DEFAULT_VALUE;
        meteorView.updateAnimatorScale();
    }

    /**
     * The kind passed here must match the view type, or the cast in onChange throws
     * ClassCastException.
     */
    public ChangeObserver(View view, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = view;
    }
}
