package com.brireza.activities;

import android.os.Bundle;

import com.brireza.ActivitiesSuper.ContactListFragementActivity;
import com.brireza.MainActivityFragments.ContactListFragment;
import com.brireza.MainActivityFragments.FavoriteMeFragment;
import com.brireza.R;
import com.brireza.helper.Utilities;

public class FavouritedMeActivity extends ContactListFragementActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.logToBoth(this, "favourited_me");
    }

    @Override
    protected String titleString() {
        return getString(R.string.who_fav_me);
    }

    @Override
    protected ContactListFragment getFragment() {
        return new FavoriteMeFragment();
    }

    @Override
    public String getCName() {
        return "FavouritedMeActivity";
    }
}
