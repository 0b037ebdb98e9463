package audio;

import android.media.MediaPlayer;

/**
 * Starts a voice message once its player has loaded the file.
 */
public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlayer player;

    public AudioPreparedListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
