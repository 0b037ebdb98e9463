package dialogs;

import androidx.activity.r;

/**
 * Runs once a conversation is saved to the database; it leaves a breadcrumb for later reports.
 */
public final class ConversationSaver implements Runnable {
    @Override
    public final void run() {
        r.h0("conversation_saved");
    }
}
