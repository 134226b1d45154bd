package app.history;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.handler.HandlerFactory;
import app.task.DelayedAction;

import com.melratia.trojanscanner.view.WaveView;

import java.util.Random;

/**
 * Kind 0 forwards each frame to the WaveView. Kind 1 schedules the delayed action for its context.
 */
public final class FrameTicker implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    public FrameTicker(ProfileInstallerInitializer initializer, Context context) {
        this.kind = 1;
        this.target = context;
    }

    @Override
    public final void doFrame(long frameTime) {
        switch (this.kind) {
            case 0:
                WaveView.doFrame((WaveView)this.target, frameTime);
                return;
        }

        // after the first frame, run the delayed action on the main thread 5 to 6 seconds later
        Context context = (Context)this.target;
        // Both branches post to the main looper; API level 28 selects which factory builds the
        // handler.
        Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerFactory.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
        Random random = new Random();
        // Math.max(1000, 1) is always 1000, so nextInt yields 0..999 and the delay is 5000..5999
        // ms.
        int nextInt = random.nextInt(Math.max(1000, 1));
        handler.postDelayed(new DelayedAction(context, 1), (long)nextInt + 5000L);
    }

    public FrameTicker(WaveView waveView) {
        this.kind = 0;
        this.target = waveView;
    }
}
