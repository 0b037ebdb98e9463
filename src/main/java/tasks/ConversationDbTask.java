package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.chat.SessionRecord;
import app.chat.UploadTask;
import app.chat.UserProfile;

import com.brireza.Database.AppDatabase;

import java.util.List;

/**
 * Database work for one conversation screen. Mode 0 deletes the stored conversations with the
 * given user ids, inbox rows included. Mode 1 saves: a UserProfile updates the user's row, a List
 * of ChatMessage updates those messages. The callback, when given, runs on the main thread
 * afterwards.
 */
public class ConversationDbTask extends AsyncTask<Object, Void, Void> {
    public final Context context;
    public final Runnable callback;
    public final int mode;

    public ConversationDbTask(Context context, Runnable callback, int mode) {
        this.context = context;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * Removes a conversation's messages, their attachments and its conversation row.
     */
    public static void deleteConversation(AppDatabase db, long id) {
        db.imageDao().deleteByConversation(id);
        for (Object voice : db.voiceDao().getByConversation(id)) {
            db.voiceDao().deleteById(((SessionRecord) voice).id);
        }
        for (Object video : db.videoDao().getByConversation(id)) {
            db.videoDao().removeVideo(((UploadTask) video).id);
        }
        db.chatDao().deleteConversationMessages(id);
        db.chatMetaDao().deleteMessage(id);
    }

    @Override
    protected Void doInBackground(Object... params) {
        AppDatabase db = AppDatabase.getInstance(context);
        for (Object param : params) {
            if (mode == 0) {
                long id = (Long) param;
                deleteConversation(db, id);
                db.inboxDao().removeById(id);
            } else if (param instanceof UserProfile) {
                db.userDao().add((UserProfile) param);
            } else {
                db.chatDao().updateMessages((List) param);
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
