package app.ui;

import app.chat.UserProfile;

/**
 * One conversation row of the inbox: the last message, its sender and the row's flags.
 * selected is set while the other user is typing.
 */
public interface InboxItem {
    long getId();

    boolean isSelected();

    void select();

    void clearSelected();

    boolean isRead();

    void setRead(boolean read);

    boolean isHighlighted();

    void setHighlighted(boolean highlighted);

    boolean isBlocked();

    long getMessageId();

    void setMessageId(long messageId);

    long getSenderId();

    void setSenderId(long senderId);

    String getText();

    void setText(String text);

    String getSentAgo();

    void setSentAgo(String sentAgo);

    UserProfile getSender();

    void setSender(UserProfile sender);
}
