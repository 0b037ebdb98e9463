/*
 * Visibility task that reports its ads as not visible. It sends the payload string to each
 * matching session's view through the web bridge. It then hands control back to the serial
 * executor.
 */
package ads.viewability;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

import publisher.AdStatePublisher;

import session.AdSession;

import shared.AdSessionRegistry;
import shared.WebViewBridge;

import state.PayloadState;

public final class HideViewTask extends VisibilityTask {
    public HideViewTask(PayloadState payloadState, HashSet hashSet, JSONObject jSONObject, long visibilityCheckStartedAt) {
        super(payloadState, hashSet, jSONObject, visibilityCheckStartedAt);
    }

    @Override // android.os.AsyncTask
    public final String doInBackground(Object[] params) {
        // Always returns the payload string, without checking it against the last one sent.
        return this.payload.toString();
    }

    @Override // ads.viewability.TrackingTask, android.os.AsyncTask
    public final void onPostExecute(String result) {
        // The registry may not exist yet; the task still chains to the next one.
        AdSessionRegistry registry = AdSessionRegistry.instance;
        if (registry != null) {
            for (AdSession adSession : Collections.unmodifiableCollection(registry.sessions)) {
                if (this.adIds.contains(adSession.id)) {
                    AdStatePublisher statePublisher = adSession.publisher;
                    // Skips sessions updated after this visibility check started, so stale results
                    // do not override newer state.
                    if (this.viewTime >= statePublisher.lastUpdateTime) {
                        AdStatePublisher.AdState currentState = statePublisher.state;
                        AdStatePublisher.AdState notVisible = AdStatePublisher.AdState.AD_STATE_NOTVISIBLE;
                        // Only acts on a change, so an ad already marked not visible gets no
                        // repeated bridge call.
                        if (currentState != notVisible) {
                            statePublisher.state = notVisible;
                            WebViewBridge.instance.callMethod(statePublisher.getView(), "setNativeViewHierarchy", result);
                        }
                    }
                }
            }
        }
        // Runs after the loop so the next queued task starts even when nothing was published.
        super.onPostExecute(result);
    }
}
