package app.chat;

import androidx.room.RoomDatabase;

import java.util.ArrayList;

/**
 * DBVideo rows: the videos of video messages. An UploadTask's name is the video's url and its
 * createdAt the owning message id.
 */
public final class VideoStoreImpl extends DaoSupport implements VideoStore {
    private static final String COLUMNS = "v.videoId, v.url, v.ownerMessageId";

    public VideoStoreImpl(RoomDatabase database) {
        super(database);
    }

    @Override
    public UploadTask getVideo(long videoId) {
        return queryOne("SELECT " + COLUMNS + " FROM DBVideo v WHERE v.videoId = ?",
                cursor -> new UploadTask(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)), videoId);
    }

    @Override
    public void putVideo(UploadTask task) {
        execute("INSERT OR REPLACE INTO `DBVideo` (`videoId`,`url`,`ownerMessageId`) VALUES (?,?,?)", task.id, task.name, task.createdAt);
    }

    @Override
    public void removeVideo(long videoId) {
        execute("DELETE FROM DBVideo WHERE videoId = ?", videoId);
    }

    @Override
    public void clearVideo(long messageId) {
        execute("DELETE FROM DBVideo WHERE ownerMessageId = ?", messageId);
    }

    @Override
    public ArrayList getByConversation(long conversationId) {
        return queryList("SELECT " + COLUMNS + " FROM DBVideo v JOIN DBMessageDetails m ON v.ownerMessageId = m.messageDetailsId WHERE m.ownerConversationId = ?",
                cursor -> new UploadTask(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)), conversationId);
    }
}
