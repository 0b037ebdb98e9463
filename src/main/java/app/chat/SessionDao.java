/*
 * Declares insert, lookup and deletion of SessionRecord records by id, owner or conversation.
 */
package app.chat;

import java.util.ArrayList;

public interface SessionDao {
    void insert(SessionRecord sessionRecord);

    SessionRecord getById(long id);

    void deleteByOwner(long ownerId);

    void deleteById(long id);

    ArrayList getByConversation(long conversationId);
}
