/*
 * Plays short sound effects off the main thread: each play call drops the task that has not run
 * yet and posts a new PlayTask to a background HandlerThread. The task releases the previous
 * player before starting the next. The current MediaPlayer is shared with the listeners, which
 * release it only while it is still current. Each task reads the sound settings when it runs, so a
 * change applies to the next task.
 */
package app.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;

import app.prefs.SoundSettings;

public final class SoundPlayer implements SoundEvents {
    public final Context appContext;
    public final SoundSettings cache;
    public final Handler handler;

    public MediaPlayer mediaPlayer;
    public PlayTask pendingTask;

    public SoundPlayer(Context context) {
        appContext = context.getApplicationContext();
        cache = (SoundSettings) App.getComponent().cacheDependencies.provider.get();

        HandlerThread playerThread = new HandlerThread(
                "ScannerSound", Process.THREAD_PRIORITY_BACKGROUND);
        playerThread.start();

        // All playback runs on this single looper, so tasks and their player changes happen one at
        // a time in posting order.
        this.handler = new Handler(playerThread.getLooper());
    }

    /** Plays sound notification of user button press */
    @Override
    public final void playClick() {
        playResource(R.raw.click);
    }

    /** Plays sound notification of event to report to user */
    @Override
    public final void playNotify() {
        playResource(R.raw.notify);
    }

    /** Plays sound notification of threat detection */
    @Override
    public final void playDetection() {
        playResource(R.raw.detection);
    }

    /**
     * synchronized keeps pendingTask consistent between callers; removeCallbacks only drops a task
     * not yet started, while a running one finishes its own checks.
     */
    public final synchronized void playResource(int resId) {
        PlayTask oldTask = pendingTask;
        if (oldTask != null)
            handler.removeCallbacks(oldTask);

        // fix click time and make task in single call
        long startTime = SystemClock.uptimeMillis();
        pendingTask = new PlayTask(this, startTime, resId);
        handler.post(pendingTask);
    }

    /**
     * Clears the field before releasing, so a second call, such as one from a listener, sees null
     * and returns; a release failure is logged, not thrown.
     */
    public final void releasePlayer() {
        MediaPlayer locMPlayer = mediaPlayer;
        mediaPlayer = null;

        if (locMPlayer == null)
            return;

        try { locMPlayer.release(); }
        catch (RuntimeException ignored) {
            timber.log.Timber.w("Sound effect release failed");
        }
    }
}
