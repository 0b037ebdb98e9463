/*
 * Declares the chat message store: one conversation with its messages, message insert, batch
 * update and deletion, and id lookups by type, age and recency.
 */
package app.chat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface ChatDao {
    ChatMessageList getConversation(long conversationId);

    void deleteConversationMessages(long conversationId);

    void deleteMessage(long messageId);

    ArrayList getOldMessageIds(int first, int second, int third, Date cutoff);

    void insertMessage(ChatMessage message);

    void updateMessages(List<ChatMessage> messages);

    ArrayList getRecentConversationIds(int limit);
}
