package app.chat;

import androidx.room.RoomDatabase;

import java.util.ArrayList;

/**
 * DBInbox rows: one per inbox conversation, with its last message; userId is the sender
 * profile's id, the key of its DBUser row.
 */
public final class InboxDaoImpl extends DaoSupport implements ConversationListener {
    public InboxDaoImpl(RoomDatabase database) {
        super(database);
    }

    @Override
    public void add(InboxMessage m) {
        execute("INSERT OR REPLACE INTO `DBInbox` (`conversationId`,`userId`,`message`,`sentAgo`,`isRead`,`lastMessageId`,`highlighted`,`senderId`,`blocked`) VALUES (?,?,?,?,?,?,?,?,?)",
                m.id, m.sender != null ? m.sender.id : m.id, m.text, m.sentAgo, m.read, m.messageId, m.highlighted, m.senderId, m.blocked);
    }

    @Override
    public void remove(InboxMessage message) {
        removeById(message.id);
    }

    @Override
    public void addAll(ArrayList messages) {
        for (Object message : messages) {
            add((InboxMessage) message);
        }
    }

    @Override
    public void removeById(long conversationId) {
        execute("DELETE FROM DBInbox WHERE conversationId = ?", conversationId);
    }

    @Override
    public void clear() {
        execute("DELETE FROM DBInbox");
    }
}
