package tasks;

import android.content.Context;

/**
 * Writes the read state of the given message lists back to the database (mode 1).
 */
public class MarkReadTask extends ConversationDbTask {
    public MarkReadTask(Context context, Runnable callback, int mode) {
        super(context, callback, mode);
    }
}
