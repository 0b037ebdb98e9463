/*
 * ArrayAdapter that draws MenuItemData entries as rows of my_profile_list_item and reuses recycled
 * row views. The two-argument constructor leaves plainIcons true.
 */
package com.brireza.Data;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.R;

import java.util.List;

public class MenuItemDataAdapter extends ArrayAdapter<MenuItemData> {
    /** True: icons are drawn plain, without their bgIcon backgrounds. */
    public boolean plainIcons = true;

    public MenuItemDataAdapter(Context context, List<MenuItemData> items) {
        super(context, R.layout.my_profile_list_item, items);
    }

    public MenuItemDataAdapter(Context context, List<MenuItemData> items, boolean plainIcons) {
        this(context, items);
        this.plainIcons = plainIcons;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        MenuItemData item = getItem(position);

        if (convertView == null){
            // getContext() is cast to Activity, so the adapter must be built with an Activity
            // context.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            convertView = inflater.inflate(R.layout.my_profile_list_item, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.text_view)).setText(item.title);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        // An icon of 0 or less sets resource 0, which clears any image left over from a recycled
        // row.
        if (item.icon > 0){
            icon.setImageResource(item.icon);
        } else {
            icon.setImageResource(0);
        }
        // For the same reason the background is cleared in every other case. A bgIcon shows only
        // when plainIcons is false and the item has one.
        if (!plainIcons && item.bgIcon != null) {
            icon.setBackgroundResource(item.bgIcon);
        } else {
            icon.setBackground(null);
        }

        return convertView;
    }
}
