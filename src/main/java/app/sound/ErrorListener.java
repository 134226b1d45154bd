package app.sound;

import android.media.MediaPlayer;

/**
 * Releases the SoundPlayer's player on a playback error while it is still current, and returns
 * true to mark the error handled, so MediaPlayer does not go on to call the completion listener.
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final SoundPlayer player;

    public ErrorListener(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (player.mediaPlayer == mediaPlayer)
            player.releasePlayer();

        return true;
    }
}
