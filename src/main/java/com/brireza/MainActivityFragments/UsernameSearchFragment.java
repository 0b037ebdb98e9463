/*
 * Shows contacts whose username matches a search by sending a server-side username search through
 * the shared contact-list fragment. Results are fetched one page at a time. The stored username
 * goes with each page request, so set it before loading.
 */
package com.brireza.MainActivityFragments;

import com.brireza.R;
import com.brireza.RestClient.RequestsManager;

public class UsernameSearchFragment extends ContactListFragment {

    private String username;

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Only the page number and the stored username reach the request; the user agent, locale, app
     * version and android arguments are ignored.
     */
    @Override
    public void loadData(int page, String userAgent, String locale, String appVersion, String android) {
        RequestsManager.usernameSearch(this, username, page);
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.no_search_results);
    }

    @Override
    public String getCName() {
        return "UsernameSearchFragment";
    }
}
