package app.tasks;

import android.content.Context;

import tasks.ConversationDbTask;

/**
 * Drops the stored conversation with each given user id (mode 0), e.g. after reporting the user.
 */
public class SaveUserTask extends ConversationDbTask {
    public SaveUserTask(Context context, Runnable callback, int mode) {
        super(context, callback, mode);
    }
}
