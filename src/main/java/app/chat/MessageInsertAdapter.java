/*
 * Binds a ChatMessage into an INSERT OR REPLACE on DBMessageDetails, so inserting a message whose
 * messageDetailsId already exists replaces that row. ChatDaoImpl.insertMessage runs it inside a
 * transaction. bind fills the seven placeholders in column order, stores booleans as 1 or 0, and
 * binds SQL NULL for null text and for a null result from DateConverter.dateToMillis.
 */
package app.chat;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.chat.DateConverter;

public final class MessageInsertAdapter
        extends EntityInsertionAdapter {

    public MessageInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `DBMessageDetails` (`messageDetailsId`,`message`,`isSentByMe`,`sentDate`,`isReceived`,`messageType`,`ownerConversationId`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object desc) {
        ChatMessage chat = (ChatMessage)desc;

        stmt.bindLong(1, chat.id);

        if (chat.text == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, chat.text);
        }

        stmt.bindLong(3, chat.isMine ? 1 : 0);

        Long millis = DateConverter.dateToMillis(chat.sentTime);
        if (millis == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, millis);
        }

        stmt.bindLong(5, chat.read ? 1 : 0);
        stmt.bindLong(6, chat.type);
        stmt.bindLong(7, chat.threadId);
    }
}
