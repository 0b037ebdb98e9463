/*
 * Shows hidden profiles in the shared contact-list screen by overriding ContactListBaseActivity's
 * two hooks: a HiddenProfilesFragment as the content and the localized hidden-profiles string as
 * its tag.
 */
package com.brireza.activities;

import app.base.ContactListBaseActivity;
import app.profiles.HiddenProfilesFragment;
import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.turkiye.turkiye.R;

public class HiddenProfilesActivity extends ContactListBaseActivity {
    @Override
    public final AbstractContactListFragment createContentFragment() {
        return new HiddenProfilesFragment();
    }

    @Override
    public final String getContentTag() {
        return getString(R.string.hidden_profiles);
    }
}
