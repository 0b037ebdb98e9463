package tasks;

import android.content.Context;

/**
 * Deletes the stored conversation and inbox row of each given user id (mode 0).
 */
public class DeleteInboxMessageAsyncTask extends ConversationDbTask {
    public DeleteInboxMessageAsyncTask(Context context, Runnable callback, int mode) {
        super(context, callback, mode);
    }
}
