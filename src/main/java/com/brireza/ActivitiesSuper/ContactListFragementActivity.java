/*
 * Sets up a contact-list screen: it loads the layout, turns on the up button, puts the subclass's
 * fragment into R.id.container and uses the subclass's tag as the bar title. Subclasses supply
 * both pieces through the two abstract methods, which onCreate calls after the content view is
 * set.
 */
package com.brireza.ActivitiesSuper;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import app.base.AdAwareActivity;
import app.fragments.BannerAdFragment;

import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.turkiye.turkiye.R;

public abstract class ContactListFragementActivity extends AdAwareActivity{
    public static class AdFragment extends BannerAdFragment { }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_list_fragment_activity_layout);

        showHomeUpButton();

        final FragmentManager fm = getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction t = fm.beginTransaction();
        t.replace(R.id.container, createContentFragment());
        t.commit();

        setBarTitle(getContentTag());
    }

    public abstract AbstractContactListFragment createContentFragment();
    public abstract String getContentTag();

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button acts like back. Any other item returns false, so the menu event is left
        // for others to handle.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
