/*
 * Click listener that forwards a tapped inbox item, with the selected flag captured when the
 * listener was made, to the messages fragment's menu handler.
 */
package app.profiles;

import android.view.View;

import app.ui.InboxItem;
import com.brireza.MainActivityFragments.MessagesFragment2;

public final class MessageTapListener implements View.OnClickListener {
    public final MessagesFragment2.MenuItemClickListener handler;
    public final InboxItem item;
    public final boolean selected;

    public MessageTapListener(MessagesFragment2.MenuItemClickListener handler, InboxItem item, boolean selected) {
        this.handler = handler;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public final void onClick(View v) {
        handler.a(item, selected);
    }
}
