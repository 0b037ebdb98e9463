/*
 * Visibility task that publishes a changed payload and marks its ads visible. The background step
 * stores the payload on the shared PayloadState and returns it only if it differs from the
 * previous one. The UI step then sends it to each matching session's view through the web bridge.
 */
package ads.viewability;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

import publisher.AdStatePublisher;

import session.AdSession;

import shared.AdSessionRegistry;
import shared.WebViewBridge;

import state.PayloadState;

import util.JsonUtils;

public final class ShowViewTask extends VisibilityTask {
    public ShowViewTask(PayloadState payloadState, HashSet hashSet, JSONObject jSONObject, long visibilityCheckStartedAt) {
        super(payloadState, hashSet, jSONObject, visibilityCheckStartedAt);
    }

    // Returns null when the payload equals the last one sent, so nothing is published.
    @Override // android.os.AsyncTask
    public final String doInBackground(Object[] params) {
        PayloadState payloadState = (PayloadState) owner;
        JSONObject jSONObject = this.payload;
        String str = null;
        if (!JsonUtils.isEqual(jSONObject, payloadState.lastPayload)) {
            ((PayloadState) owner).lastPayload = jSONObject;
            str = jSONObject.toString();
        }
        return str;
    }

    @Override // ads.viewability.TrackingTask, android.os.AsyncTask
    public final void onPostExecute(String result) {
        // A null or empty result means the payload was unchanged; the task still chains to the
        // next one.
        if (!TextUtils.isEmpty(result)) {
            AdSessionRegistry registry = AdSessionRegistry.instance;
            if (registry != null) {
                for (AdSession adSession : Collections.unmodifiableCollection(registry.sessions)) {
                    if (this.adIds.contains(adSession.id)) {
                        AdStatePublisher statePublisher = adSession.publisher;
                        // Sessions updated after this check started are left alone, so an older
                        // result cannot overwrite newer state.
                        if (this.viewTime >= statePublisher.lastUpdateTime) {
                            // Set without checking the current state, so a visible ad is re-sent
                            // the new payload each time it changes.
                            statePublisher.state = AdStatePublisher.AdState.AD_STATE_VISIBLE;
                            WebViewBridge.instance.callMethod(statePublisher.getView(), "setNativeViewHierarchy", result);
                        }
                    }
                }
            }
        }
        // Called last so the serial executor moves on regardless of what was published.
        super.onPostExecute(result);
    }
}
