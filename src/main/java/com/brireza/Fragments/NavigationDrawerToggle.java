/*
 * Drawer open and close events refresh the host's options menu. An open event also consumes the
 * one-shot update_nav flag in session preferences, rebinding the fragment's list and reloading its
 * profile image when the flag was present.
 */
package com.brireza.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.util.PrefsUtil;

/**
 * Drawer toggle bound to the fragment. onDrawerClosed and onDrawerOpened return before touching the activity once the
 * fragment is no longer added.
 */
public final class NavigationDrawerToggle extends ActionBarDrawerToggle {
    public final NavigationDrawerFragment fragment;

    public NavigationDrawerToggle(NavigationDrawerFragment fragment, FragmentActivity activity, DrawerLayout drawerLayout) {
        super(activity, drawerLayout, 0, 0);
        this.fragment = fragment;
    }

    @Override public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        if (!fragment.isAdded()) {
            return;
        }

        fragment.getActivity().invalidateOptionsMenu();

    }


    @Override public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        if (!fragment.isAdded()) {
            return;
        }

        // Refresh counters and profile picture only when an update was flagged.
        Context context = fragment.getContext();
        // The flag is removed whether or not it was set, so each flagged update triggers a single
        // refresh; only its presence counts, not its value.
        boolean updateNav = PrefsUtil.getString2(context, "update_nav", "session_Prefs") != null;
        SharedPreferences prefs = context.getSharedPreferences("session_Prefs", Context.MODE_PRIVATE);
        prefs.edit().remove("update_nav").apply();
        if (updateNav) {
            if (fragment.drawerList.getAdapter() != null) {
                ((NavigationDrawerFragment.NavigationItemAdapter)fragment.drawerList.getAdapter()).notifyDataSetChanged();
            }
            // A null root makes loadProfileImage reuse the ImageView stored when the fragment's
            // view was created.
            fragment.loadProfileImage(null);
        }

        fragment.getActivity().invalidateOptionsMenu();
    }
}
