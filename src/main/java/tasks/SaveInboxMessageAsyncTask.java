package tasks;

import android.content.Context;

/**
 * Updates a stored inbox row after its last message or read state changed (mode 1).
 */
public class SaveInboxMessageAsyncTask extends AddInboxMessageAsyncTask {
    public final int mode;

    public SaveInboxMessageAsyncTask(Context context, int mode) {
        super(context);
        this.mode = mode;
    }
}
