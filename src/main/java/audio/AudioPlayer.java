package audio;

import android.media.MediaPlayer;

/**
 * Playback state of the chat screen: the player of the voice message being played and its file.
 */
public final class AudioPlayer {
    public MediaPlayer mediaPlayer;
    public String dataSource;
}
