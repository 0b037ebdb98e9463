package com.brireza.Data;

/**
 * Menu row. The adapter treats an icon of 0 or less as no image.
 */
public class MenuItemData {
    public String title;
    public int icon = 0;

    public MenuItemData(String title, int icon){
        this.title = title;
        this.icon = icon;
    }
}
