package com.brireza.MainActivityFragments;

import com.brireza.RestClient.RequestsManager;

/**
 * Displays a list of the newest profiles in the User's specified local
 * area(s).
 */

public class NewestProfilesFragment extends ContactListFragment {

    @Override
    public void loadData(final int actionStamp, final String sortType, final String sinceSort, final String distVal, final String country) {
        // Country is not passed on. The newest list uses sort, since and distance.
        RequestsManager.getNewestProfiles(this, actionStamp, sortType, sinceSort, distVal);
    }

    @Override
    public String getCName() {
        return "NewestProfilesFragment";
    }

    @Override
    public boolean hasFilters() {
        return true;
    }
}
