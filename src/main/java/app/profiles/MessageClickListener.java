/*
 * Click listener for an inbox row. It holds the row's item and a selected flag from when it was
 * built, and hands both to the messages fragment's menu handler on each click.
 */
package app.profiles;

import android.view.View;

import app.ui.InboxItem;
import com.brireza.MainActivityFragments.MessagesFragment2;

public final class MessageClickListener implements View.OnClickListener {
    public final MessagesFragment2.MenuItemClickListener handler;
    public final InboxItem item;
    public final boolean selected;

    public MessageClickListener(MessagesFragment2.MenuItemClickListener handler, InboxItem item, boolean selected) {
        this.handler = handler;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public final void onClick(View v) {
        // The flag stored at construction is passed, not the row's state at the time of the click.
        handler.a(item, selected);
    }
}
