package u1;

import android.content.Intent;

import app.appcore.WebRtcCallManager;

import com.brireza.webrtc.WebRTCCallActivity;

import java.util.HashMap;

/**
 * Runnable: a picks the action, b and c are the values it needs.
 */
public final class f implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public f(int action, Object arg1, Object arg2) {
        this.a = action;
        this.b = arg1;
        this.c = arg2;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 9:
                {
                    // An offer reached the application with no call screen open: its description
                    // is set on the shared peer, so the incoming call screen opens for the caller
                    // named in the signal (the fields sendSdp writes).
                    WebRtcCallManager manager = (WebRtcCallManager) this.b;
                    if (manager.callActivity != null && manager.callActivity.get() != null) {
                        break;
                    }
                    HashMap map = (HashMap) this.c;
                    Intent intent = new Intent(manager, WebRTCCallActivity.class);
                    intent.putExtra("isIncoming", true);
                    intent.putExtra("video", String.valueOf(map.get("video")));
                    intent.putExtra("userID", (String) map.get("from"));
                    intent.putExtra("userName", (String) map.get("name"));
                    intent.putExtra("userPhoto", (String) map.get("photo"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    manager.startActivity(intent);
                    break;
                }
        }
    }
}
