package app.chat;

import app.chat.DateConverter;

/**
 * Binds a ChatMessage into the insert statement for DBMessageDetails.
 */
public final class MessageInsertAdapter
        extends w1.i_2 {

    public MessageInsertAdapter(w1.v_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        // OR REPLACE makes a second insert with the same messageDetailsId overwrite the existing
        // row instead of failing.
        return "INSERT OR REPLACE INTO `DBMessageDetails` (`messageDetailsId`,`message`,`isSentByMe`,`sentDate`,`isReceived`,`messageType`,`ownerConversationId`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(a2.f stmt, Object desc) {
        ChatMessage chat = (ChatMessage)desc;

        // Bind positions follow the column list: id, text, isMine, sentTime, read, type, threadId.
        stmt.c0(1, chat.id);

        if (chat.text == null) {
            stmt.l0(2);
        } else {
            stmt.x(2, chat.text);
        }

        // Booleans are stored as 1 or 0.
        stmt.c0(3, chat.isMine ? 1 : 0);

        // A null sentTime is stored as NULL.
        Long millis = DateConverter.dateToMillis(chat.sentTime);
        if (millis == null) {
            stmt.l0(4);
        } else {
            stmt.c0(4, millis);
        }

        stmt.c0(5, chat.read ? 1 : 0);
        stmt.c0(6, chat.type);
        stmt.c0(7, chat.threadId);
    }
}
