/*
 * Fills rows of the home list from User objects. It recycles row views and sets the picture, two
 * text lines and an online marker on each row.
 */
package com.brireza.helper;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.Data.User;
import com.brireza.R;

import java.util.List;

public class HomeArrayAdapter extends ArrayAdapter<User>
{
    public HomeArrayAdapter(Context context, List<User> members)
    {
        super(context, R.layout.home_list_item_layout, members);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        if (convertView == null)
        {
            // The adapter's Context is cast to Activity to get its inflater, so the adapter must
            // be built with an Activity.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            convertView = inflater.inflate(R.layout.home_list_item_layout, parent, false);
        }
        User currentUser = getItem(position);
        ImageView userPic = (ImageView) convertView.findViewById(R.id.user_picture);
        // Clears the picture left on a recycled row so the previous user's image is not shown
        // while the new one downloads.
        userPic.setImageDrawable(null);
        Utilities.downloadImage(currentUser.urlSnap, userPic);
        TextView userName = (TextView) convertView.findViewById(R.id.user_name);
        userName.setText(currentUser.line1);
        TextView details = (TextView) convertView.findViewById(R.id.user_details);
        details.setText(currentUser.line2);
        // A second line without a newline is held to one line, while one with a newline may grow;
        // for example "Paris\n25" shows as two lines. line2 must not be null here.
        if (!currentUser.line2.contains("\n"))
            details.setLines(1);
        else
            details.setMaxLines(Integer.MAX_VALUE);
        convertView.findViewById(R.id.online_image).setVisibility(currentUser.isOnline ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
