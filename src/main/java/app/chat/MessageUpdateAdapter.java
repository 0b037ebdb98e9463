package app.chat;

import app.chat.DateConverter;

/**
 * Binds a ChatMessage into the update statement, matching the row by its id.
 */
public final class MessageUpdateAdapter
        extends w1.i_2 {

    public MessageUpdateAdapter(w1.v_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        // OR ABORT stops this statement when a constraint fails; a message whose id has no row
        // changes nothing.
        return "UPDATE OR ABORT `DBMessageDetails` SET `messageDetailsId` = ?,`message` = ?,`isSentByMe` = ?,`sentDate` = ?,`isReceived` = ?,`messageType` = ?,`ownerConversationId` = ? WHERE `messageDetailsId` = ?";
    }

    @Override
    public final void d(a2.f stmt, Object obj) {
        ChatMessage message = (ChatMessage)obj;

        // The id is bound twice: position 1 is the new value and position 8 is the WHERE key.
        stmt.c0(1, message.id);

        if (message.text == null) {
            stmt.l0(2);
        } else {
            stmt.x(2, message.text);
        }

        stmt.c0(3, message.isMine ? 1 : 0);

        // A null sentTime is written as NULL, clearing any stored date.
        Long dateMillis = DateConverter.dateToMillis(message.sentTime);
        if (dateMillis == null) {
            stmt.l0(4);
        } else {
            stmt.c0(4, dateMillis);
        }

        stmt.c0(5, message.read ? 1 : 0);
        stmt.c0(6, message.type);
        stmt.c0(7, message.threadId);
        stmt.c0(8, message.id);
    }
}
