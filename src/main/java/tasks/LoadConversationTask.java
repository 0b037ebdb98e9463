package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.chat.ChatMessage;
import app.chat.ChatMessageList;
import app.chat.ImageUpload;
import app.chat.SessionRecord;
import app.chat.UploadTask;
import app.tasks.LoadTask;

import com.brireza.Database.AppDatabase;

import java.util.ArrayList;

/**
 * Loads the stored conversation with a user, its attachments and the user's profile, builds the
 * rows to show, then runs the callback with them on the main thread.
 */
public class LoadConversationTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final long userId;
    public final boolean loadAll;
    public final LoadTask callback;

    public LoadConversationTask(Context context, long userId, boolean loadAll, LoadTask callback) {
        this.context = context;
        this.userId = userId;
        this.loadAll = loadAll;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppDatabase db = AppDatabase.getInstance(context);
        ChatMessageList list = db.chatDao().getConversation(userId);
        if (list != null) {
            ArrayList images = db.imageDao().getByConversation(userId);
            ArrayList voices = db.voiceDao().getByConversation(userId);
            ArrayList videos = db.videoDao().getByConversation(userId);
            for (Object item : list.allMessages) {
                ChatMessage message = (ChatMessage) item;
                for (Object image : images) {
                    if (((ImageUpload) image).messageId == message.id) {
                        if (message.images == null) {
                            message.images = new ArrayList<>();
                        }
                        message.images.add((ImageUpload) image);
                    }
                }
                for (Object voice : voices) {
                    if (((SessionRecord) voice).messageId == message.id) {
                        message.voice = (SessionRecord) voice;
                        message.voice.message = message;
                    }
                }
                for (Object video : videos) {
                    if (((UploadTask) video).createdAt == message.id) {
                        message.video = (UploadTask) video;
                    }
                }
            }
            list.rebuildDisplay(context, list.meta.complete, loadAll);
        }
        callback.messageList = list;
        callback.userProfile = db.userDao().getById(userId);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.run();
    }
}
