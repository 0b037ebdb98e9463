package dialogs;

import com.brireza.activities.MessageDetailsActivity;

/**
 * Runs once the stored copy of a conversation the server no longer holds is deleted: the emptied
 * list is shown.
 */
public final class ConversationLoader implements Runnable {
    public final MessageDetailsActivity activity;

    public ConversationLoader(MessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
