package u1;

import android.content.Intent;

import app.appcore.WebRtcCallManager;

import com.brireza.webrtc.WebRTCCallActivity;

import java.util.HashMap;

/**
 * Runnable by kind. 9: a peer's offer has been set on the application's peer, so the incoming call
 * screen opens with the caller named in the SDP record (from, name, photo, video).
 */
public final class f implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public f(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                WebRtcCallManager manager = (WebRtcCallManager) this.target;
                HashMap map = (HashMap) this.arg;
                Intent intent = new Intent(manager, WebRTCCallActivity.class);
                intent.putExtra("isIncoming", true);
                intent.putExtra("video", (String) map.get("video"));
                intent.putExtra("userID", (String) map.get("from"));
                intent.putExtra("userName", (String) map.get("name"));
                intent.putExtra("userPhoto", (String) map.get("photo"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                manager.startActivity(intent);
                break;
        }
    }
}
