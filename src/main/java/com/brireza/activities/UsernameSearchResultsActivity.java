/*
 * Fills the shared contact-list screen with username search results. It builds a
 * UsernameSearchFragment that carries the "username" extra sent by UsernameSearchActivity, and
 * uses the username search string as the content tag.
 */
package com.brireza.activities;

import com.brireza.MainActivityFragments.AbstractContactListFragment;

import com.turkiye.turkiye.R;

import app.base.ContactListBaseActivity;
import app.profiles.UsernameSearchFragment;

public class UsernameSearchResultsActivity extends ContactListBaseActivity {

    @Override
    public final AbstractContactListFragment createContentFragment() {
        UsernameSearchFragment fragment = new UsernameSearchFragment();
        // The launching intent must carry extras, because getExtras() is used here without a
        // check.
        fragment.username = getIntent().getExtras().getString("username");
        return fragment;
    }

    @Override
    public final String getContentTag() {
        return getString(R.string.username_search);
    }
}
