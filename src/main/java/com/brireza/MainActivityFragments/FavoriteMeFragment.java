/*
 * Contact listing of users who have marked the current user as a favourite. It loads pages through
 * RequestsManager and adds a menu action that switches to the user's own favourites.
 */
package com.brireza.MainActivityFragments;

import android.view.MenuItem;

import com.brireza.R;
import com.brireza.RestClient.RequestsManager;

public class FavoriteMeFragment extends ContactListFragment {

    @Override
    final int getMenuResId(){
        return R.menu.favorited_me_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_my_favs){
            if(getMainActivity() != null){
                getMainActivity().showMyFavoritesFragment();
            }
            // The item counts as handled even when there is no main activity to switch screens.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData(int page_no, String gender, String ethnicity, String userName, String pref_array) {
        // Only the page number is sent; the gender, ethnicity, name and preference filters are
        // ignored for this list.
        RequestsManager.getWhoFavoriteMe(this, page_no);
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.no_watching_profiles);
    }

    @Override
    public String getCName() {
        return "FavoriteMeFragment";
    }

    @Override
    public boolean hasNewHighlight() {
        // Always true, so this listing always reports new highlights.
        return true;
    }
}
