/*
 * Shows the profiles the user has hidden in ContactListFragment's list, and lets a left swipe
 * unhide one through RequestsManager.
 */
package com.brireza.MainActivityFragments;

import com.brireza.Data.Contact;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;

public class HiddenProfilesFragment extends ContactListFragment {

    @Override
    public void loadData(int actionStamp, String sortType, String sinceSort, String distVal, String country) {
        // Only the action stamp is passed on; the sort, since, distance and country values are
        // ignored.
        RequestsManager.getWhoAmIHiding(this, actionStamp);
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.hidden_profiles_empty);
    }

    @Override
    protected void handleLeftSwipe(Contact contact) {
        RequestsManager.unhideProfile(this, contact.contactId);
    }

    @Override
    public String getCName() {
        return "HiddenProfilesFragment";
    }
}
