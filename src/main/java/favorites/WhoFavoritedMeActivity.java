package favorites;

import app.base.ContactListBaseActivity;
import app.profiles.FavoriteMeFragment;
import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.turkiye.turkiye.R;

/**
 * The list of users who favourited the user (FavoriteMeFragment) in the shared contact-list
 * screen.
 */
public class WhoFavoritedMeActivity extends ContactListBaseActivity {
    @Override
    public final AbstractContactListFragment createContentFragment() {
        return new FavoriteMeFragment();
    }

    @Override
    public final String getContentTag() {
        return getString(R.string.who_fav_me);
    }
}
