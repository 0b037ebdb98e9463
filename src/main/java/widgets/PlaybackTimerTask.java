package widgets;

import com.brireza.CustomViews.AudioPlayerView;

/**
 * Ticks once a second while a voice message plays: counts the remaining time down on the row and
 * shows it stopped when the message ends.
 */
public final class PlaybackTimerTask extends java.util.TimerTask {
    public final AudioPlayerView playerView;

    public PlaybackTimerTask(AudioPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final void run() {
        playerView.post(new Runnable() {
            @Override
            public final void run() {
                if (playerView.elapsed >= playerView.duration) {
                    playerView.release();
                } else {
                    playerView.showPlaying(playerView.elapsed + 1);
                }
            }
        });
    }
}
