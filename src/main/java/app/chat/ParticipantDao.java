/*
 * Declares lookup, deletion by conversation or id, and bulk insert of ImageUpload records.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;

public interface ParticipantDao {
    ArrayList getByConversation(long conversationId);

    void deleteByConversation(long conversationId);

    void deleteById(long id);

    void insertAll(List<ImageUpload> list);
}
