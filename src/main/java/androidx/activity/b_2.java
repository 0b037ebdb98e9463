/*
 * Runnable that picks one fixed action by actionId and applies it to target, which it casts to the
 * type that action expects. Ids 0, 1, 14, 15 and 16 each have their own case. Every other id falls
 * to the default, which counts down a CountDownLatch. The caller must pair each id with a target
 * of the matching type, or run throws ClassCastException.
 */
package androidx.activity;

import androidx.appcompat.widget.Toolbar;

import app.appcore.HangupTimer;

import com.brireza.activities.PhotosEditActivity;
import com.brireza.webrtc.WebRTCCallActivity;
import com.turkiye.turkiye.R;
import app.dialogs.BaseExitActivity;

import java.util.concurrent.CountDownLatch;

public final class b_2 implements Runnable {
    public final int actionId;
    public final Object target;

    public b_2(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        switch (i) {
            case 0:
                ((ComponentActivity) this.target).invalidateMenu();
                break;
            case 1:
                {
                    Toolbar toolbar = (Toolbar) this.target;
                    toolbar.collapseActionView();
                    break;
                }
            case 14:
                ((BaseExitActivity) this.target).backPressedOnce = false;
                break;
            case 15:
                {
                    PhotosEditActivity photosEditActivity = (PhotosEditActivity) this.target;
                    // Selects the last adapter item; with an empty adapter this passes -1.
                    photosEditActivity.listView.setSelection(photosEditActivity.snapAdapter.getCount() - 1);
                    break;
                }
            case 16:
                {
                    WebRTCCallActivity webRTCCallActivity = (WebRTCCallActivity) this.target;
                    webRTCCallActivity.ringtonePlayer.play(R.raw.hangup, false);
                    // The hangup sound is started first, then a HangupTimer for this activity.
                    new HangupTimer(webRTCCallActivity).start();
                    break;
                }
            default:
                ((CountDownLatch) this.target).countDown();
                break;
        }
    }
}
