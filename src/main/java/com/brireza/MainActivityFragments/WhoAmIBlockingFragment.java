/*
 * Lists the users the current user is blocking, fetched page by page from the server. A left swipe
 * on an entry sends an unblock request for that contact.
 */
package com.brireza.MainActivityFragments;

import com.brireza.Data.Contact;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;

public class WhoAmIBlockingFragment extends ContactListFragment {
    /**
     * Only the page number is forwarded; the other arguments are ignored.
     */
    @Override
    public void loadData(int pageNumber, String userAgent, String locale, String appVersion, String android) {
        RequestsManager.getWhoAmIBlocking(this, pageNumber);
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.no_blocked_users);
    }

    /**
     * The request identifies the user by the contact's id alone.
     */
    @Override
    protected void handleLeftSwipe(Contact contact) {
        RequestsManager.unblockUser(this, contact.contactId);
    }

    @Override
    public String getCName() {
        return "WhoAmIBlockingFragment";
    }
}
