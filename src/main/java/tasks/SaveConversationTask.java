package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.chat.ChatMessage;
import app.chat.ChatMessageList;
import app.chat.UserProfile;

import com.brireza.Database.AppDatabase;

import java.util.ArrayList;

/**
 * Stores a conversation: the user's profile, the conversation row, its messages and their
 * attachments. The callback, when given, runs on the main thread afterwards.
 */
public class SaveConversationTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final Runnable callback;
    public final UserProfile user;
    public final ChatMessageList conversation;
    public final ArrayList messages;

    public SaveConversationTask(Context context, Runnable callback, UserProfile user, ChatMessageList conversation) {
        this.context = context;
        this.callback = callback;
        this.user = user;
        this.conversation = conversation;
        // copied on the caller's thread, which keeps changing the conversation
        this.messages = new ArrayList(conversation.allMessages);
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppDatabase db = AppDatabase.getInstance(context);
        db.userDao().add(user);
        db.chatMetaDao().updateMeta(conversation.meta, messages);
        for (Object message : messages) {
            if (((ChatMessage) message).id != -1) {
                SaveMessageTask.saveAttachments(db, (ChatMessage) message);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.run();
        }
    }
}
