package app.chat;

import java.util.ArrayList;

/**
 * Holds a list of user profiles keyed by thread id.
 */
public interface MessageListStore {
    void add(UserProfile message);

    void removeById(long threadId);

    void addAll(ArrayList messages);

    void clear();

    /**
     * Every inbox row with its user, as ConversationState, newest last message first.
     */
    ArrayList getAll();

    UserProfile getById(long id);
}
