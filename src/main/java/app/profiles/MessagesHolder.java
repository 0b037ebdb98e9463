/*
 * Builds the swipe menu shown on each inbox row in the messages fragment, using its context for
 * the items and its strings for their titles.
 */
package app.profiles;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.brireza.MainActivityFragments.MessagesFragment2;
import com.turkiye.turkiye.R;

public final class MessagesHolder implements j3.b_2 {
    public final MessagesFragment2 fragment;

    public MessagesHolder(MessagesFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Each inbox row offers two entries: 0 deletes the conversation, 1 deletes it and blocks the
     * user.
     */
    @Override
    public final void create(SwipeMenu menu) {
        // Needs the fragment attached: getContext is null and getString throws once it is
        // detached.
        SwipeMenuItem delete = new SwipeMenuItem(fragment.getContext());
        delete.setTitle(fragment.getString(R.string.delete_conversation));
        menu.addMenuItem(delete);
        SwipeMenuItem block = new SwipeMenuItem(fragment.getContext());
        block.setTitle(fragment.getString(R.string.block));
        menu.addMenuItem(block);
    }
}
