package com.brireza.Data;

/**
 * Menu row. The adapter treats an icon of 0 or less as no image.
 */
public class MenuItemData {
    public String title;
    public int icon = 0;
    /** Background drawn behind the icon, or null for none. */
    public Integer bgIcon;

    public MenuItemData(String title, int icon){
        this.title = title;
        this.icon = icon;
    }

    public MenuItemData(String title, int icon, Integer bgIcon){
        this(title, icon);
        this.bgIcon = bgIcon;
    }
}
