package app.sound;

import android.media.MediaPlayer;

/**
 * Releases the SoundPlayer's player when playback ends, but only while that player is still
 * current, so a stale callback cannot release a newer player.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final SoundPlayer player;

    public CompletionListener(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (player.mediaPlayer == mediaPlayer)
            player.releasePlayer();
    }
}
