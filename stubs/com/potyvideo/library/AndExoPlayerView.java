// Stands for AndExoPlayerView: a FrameLayout holding an exoplayer-ui StyledPlayerView on a real
// ExoPlayer (field v); C = the play-when-ready flag; the listener (fg.a_2) hears the end of playback
// and errors.
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class AndExoPlayerView extends FrameLayout {
    public final ExoPlayer v;
    public boolean C;
    private final StyledPlayerView playerView;
    private fg.a_2 listener;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        v = new ExoPlayer.Builder(context).build();
        playerView = new StyledPlayerView(context);
        playerView.setPlayer(v);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        v.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED && listener != null) {
                    listener.onExoPlayerFinished();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if (listener != null) {
                    listener.onExoPlayerError(error.getMessage());
                }
            }
        });
    }

    public StyledPlayerView getPlayerView() {
        return playerView;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        C = playWhenReady;
        v.setPlayWhenReady(playWhenReady);
    }

    public void setAndExoPlayerListener(fg.a_2 listener) {
        this.listener = listener;
    }
}
