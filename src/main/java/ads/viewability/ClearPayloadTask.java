/*
 * Background task that clears the last payload stored on its owner, cast to PayloadState, and
 * returns null.
 */
package ads.viewability;

import state.PayloadState;

public final class ClearPayloadTask extends TrackingTask {
    public ClearPayloadTask(TaskOwner taskOwner) {
        super(taskOwner);
    }

    @Override // android.os.AsyncTask
    public final String doInBackground(Object[] params) {
        ((PayloadState) owner).lastPayload = null;
        return null;
    }
}
