package com.brireza.activities;

import android.os.Bundle;

import com.brireza.ActivitiesSuper.ContactListFragementActivity;
import com.brireza.MainActivityFragments.ContactListFragment;
import com.brireza.MainActivityFragments.FavoritesFragment;
import com.brireza.R;
import com.brireza.helper.Utilities;

public class FavouritesActivity extends ContactListFragementActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.logToBoth(this, "favourites");
    }

    @Override
    protected String titleString() {
        return getString(R.string.favorites_fragment_title);
    }

    @Override
    protected ContactListFragment getFragment() {
        return new FavoritesFragment();
    }

    @Override
    public String getCName() {
        return "FavouritesActivity";
    }
}
