package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.refs.ConversationIdRef;

import com.brireza.Database.AppDatabase;

import java.util.ArrayList;

/**
 * Keeps the newest KEPT conversations in the database and deletes the older ones.
 */
public class DeleteOldConversationsTask extends AsyncTask<Void, Void, Void> {
    public static final int KEPT = 100;
    public final Context context;

    public DeleteOldConversationsTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppDatabase db = AppDatabase.getInstance(context);
        int count = db.chatMetaDao().getCount();
        if (count > KEPT) {
            // the ids come oldest first
            ArrayList ids = db.chatDao().getRecentConversationIds(count - KEPT);
            for (Object ref : ids) {
                ConversationDbTask.deleteConversation(db, ((ConversationIdRef) ref).id);
            }
        }
        return null;
    }
}
