/*
 * Fills ContactListFragment's list from RequestsManager.getNearMe and turns on both the filter
 * controls and the since filter; the sort type is the one loadData argument it does not forward.
 */
package com.brireza.MainActivityFragments;

import android.content.Intent;

import com.brireza.RestClient.RequestsManager;

/**
 * Displays a list of profiles within a specified distance from a User's
 * location.
 */

public class NearMeFragment extends ContactListFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the parent, so activity results are handled exactly as in
        // ContactListFragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadData(final int actionStamp, final String sortType, final String sinceSort, final String distVal, final String country) {
        RequestsManager.getNearMe(this, actionStamp, sinceSort, distVal, country);
    }

    @Override
    public String getCName() {
        return "NearMeFragment";
    }

    @Override
    public boolean hasFilters() {
        return true;
    }

    @Override
    public boolean hasSinceFilter() {
        return true;
    }
}
