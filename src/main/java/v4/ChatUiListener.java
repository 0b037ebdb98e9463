package v4;

import app.ui.ChatItem;

/**
 * Actions on a draft message of the share screen.
 */
public interface ChatUiListener {
    void onSendClicked(ChatItem item);

    void onClear();

    void onItemClicked(ChatItem item);
}
