// Stands for SwipeMenuListView's SwipeMenuItem: one menu entry, shown by its title.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    String title;

    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
