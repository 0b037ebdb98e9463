package dialogs;

import androidx.activity.Reports;

/**
 * Runs once a conversation is saved to the database; it leaves a breadcrumb for later reports.
 */
public final class ConversationSaver implements Runnable {
    @Override
    public final void run() {
        Reports.breadcrumb("conversation_saved");
    }
}
