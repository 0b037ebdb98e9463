package favorites;

import app.base.ContactListBaseActivity;
import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.brireza.MainActivityFragments.FavoritesFragment;
import com.turkiye.turkiye.R;

/**
 * The user's favourites list (FavoritesFragment) in the shared contact-list screen.
 */
public class FavoritesActivity extends ContactListBaseActivity {
    @Override
    public final AbstractContactListFragment createContentFragment() {
        return new FavoritesFragment();
    }

    @Override
    public final String getContentTag() {
        return getString(R.string.favorites_fragment_title);
    }
}
