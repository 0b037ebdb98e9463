/*
 * Base for tasks carrying a set of ad ids, a JSON payload and the time their visibility check
 * began.
 */
package ads.viewability;

import java.util.HashSet;

import org.json.JSONObject;

import state.PayloadState;

public abstract class VisibilityTask extends TrackingTask {
    public final HashSet<String> adIds;
    public final JSONObject payload;
    public final long viewTime;

    public VisibilityTask(PayloadState payloadState, HashSet hashSet, JSONObject jSONObject, long visibilityCheckStartedAt) {
        super(payloadState);
        // Copied, so later changes to the caller's set do not alter which sessions this task
        // updates.
        this.adIds = new HashSet<>(hashSet);
        this.payload = jSONObject;
        // Compared against each publisher's lastUpdateTime to drop stale results.
        this.viewTime = visibilityCheckStartedAt;
    }
}
