/*
 * Binds a ChatMessage into an UPDATE OR ABORT on DBMessageDetails that rewrites all seven columns
 * of the row with the same messageDetailsId. ChatDaoImpl.updateMessages reuses one statement for a
 * whole list inside a single transaction. Booleans become 1 or 0, and null text or time becomes
 * SQL NULL, as in MessageInsertAdapter.
 */
package app.chat;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.chat.DateConverter;

public final class MessageUpdateAdapter
        extends EntityDeletionOrUpdateAdapter {

    public MessageUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `DBMessageDetails` SET `messageDetailsId` = ?,`message` = ?,`isSentByMe` = ?,`sentDate` = ?,`isReceived` = ?,`messageType` = ?,`ownerConversationId` = ? WHERE `messageDetailsId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object obj) {
        ChatMessage message = (ChatMessage)obj;

        stmt.bindLong(1, message.id);

        if (message.text == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, message.text);
        }

        stmt.bindLong(3, message.isMine ? 1 : 0);

        Long dateMillis = DateConverter.dateToMillis(message.sentTime);
        if (dateMillis == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, dateMillis);
        }

        stmt.bindLong(5, message.read ? 1 : 0);
        stmt.bindLong(6, message.type);
        stmt.bindLong(7, message.threadId);
        // The id is bound twice: position 1 sets messageDetailsId to its own value and position 8
        // picks the row, so a message with id 42 binds 42 at both.
        stmt.bindLong(8, message.id);
    }
}
