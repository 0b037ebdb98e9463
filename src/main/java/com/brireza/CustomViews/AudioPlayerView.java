/*
 * A voice-message player row for chat, with a start button and a stop button that share one click
 * listener to toggle playback, and a label that counts down the remaining time. Starting playback
 * goes through the hosting MessageDetailsActivity, which owns a single AudioPlayer. The view first
 * asks the activity to release whatever player was active, registers itself as the active one,
 * then prepares a fresh MediaPlayer asynchronously. A timer task runs once per second while
 * playing. showStopped cancels that timer, and release also frees the MediaPlayer.
 */
package com.brireza.CustomViews;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import audio.AudioPlayer;
import audio.AudioPreparedListener;
import app.ui.ChatEventListener;
import widgets.PlaybackTimerTask;
import app.util.AppUtils;

import com.brireza.activities.MessageDetailsActivity;
import com.turkiye.turkiye.R;

import java.io.IOException;
import java.util.Timer;

public class AudioPlayerView extends RelativeLayout {

    /**
     * True between showPlaying and showStopped. The click listener reads it to decide whether a
     * click stops or starts playback.
     */
    public boolean playing = false;
    public String fileName;
    /**
     * Non-null only while a progress task is scheduled. showStopped cancels it and clears it, so
     * the next start can schedule a new one.
     */
    public Timer playbackTimer;

    /**
     * Shown in full when stopped. While playing, the label shows duration minus the position, in
     * the same unit as elapsed.
     */
    public int duration;
    public int elapsed;

    public TextView currentTimeView;

    public ImageView startButton;
    public ImageView stopButton;

    public ChatEventListener playInterface;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Subclasses choose the layout through getLayout, which runs here inside the super
        // constructor, so an override must not rely on its own fields.
        View v = inflate(context, getLayout(), this);
        startButton = v.findViewById(R.id.start_button);
        stopButton = v.findViewById(R.id.stop_button);
        currentTimeView = v.findViewById(R.id.current_time);
        PlayButtonListener l = new PlayButtonListener();
        startButton.setOnClickListener(l);
        stopButton.setOnClickListener(l);
    }

    public String getFileName() {
        return fileName;
    }

    public void setAudioPlayInterface(ChatEventListener playInterface) {
        this.playInterface = playInterface;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        currentTimeView.setText(AppUtils.formatDuration(duration));
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getLayout() {
        return R.layout.audio_player_view;
    }

    public final class PlayButtonListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.start_button || v.getId() == R.id.stop_button) {
                if (playing) {
                   release();
                } else {
                    if (playInterface != null) {
                        // playInterface must be the MessageDetailsActivity itself, because the
                        // listener casts it to reach the activity's shared audio player.
                        MessageDetailsActivity activity = (MessageDetailsActivity) playInterface;
                        // Stops the previously active player before this view takes over the
                        // shared AudioPlayer.
                        activity.releaseAudio();
                        activity.activePlayerView = AudioPlayerView.this;
                        if (activity.audioPlayer == null) {
                            activity.audioPlayer = new AudioPlayer();
                        }
                        activity.audioPlayer.dataSource = getFileName();
                        AudioPlayer player = activity.audioPlayer;
                        // A new MediaPlayer is created for each start. release nulls it on stop,
                        // so the next start builds another one.
                        MediaPlayer mediaPlayer = player.mediaPlayer = new MediaPlayer();
                        try {
                            mediaPlayer.setDataSource(player.dataSource);
                            player.mediaPlayer.setOnPreparedListener(new AudioPreparedListener(player));
                            // Preparation is asynchronous, and the AudioPreparedListener is called
                            // with the player once it is ready.
                            player.mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            Log.e("playing audio", "playing audio", e);
                            MediaPlayer current = player.mediaPlayer;
                            if (current != null) {
                                current.release();
                                player.mediaPlayer = null;
                            }
                            return;
                        }
                    }
                    // The UI switches to playing at once, before preparation finishes, and the
                    // countdown restarts from zero.
                    showPlaying(0);
                    elapsed = 0;
                    currentTimeView.setText(AppUtils.formatDuration(duration));
                    // Only one timer is kept per view. The task runs immediately and then every
                    // 1000 ms.
                    if (playbackTimer == null) {
                        playbackTimer = new Timer();
                        playbackTimer.schedule(new PlaybackTimerTask(AudioPlayerView.this), 0, 1000);
                    }
                }
            }
        }
    }

    public final void showPlaying(int pos) {
        playing = true;
        startButton.setVisibility(View.INVISIBLE);
        stopButton.setVisibility(View.VISIBLE);
        this.elapsed = pos;
        currentTimeView.setText(AppUtils.formatDuration(duration - pos));
    }

    public final void showStopped() {
        playing = false;
        currentTimeView.setText(AppUtils.formatDuration(duration));
        startButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.INVISIBLE);
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    /**
     * Resets the UI first, then frees the activity's MediaPlayer and nulls it so the next start
     * creates a new one.
     */
    public final void release() {
        showStopped();
        if (playInterface != null) {
            AudioPlayer player = ((MessageDetailsActivity) playInterface).audioPlayer;
            if (player != null) {
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    player.mediaPlayer = null;
                }
            }
        }
    }
}
