/*
 * Fills the shared contact-list screen with a new WhoAmIBlockingFragment and uses the
 * who_am_i_blocking string as the content tag.
 */
package com.brireza.activities;

import com.brireza.MainActivityFragments.AbstractContactListFragment;

import com.turkiye.turkiye.R;

import app.base.ContactListBaseActivity;
import app.profiles.WhoAmIBlockingFragment;

public class WhoAmIBlockingActivity extends ContactListBaseActivity {
    @Override
    public final AbstractContactListFragment createContentFragment() {
        return new WhoAmIBlockingFragment();
    }

    @Override
    public final String getContentTag() {
        return getString(R.string.who_am_i_blocking);
    }
}
