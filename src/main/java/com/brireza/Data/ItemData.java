/*
 * Pairs a key with its display text and a mutable selected flag; the constructor sets all three.
 */
package com.brireza.Data;

public class ItemData {
    public boolean isSelected = false;
    public String itemKey;
    public String itemText;

    public ItemData(String itemKey, String itemText, boolean isSelected) {
        this.itemKey = itemKey;
        this.itemText = itemText;
        this.isSelected = isSelected;
    }
}
