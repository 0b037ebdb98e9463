/*
 * Opens the profile of the user in the clicked list row, first logging an analytics event when
 * that user has pictures.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brireza.Data.User;
import com.brireza.activities.UserProfileActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Show profile when clicked.
 */
public class UserItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items must be User objects.
        User user = (User) parent.getItemAtPosition(position);
        // The cast sits outside the try, so a non-User item throws, while analytics failures below
        // are swallowed so that navigation still happens.
        try {
            Bundle bundle = new Bundle();
            // All values are stored as strings; a user with 3 pictures who is online and has id 42
            // gives has_pic "true", is_online "true" and userid "42".
            bundle.putString("has_pic", String.valueOf(user.pictures_cnt > 0));
            bundle.putString("is_online", String.valueOf(user.isOnline));
            bundle.putString("userid", String.valueOf(user.userId));
            if (user.pictures_cnt > 0) {
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(view.getContext());
                if (analytics != null) {
                    analytics.a.zza("home_show_profile", bundle);
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        Context context = view.getContext();
        Intent intent = new Intent(view.getContext(), UserProfileActivity.class);
        // The extras open another user's profile, not the current user's, and mark the visit with
        // the similar source.
        intent.putExtra("user_id", user.userId);
        intent.putExtra("is_my_profile", false);
        intent.putExtra("fromName", "similar");
        intent.putExtra("is_from_similars", true);
        context.startActivity(intent);
    }
}
