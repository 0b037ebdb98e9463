package com.brireza.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;

/**
 * Call sounds for the Sinch call screens: the ringtone while a call comes in, the progress tone while
 * an outgoing call rings.
 */
public class AudioPlayer {

    private final Context context;
    private Ringtone ringtone;
    private ToneGenerator progressTone;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void playRingtone() {
        stopRingtone();
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void stopRingtone() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    public void playProgressTone() {
        stopProgressTone();
        try {
            progressTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2);
            progressTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        } catch (RuntimeException e) {
            progressTone = null;
        }
    }

    public void stopProgressTone() {
        if (progressTone != null) {
            progressTone.stopTone();
            progressTone.release();
            progressTone = null;
        }
    }
}
