package app.sound;

import android.media.MediaPlayer;
import android.os.SystemClock;


/**
 * Runs on the sound thread to play one raw resource: it releases any current player, then creates,
 * wires and starts a new one. It gives up when sound is off or more than one second has passed
 * since the request.
 */
public final class PlayTask implements Runnable {
    public final SoundPlayer sound;
    public final long startTime;
    public final int resId;

    @SuppressWarnings("WeakerAccess")
    public PlayTask(SoundPlayer sound, long startTime, int resId) {
        this.sound = sound;
        this.startTime = startTime;
        this.resId = resId;
    }

    @Override
    public final void run() {
        int resourceId = this.resId;
        SoundPlayer sound = this.sound;
        sound.releasePlayer();

        if (!sound.cache.isSoundEnabled()) return;
        // Example: a task requested at 5,000 ms uptime that only runs at 6,200 ms is dropped, so a
        // backlog never plays sounds late.
        if (SystemClock.uptimeMillis() - startTime > 1_000) return;

        try {
            MediaPlayer player = sound.mediaPlayer =
                    MediaPlayer.create(sound.appContext, resourceId);

            if (player == null) return;

            player.setOnCompletionListener(new CompletionListener(sound));
            player.setOnErrorListener(new ErrorListener(sound));

            // Both checks repeat after create, since creating the player takes time; on abort the
            // new player is released so it does not stay current.
            if (!sound.cache.isSoundEnabled()) { sound.releasePlayer(); return; }
            if (SystemClock.uptimeMillis() - startTime > 1_000) { sound.releasePlayer(); return; }

            player.start();
        }
        catch (RuntimeException ignored) {
            sound.releasePlayer();
            timber.log.Timber.w("Sound effect unavailable: %s", ignored.getClass().getSimpleName());
        }
    }
}
