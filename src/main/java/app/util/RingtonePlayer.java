/*
 * Plays a raw audio resource on the ring stream, replacing any sound already playing; one instance
 * keeps at most one MediaPlayer in its field.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public final class RingtonePlayer {
    public MediaPlayer mediaPlayer;
    public Context context;

    public RingtonePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void play(int resId, boolean loop) {
        AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
        // The previous player is stopped and released first, so a second play call cuts off the
        // first sound even when the new one is skipped.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (!AppUtils.isAppInBackground(this.context)) {
            // Ringer mode 2 is RINGER_MODE_NORMAL. In silent or vibrate mode, as when the app is
            // in the background, nothing plays.
            if (audioManager.getRingerMode() == 2) {
                MediaPlayer mediaPlayer2 = new MediaPlayer();
                this.mediaPlayer = mediaPlayer2;
                mediaPlayer2.setAudioStreamType(2);
                try {
                    // The resource id becomes an android.resource URI under this package; prepare
                    // runs synchronously.
                    this.mediaPlayer.setDataSource(this.context, Uri.parse("android.resource://" + this.context.getPackageName() + "/" + resId));
                    this.mediaPlayer.prepare();
                } catch (IOException unused) {
                    Log.e("b", "Could not setup media player for ringtone");
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                    return;
                }
                if (loop) {
                    this.mediaPlayer.setLooping(true);
                }
                this.mediaPlayer.start();
            }
        }
    }
}
