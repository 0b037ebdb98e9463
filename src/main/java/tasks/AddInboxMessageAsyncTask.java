package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.chat.InboxMessage;

import com.brireza.Database.AppDatabase;

/**
 * Writes inbox rows, replacing a stored row of the same conversation, with the senders'
 * profiles not yet stored.
 */
public class AddInboxMessageAsyncTask extends AsyncTask<InboxMessage, Void, Void> {
    public final Context context;

    public AddInboxMessageAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(InboxMessage... messages) {
        AppDatabase db = AppDatabase.getInstance(context);
        for (InboxMessage message : messages) {
            db.inboxDao().add(message);
            // A sender the chat stored keeps that profile: an inbox row's (UserProfile.fromRefJson) has no can_call.
            if (message.sender != null && db.userDao().getById(message.sender.id) == null) {
                db.userDao().add(message.sender);
            }
        }
        return null;
    }
}
