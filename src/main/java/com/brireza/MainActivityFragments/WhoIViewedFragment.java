package com.brireza.MainActivityFragments;

import android.view.MenuItem;

import com.brireza.R;
import com.brireza.RestClient.RequestsManager;

/**
 * Contact list of profiles the user has viewed. Its menu offers a switch to the reverse list.
 */
public class WhoIViewedFragment extends ContactListFragment {

    @Override
    final int getMenuResId() {
        return R.menu.who_i_viewed_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the switch to the reverse list is handled here. Every item still goes on to the
        // superclass.
        if (item.getItemId() == R.id.action_who_viewed_me) {
            getMainActivity().showWhoViewedMeFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData(int level, String hair_color, String status, String age_range, String country) {
        // Only the level is sent. Hair colour, status, age range and country are ignored for this
        // list.
        RequestsManager.getWhoIViewed(this, level);
    }

    @Override
    public String getCName() {
        return "WhoIViewedFragment";
    }
}
