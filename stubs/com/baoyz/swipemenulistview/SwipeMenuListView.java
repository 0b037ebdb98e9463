// Stands for SwipeMenuListView: a ListView whose rows carry a menu made by the menu creator (j3.b_2).
// A long press on a row shows that row's menu; picking an entry goes to the menu item listener (b_2).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.PopupMenu;

public class SwipeMenuListView extends ListView {
    /** OnMenuItemClickListener: false when the listener does not take the click. */
    public interface b_2 {
        default boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            return false;
        }
    }

    private j3.b_2 menuCreator;
    private b_2 menuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, row, position, id) -> {
            if (menuCreator == null) {
                return false;
            }
            SwipeMenu menu = new SwipeMenu();
            menuCreator.create(menu);
            if (menu.items.isEmpty()) {
                return false;
            }
            PopupMenu popup = new PopupMenu(getContext(), row);
            for (int i = 0; i < menu.items.size(); i++) {
                popup.getMenu().add(0, i, i, menu.items.get(i).title);
            }
            popup.setOnMenuItemClickListener(item -> menuItemClickListener != null
                    && menuItemClickListener.onMenuItemClick(position, menu, item.getItemId()));
            popup.show();
            return true;
        });
    }

    public void setMenuCreator(j3.b_2 creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(b_2 listener) {
        this.menuItemClickListener = listener;
    }
}
