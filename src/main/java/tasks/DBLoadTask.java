package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.chat.ConversationState;
import app.ui.InboxItem;

import com.brireza.Database.AppDatabase;

import java.util.ArrayList;

/**
 * Loads the stored inbox rows, with their senders, into the inbox list, then runs the callback on
 * the main thread. Mode 0 is the only mode.
 */
public class DBLoadTask extends AsyncTask<Context, Void, ArrayList<InboxItem>> {
    public final ArrayList<InboxItem> messages;
    public final Runnable callback;

    public DBLoadTask(ArrayList<InboxItem> messages, Runnable callback, int mode) {
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    protected ArrayList<InboxItem> doInBackground(Context... contexts) {
        ArrayList<InboxItem> rows = new ArrayList<>();
        for (Object state : AppDatabase.getInstance(contexts[0]).userDao().getAll()) {
            rows.add(((ConversationState) state).conversation);
        }
        return rows;
    }

    @Override
    protected void onPostExecute(ArrayList<InboxItem> rows) {
        // the list belongs to the screen, so it is only changed here on the main thread
        messages.clear();
        messages.addAll(rows);
        callback.run();
    }
}
