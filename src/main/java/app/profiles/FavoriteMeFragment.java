/*
 * Contact list screen that pages through a server listing and offers a menu item that jumps to the
 * favourites list. fetchPage builds the request parameters for one page and starts a
 * ServerRequestTask with them. The superclass supplies the list, the empty message and the other
 * menu handling around these overrides.
 */
package app.profiles;

import android.content.Intent;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import app.request.RequestHelper;

import app.request.ServerRequestTask;

import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.brireza.MainActivityFragments.FavoritesFragment;
import com.brireza.activities.FavouritesActivity;
import com.brireza.activities.MainActivity;
import com.turkiye.turkiye.R;

import java.util.HashMap;

public class FavoriteMeFragment extends AbstractContactListFragment {
    @Override
    public final String getEmptyMessage() {
        return getString(R.string.no_watching_profiles);
    }

    @Override
    public final void fetchPage(int i, String str, String str2, String str3, String str4) {
        // Only the page number is put in the map here, and the other four filter arguments are
        // ignored. The map then goes to RequestHelper.addRewardParams with code "63" before the
        // task is started with it.
        HashMap hashMap = new HashMap();
        hashMap.put("pageID", i + "");
        RequestHelper.addRewardParams(this, "63", hashMap);
        new ServerRequestTask(this, hashMap).execute();
    }

    @Override
    public final int getMenuResId() {
        return R.menu.favorited_me_menu;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Other items go to the superclass. This one replaces the container with a new
        // FavoritesFragment and retitles the bar (outside Main it opens the favourites page).
        if (menuItem.getItemId() != R.id.action_my_favs) {
            return super.onOptionsItemSelected(menuItem);
        }
        MainActivity mainActivity = getMainActivity();
        // Without a MainActivity host there is no container to swap, so the favourites activity is
        // started instead and the item still counts as handled.
        if (mainActivity == null) {
            startActivity(new Intent(getActivity(), FavouritesActivity.class));
            return true;
        }
        FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.container, new FavoritesFragment());
        transaction.commit();
        mainActivity.setBarTitle(mainActivity.getString(R.string.favorites_fragment_title));
        return true;
    }

    @Override
    public final String getSession() {
        return "FavoriteMeFragment";
    }
}
