package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.chat.InboxMessage;

import com.brireza.Database.AppDatabase;

import java.util.List;

/**
 * Stores a page of inbox rows with their senders. The first page replaces all stored rows.
 */
public class SaveInboxMessagesAsyncTask extends AsyncTask<List, Void, Void> {
    public final Context context;
    public final boolean firstPage;

    public SaveInboxMessagesAsyncTask(Context context, boolean firstPage) {
        this.context = context;
        this.firstPage = firstPage;
    }

    @Override
    protected Void doInBackground(List... pages) {
        AppDatabase db = AppDatabase.getInstance(context);
        if (firstPage) {
            db.inboxDao().clear();
        }
        for (List page : pages) {
            for (Object item : page) {
                InboxMessage message = (InboxMessage) item;
                db.inboxDao().add(message);
                // A sender the chat stored keeps that profile: an inbox row's (UserProfile.fromRefJson) has no can_call.
                if (message.sender != null && db.userDao().getById(message.sender.id) == null) {
                    db.userDao().add(message.sender);
                }
            }
        }
        return null;
    }
}
