package app.appcore;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Base SdpObserver for the call's descriptions. kind tells the step it watches in the log. A set
 * or create that succeeds needs nothing more here; failures are logged.
 */
public class SessionDescriptionObserver implements SdpObserver {
    public final int kind;

    public SessionDescriptionObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        androidx.activity.Reports.breadcrumb("sdp " + kind + " created: " + sessionDescription.type.canonicalForm());
    }

    @Override
    public void onSetSuccess() {
        androidx.activity.Reports.breadcrumb("sdp " + kind + " set");
    }

    @Override
    public void onCreateFailure(String error) {
        androidx.activity.Reports.breadcrumb("sdp " + kind + " create failed: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        androidx.activity.Reports.breadcrumb("sdp " + kind + " set failed: " + error);
    }
}
