package app.chat;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DBImage rows: the images of image messages.
 */
public final class ParticipantDaoImpl extends DaoSupport implements ParticipantDao {
    public ParticipantDaoImpl(RoomDatabase database) {
        super(database);
    }

    @Override
    public ArrayList getByConversation(long conversationId) {
        return queryList("SELECT i.imageId, i.fileName, i.ownerMessageId FROM DBImage i JOIN DBMessageDetails m ON i.ownerMessageId = m.messageDetailsId WHERE m.ownerConversationId = ? ORDER BY i.imageId",
                cursor -> new ImageUpload(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)), conversationId);
    }

    @Override
    public void deleteByConversation(long conversationId) {
        execute("DELETE FROM DBImage WHERE ownerMessageId IN (SELECT messageDetailsId FROM DBMessageDetails WHERE ownerConversationId = ?)", conversationId);
    }

    /**
     * Removes the images of the message with this id.
     */
    @Override
    public void deleteById(long id) {
        execute("DELETE FROM DBImage WHERE ownerMessageId = ?", id);
    }

    @Override
    public void insertAll(List<ImageUpload> list) {
        for (ImageUpload image : list) {
            execute("INSERT OR REPLACE INTO `DBImage` (`imageId`,`fileName`,`ownerMessageId`) VALUES (?,?,?)",
                    image.id, image.fileName, image.messageId);
        }
    }
}
