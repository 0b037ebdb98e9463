package app.chat;

import java.util.ArrayList;

/**
 * Data access abstraction for chat messages.
 */
public interface ChatStore {

    ChatMeta getMeta(long senderId);

    void updateMeta(ChatMeta meta, ArrayList messages);

    void deleteMessage(long messageId);

    int getCount();
}
