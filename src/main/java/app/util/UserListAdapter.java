package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.Data.User;
import com.turkiye.turkiye.R;

import java.util.ArrayList;

public final class UserListAdapter extends ArrayAdapter<User> {

    /**
     * The list is raw but must hold User items, which getView and getItem rely on.
     */
    public UserListAdapter(Context context, ArrayList users) {
       super(context, R.layout.home_list_item_layout, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        User user = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
       if (convertView == null) {
           // The adapter's context must be an Activity, or this cast throws.
           LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
           convertView = inflater.inflate(R.layout.home_list_item_layout, parent, false);
       }
       // Lookup view for data population
       ImageView userPicture = (ImageView) convertView.findViewById(R.id.user_picture);
       // Clears the recycled picture first so the previous user's image is not shown while the new
       // one loads.
       userPicture.setImageDrawable(null);
       AppUtils.loadImage(user.urlSnap, userPicture);
       TextView userName = (TextView) convertView.findViewById(R.id.user_name);
       userName.setText(user.userName);
       TextView userDetails = (TextView) convertView.findViewById(R.id.user_details);
       userDetails.setText(user.line1);
       // details must be non-null. Text without a newline is limited to one line.
       if (!user.line1.contains("\n")) {
           userDetails.setLines(1);
       } else {
           userDetails.setMinLines(0);
           userDetails.setMaxLines(Integer.MAX_VALUE);
       }
       View countryWrap = convertView.findViewById(R.id.country_wrap);
       // The country block is always hidden in this list.
       countryWrap.setVisibility(View.GONE);
       View onlineImage = convertView.findViewById(R.id.online_image);
       onlineImage.setVisibility(user.isOnline ? View.VISIBLE : View.GONE);
       return convertView;
    }

}
