package app.chat;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;

/**
 * DBUser rows: the profile of each user a conversation is held with, keyed by user id.
 */
public final class UserDaoImpl extends DaoSupport implements MessageListStore {
    private static final String COLUMNS = "u.userId, u.refUid, u.line1, u.line2, u.line3, u.line4, u.snapshot, u.status, u.countryCode, u.countryName, u.company, "
            + "u.verified, u.online, u.inFav, u.suspended, u.isPremium, u.isMessagingDisabled, u.isBlocked, u.canCall, u.photoCount, u.hidePhoto";

    public UserDaoImpl(RoomDatabase database) {
        super(database);
    }

    private static UserProfile read(Cursor c) {
        UserProfile user = new UserProfile();
        user.id = c.getLong(0);
        user.refUid = c.getLong(1);
        user.line1 = c.getString(2);
        user.line2 = c.getString(3);
        user.line3 = c.getString(4);
        user.line4 = c.getString(5);
        user.snapshot = c.getString(6);
        user.status = c.getString(7);
        user.countryCode = c.getString(8);
        user.countryName = c.getString(9);
        user.company = c.getString(10);
        user.verified = c.getInt(11) != 0;
        user.online = c.getInt(12) != 0;
        user.inFav = c.getInt(13) != 0;
        user.suspended = c.getInt(14) != 0;
        user.isPremium = c.getInt(15) != 0;
        user.isMessagingDisabled = c.getInt(16) != 0;
        user.isBlocked = c.getInt(17) != 0;
        user.canCall = c.getInt(18) != 0;
        user.photoCount = c.getLong(19);
        user.hidePhoto = c.getInt(20) != 0;
        return user;
    }

    @Override
    public void add(UserProfile u) {
        execute("INSERT OR REPLACE INTO `DBUser` (`userId`,`refUid`,`line1`,`line2`,`line3`,`line4`,`snapshot`,`status`,`countryCode`,`countryName`,`company`,"
                        + "`verified`,`online`,`inFav`,`suspended`,`isPremium`,`isMessagingDisabled`,`isBlocked`,`canCall`,`photoCount`,`hidePhoto`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                u.id, u.refUid, u.line1, u.line2, u.line3, u.line4, u.snapshot, u.status, u.countryCode, u.countryName, u.company,
                u.verified, u.online, u.inFav, u.suspended, u.isPremium, u.isMessagingDisabled, u.isBlocked, u.canCall, u.photoCount, u.hidePhoto);
    }

    @Override
    public void removeById(long threadId) {
        execute("DELETE FROM DBUser WHERE userId = ?", threadId);
    }

    @Override
    public void addAll(ArrayList messages) {
        for (Object user : messages) {
            add((UserProfile) user);
        }
    }

    @Override
    public void clear() {
        execute("DELETE FROM DBUser");
    }

    @Override
    public ArrayList getAll() {
        return queryList("SELECT " + COLUMNS + ", i.conversationId, i.message, i.sentAgo, i.isRead, i.lastMessageId, i.highlighted, i.senderId, i.blocked"
                + " FROM DBInbox i JOIN DBUser u ON u.userId = i.userId ORDER BY i.lastMessageId DESC", c -> {
            ConversationState state = new ConversationState();
            state.details = read(c);
            InboxMessage row = new InboxMessage();
            row.id = c.getLong(21);
            row.text = c.getString(22);
            row.sentAgo = c.getString(23);
            row.read = c.getInt(24) != 0;
            row.messageId = c.getLong(25);
            row.highlighted = c.getInt(26) != 0;
            row.senderId = c.getLong(27);
            row.blocked = c.getInt(28) != 0;
            row.sender = state.details;
            state.conversation = row;
            return state;
        });
    }

    @Override
    public UserProfile getById(long id) {
        return queryOne("SELECT " + COLUMNS + " FROM DBUser u WHERE u.userId = ?", UserDaoImpl::read, id);
    }
}
