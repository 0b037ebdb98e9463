package app.chat;

public interface SessionDao {
    void insert(SessionRecord sessionRecord);

    SessionRecord getById(long id);

    void deleteByOwner(long ownerId);

    void deleteById(long id);
}
