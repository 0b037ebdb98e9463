/*
 * Contact-list screen that hosts a SearchGuestFragment under the recently-online title.
 */
package com.brireza.activities;

import android.os.Bundle;

import app.util.AppUtils;

import com.brireza.ActivitiesSuper.ContactListFragementActivity;
import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.turkiye.turkiye.R;

import app.profiles.SearchGuestFragment;

public class SearchGuestActivity extends ContactListFragementActivity {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Logged in every onCreate, so recreating the activity, for example on rotation, logs the
    // event again.
    AppUtils.logFirebaseEvent(this, "search_guest");
  }

  @Override
  public final String getContentTag() {
    return getString(R.string.recently_online_fragment_title);
  }

  @Override
  public final AbstractContactListFragment createContentFragment() {
    return new SearchGuestFragment();
  }
}
