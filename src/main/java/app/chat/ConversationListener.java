/*
 * Callbacks to add, remove or clear InboxMessage entries one at a time, by id or in bulk.
 */
package app.chat;

import java.util.ArrayList;

public interface ConversationListener {
    void add(InboxMessage message);

    void remove(InboxMessage message);

    void addAll(ArrayList messages);

    void removeById(long conversationId);

    void clear();
}
