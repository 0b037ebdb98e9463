/*
 * Supplies the user's favourites contact list to the shared contact list activity. getContentTag
 * returns the favourites title string and createContentFragment builds a new FavoritesFragment.
 * onCreate only adds a favourites log event after the parent's own creation.
 */
package com.brireza.activities;

import android.os.Bundle;

import com.brireza.ActivitiesSuper.ContactListFragementActivity;
import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.brireza.MainActivityFragments.FavoritesFragment;
import com.brireza.R;
import com.brireza.helper.Utilities;

public class FavouritesActivity extends ContactListFragementActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.logToBoth(this, "favourites");
    }

    @Override
    public String getContentTag() {
        return getString(R.string.favorites_fragment_title);
    }

    @Override
    public AbstractContactListFragment createContentFragment() {
        return new FavoritesFragment();
    }

    public String getCName() {
        return "FavouritesActivity";
    }
}
