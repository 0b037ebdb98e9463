package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.chat.ChatMessage;

import com.brireza.Database.AppDatabase;

/**
 * Writes sent or received messages, with their images, voice or video, to the database.
 */
public class SaveMessageTask extends AsyncTask<ChatMessage, Void, Void> {
    public final Context context;

    public SaveMessageTask(Context context) {
        this.context = context;
    }

    public static void saveAttachments(AppDatabase db, ChatMessage message) {
        if (message.images != null) {
            db.imageDao().insertAll(message.images);
        }
        if (message.voice != null) {
            db.voiceDao().insert(message.voice);
        }
        if (message.video != null) {
            db.videoDao().putVideo(message.video);
        }
    }

    @Override
    protected Void doInBackground(ChatMessage... messages) {
        AppDatabase db = AppDatabase.getInstance(context);
        for (ChatMessage message : messages) {
            db.chatDao().insertMessage(message);
            saveAttachments(db, message);
        }
        return null;
    }
}
