package app.chat;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;

/**
 * DBVoice rows: the recordings of voice messages, keyed by voice id.
 */
public final class SessionDaoImpl extends DaoSupport implements SessionDao {
    private static final String COLUMNS = "v.voiceId, v.ownerMessageId, v.url, v.duration, v.uploaded";

    public SessionDaoImpl(RoomDatabase database) {
        super(database);
    }

    private static SessionRecord read(Cursor cursor) {
        SessionRecord voice = new SessionRecord(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getInt(3));
        voice.uploaded = cursor.getInt(4) != 0;
        return voice;
    }

    @Override
    public void insert(SessionRecord voice) {
        execute("INSERT OR REPLACE INTO `DBVoice` (`voiceId`,`ownerMessageId`,`url`,`duration`,`uploaded`) VALUES (?,?,?,?,?)",
                voice.id, voice.messageId, voice.url, voice.duration, voice.uploaded);
    }

    @Override
    public SessionRecord getById(long id) {
        return queryOne("SELECT " + COLUMNS + " FROM DBVoice v WHERE v.voiceId = ?", SessionDaoImpl::read, id);
    }

    @Override
    public void deleteByOwner(long ownerId) {
        execute("DELETE FROM DBVoice WHERE ownerMessageId = ?", ownerId);
    }

    @Override
    public void deleteById(long id) {
        execute("DELETE FROM DBVoice WHERE voiceId = ?", id);
    }

    @Override
    public ArrayList getByConversation(long conversationId) {
        return queryList("SELECT " + COLUMNS + " FROM DBVoice v JOIN DBMessageDetails m ON v.ownerMessageId = m.messageDetailsId WHERE m.ownerConversationId = ?",
                SessionDaoImpl::read, conversationId);
    }
}
