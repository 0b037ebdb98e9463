/*
 * Supplies the who-favourited-me contact list to the shared contact list activity. getContentTag
 * gives the title string and createContentFragment gives a new FavoriteMeFragment. onCreate adds
 * only a favourited_me log event on top of the parent's setup.
 */
package com.brireza.activities;

import android.os.Bundle;

import com.brireza.ActivitiesSuper.ContactListFragementActivity;
import com.brireza.MainActivityFragments.AbstractContactListFragment;
import app.profiles.FavoriteMeFragment;
import com.brireza.R;
import com.brireza.helper.Utilities;

public class FavouritedMeActivity extends ContactListFragementActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.logToBoth(this, "favourited_me");
    }

    @Override
    public String getContentTag() {
        return getString(R.string.who_fav_me);
    }

    @Override
    public AbstractContactListFragment createContentFragment() {
        return new FavoriteMeFragment();
    }

    public String getCName() {
        return "FavouritedMeActivity";
    }
}
