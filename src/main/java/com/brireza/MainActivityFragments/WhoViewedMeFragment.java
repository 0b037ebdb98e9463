package com.brireza.MainActivityFragments;

import android.view.MenuItem;

import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.helper.ApplicationConstants;

/**
 * Contact list of profiles that viewed the user. Its entries can be highlighted as new.
 */
public class WhoViewedMeFragment extends ContactListFragment {

    @Override
    final int getMenuResId() {
        return R.menu.who_viewed_me_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_who_i_viewed) {
            getMainActivity().showWhoIViewedFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData(int level, String hair_color, String status, String age_range, String country) {
        RequestsManager.getWhoViewedMe(this, level, hair_color);
    }

    @Override
    public boolean hasFilters() {
        return false;
    }

    @Override
    public boolean hasOnlyCountryFilters() {
        return false;
    }

    @Override
    public boolean hasNewHighlight() {
        return true;
    }

    @Override
    public String getEmptyMessage() {
        // The app name placeholder in the empty-list text is substituted before display.
        return ApplicationConstants.replaceAppName(getActivity(), getString(R.string.no_views_list));
    }

    @Override
    public String getCName() {
        return "WhoViewedMeFragment";
    }
}
