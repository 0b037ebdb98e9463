/*
 * Contact list screen for recently online users: on setup it asks for location, and each page load
 * sends the filter values to the recently-online request.
 */
package com.brireza.MainActivityFragments;

import com.brireza.RestClient.RequestsManager;
import com.brireza.helper.LocationUtils;

public class RecentlyOnlineFragment extends ContactListFragment {
    @Override
    protected void extraInit() {
        LocationUtils.request(this, getActivity(), getContext(), false, true);
    }

    @Override
    public void loadData(int page, String age, String country, String city, String ethnicity) {
        // Only page, age, country and city are passed on; ethnicity is not used here.
        RequestsManager.getWhoIsRecentlyOnline(this, page, age, country, city);
    }

    @Override
    public String getCName() {
        return "RecentlyOnlineFragment";
    }

    @Override
    public boolean hasFilters() {
        return true;
    }
}
