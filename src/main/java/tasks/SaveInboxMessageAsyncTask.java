package tasks;

import android.content.Context;

/**
 * Updates a stored inbox row after its last message or read state changed. The mode is always 1,
 * the update.
 */
public class SaveInboxMessageAsyncTask extends AddInboxMessageAsyncTask {
    public SaveInboxMessageAsyncTask(Context context, int mode) {
        super(context);
    }
}
