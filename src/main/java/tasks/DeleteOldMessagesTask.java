package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.model.MessageType;
import app.refs.MessageIdRef;

import com.brireza.Database.AppDatabase;

import java.util.ArrayList;
import java.util.Date;

/**
 * Deletes image, voice and video messages older than KEPT_DAYS with their attachments. Mode 0
 * is the only mode.
 */
public class DeleteOldMessagesTask extends AsyncTask<Void, Void, Void> {
    public static final long KEPT_DAYS = 30;
    public final Context context;

    public DeleteOldMessagesTask(Context context, int mode) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppDatabase db = AppDatabase.getInstance(context);
        Date cutoff = new Date(System.currentTimeMillis() - KEPT_DAYS * 86400000L);
        ArrayList ids = db.chatDao().getOldMessageIds(MessageType.IMAGE_MSG.getValue(), MessageType.VOICE_MSG.getValue(),
                MessageType.VIDEO_MSG.getValue(), cutoff);
        for (Object ref : ids) {
            long id = ((MessageIdRef) ref).id;
            db.imageDao().deleteById(id);
            db.voiceDao().deleteByOwner(id);
            db.videoDao().clearVideo(id);
            db.chatDao().deleteMessage(id);
        }
        return null;
    }
}
