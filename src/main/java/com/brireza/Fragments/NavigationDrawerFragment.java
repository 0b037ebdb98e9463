/*
 * Builds the drawer's navigation entries in onCreate from stored preferences, screen size and
 * platform level. It then inflates a header with profile picture, user name, hidden-user badge and
 * profile button, above a list backed by those entries. Every click, from a row or from the
 * profile button, goes through selectItem. selectItem checks the matching row, closes the drawer
 * and forwards the id to a host activity that implements NavigationListener. The adapter rereads
 * badge counts from session preferences on each bind, so notifyDataSetChanged refreshes them.
 */
package com.brireza.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.Reports;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.BaseNumberFragment;
import app.network.NetworkUtils;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

public class NavigationDrawerFragment extends BaseNumberFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Not assigned by this class, yet onConfigurationChanged and onOptionsItemSelected call it
     * without a null check, so it must be set before either runs.
     */
    public NavigationDrawerToggle toggle;
    public ListView drawerList;
    public DrawerLayout drawerLayout;
    public View drawerView;
    public View hiddenUserView;
    public ImageView profileImage = null;
    /**
     * Raw list of NavigationItem entries shared with the adapter, so a row position indexes the
     * same entry in both; display order is the order entries are added in onCreate.
     */
    public ArrayList navItems;
    /**
     * Snap value most recently passed to the image loader; lets loadProfileImage skip a reload
     * when the stored value has not changed.
     */
    public String lastProfileSnap = null;


    /**
     * Checks every row whose id equals itemId, because the loop does not stop at the first match.
     * It then closes the drawer and notifies the listener even if no row matched, as happens for
     * the profile button's id 10.
     */
    public final void selectItem(int itemId) {
        for (int i = 0; i < navItems.size(); ++i) {
            NavigationItem navItem = (NavigationItem) navItems.get(i);
            if (navItem.itemId == itemId) {
                if (drawerList != null) {
                    drawerList.setItemChecked(i, true);
                }
            }
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }

        // Hosts that do not implement NavigationListener get no callback, but the drawer has still
        // been closed.
        if (getActivity() != null && getActivity() instanceof NavigationListener) {
            ((NavigationListener) getActivity()).onItemSelected(itemId);
        }
    }

    /**
     * A non-null root looks the ImageView up again, while a null root, as passed by the drawer
     * toggle, reuses the one found earlier. A missing snap preference leaves the current image as
     * is, and a value equal, ignoring case, to the last loaded one is not reloaded.
     */
    public final void loadProfileImage(RelativeLayout myRoot) {
        if(myRoot!=null){
            profileImage = myRoot.findViewById(R.id.profile_picture);
        }

        String snap = PrefsUtil.getString2(getContext(),
                "my_profile_snap", "session_Prefs");
        if (snap == null) {
            return;
        }
        if (lastProfileSnap == null || !lastProfileSnap.equalsIgnoreCase(snap)) {
            lastProfileSnap = snap;
            AppUtils.loadImage(snap, profileImage);
        }
    }

    /**
     * Opting into the options menu lets onOptionsItemSelected see the home button so the toggle
     * can handle it.
     */
    @Override public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override  public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-sync the drawer indicator with the new configuration.
        toggle.onConfigurationChanged(newConfig);
    }

    /**
     * Entries are appended in display order; ids are not contiguous, and several entries depend on
     * flags read from preferences.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Item ids are the screen ids handed to NavigationListener.
        navItems = new ArrayList();
        navItems.add(new NavigationItem(getString(R.string.navigation_drawer_home),
                R.drawable.home, 0));
        // The fourth argument names the session preference holding the row's badge count; entries
        // built without it never show a badge.
        navItems.add(new NavigationItem(getString(R.string.navigation_drawer_inbox),
                R.drawable.chat, 1, "new_messages"));
        navItems.add(new NavigationItem(getString(R.string.navigation_drawer_who_viewed_me),
                R.drawable.show, 3, "new_views"));
        final String onlineStr = getString(R.string.navigation_drawer_recently_online);
        navItems.add(new NavigationItem(onlineStr, R.drawable.users, 4, "online_count"));
        navItems.add(new NavigationItem(getString(R.string.search_txt), R.drawable.ic_search, 5));
        Context ctx = getContext();
        // Defaults to true, so this entry appears unless the flag was stored as false.
        if (PrefsUtil.getBoolean2(ctx, "show_newest", true)) {
            navItems.add(new NavigationItem(getString(R.string.navigation_drawer_newest_members), R.drawable.resource_new, 8));
        }

        Activity activity = getActivity();
        boolean hasNearme = PrefsUtil.getBoolean2(activity, "has_members_near_me", false);
        if (hasNearme) {
            navItems.add(new NavigationItem(getString(R.string.members_near_me), R.drawable.location, 9));
        }

        // True only for male users when the screen is extra large, near-me is off, or the
        // gallery-and-medium-screen condition is false. Example: a male user on a screen that is
        // not extra large, with near-me on, gallery on and a medium screen, gets false.
        boolean shouldShowWillRespond = AppUtils.isMale(activity) && (
                AppUtils.isExtraLargeScreen(activity) || !hasNearme ||
                        !(PrefsUtil.getBoolean2(activity, "has_photo_gallery", false) && (AppUtils.isMediumScreen(activity))));
        boolean willRespond = PrefsUtil.getBoolean2(activity, "has_will_respond", false);
        if (shouldShowWillRespond && willRespond) {
            navItems.add(new NavigationItem(getString(R.string.will_respond), R.drawable.reply, 13));
        }

        navItems.add(new NavigationItem(getString(R.string.navigation_drawer_favorites), R.drawable.star, 7, "new_favs"));
        // Same condition as the gallery clause above, read through the fragment's context.
        boolean galleryEnabled = PrefsUtil.getBoolean2(ctx, "has_photo_gallery", false);
        if (galleryEnabled && (AppUtils.isMediumScreen(ctx))) {
            navItems.add(new NavigationItem(getString(R.string.photo_gallery), R.drawable.gallery, 6));
        }

        // API level 31 and above gets the share entry with id 14 instead of the invite entry with
        // id 11.
        if (Build.VERSION.SDK_INT < 31) {
            navItems.add(new NavigationItem(getString(R.string.invite_fb_friends_short), R.drawable.facebook48, 11));
        } else {
            navItems.add(new NavigationItem(getString(R.string.share_btn), R.drawable.ic_share, 14));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout myRoot = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer,
                container, false);
        // Passing the inflated root stores the ImageView reference that later refreshes with a
        // null root rely on.
        loadProfileImage(myRoot);

        TextView emailText = myRoot.findViewById(R.id.user_name_txt);
        String userName = PrefsUtil.getString2(getContext(),
                "username", "session_Prefs");
        emailText.setText(userName);

        hiddenUserView = myRoot.findViewById(R.id.user_is_hidden);
        // The badge keeps the layout's own visibility unless the user is not visible, in which
        // case it is switched on here.
        if (!NetworkUtils.isUserVisible(getContext())) {
            hiddenUserView.setVisibility(View.VISIBLE);
        }

        Button profileBtn = myRoot.findViewById(R.id.user_profile_btn);
        profileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 10 has no row in navItems, so no row gets checked; the drawer still closes
                // and the listener receives 10.
                selectItem(10);
            }
        });

        drawerList = myRoot.findViewById(R.id.navigation_drawer_list);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes navItems directly, which lines up because the adapter is
                // built over that same list.
                selectItem(((NavigationItem) navItems.get(i)).itemId);
            }
        });

        drawerList.setAdapter(new NavigationItemAdapter(drawerList.getContext(), navItems));
        return myRoot;
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The home button is consumed only while the drawer indicator is enabled. Otherwise the superclass handles
        // it.
        if (toggle.onOptionsItemSelected(item)) {
            handled = true;
        }
        return handled || super.onOptionsItemSelected(item);
    }

    /**
     * One drawer row: display title, icon resource, the id reported on selection, and an optional
     * preference key for its badge count.
     */
    public final class NavigationItem {
        public String title;
        public String countPref = null;
        public int itemId;
        public int iconResId;
        public NavigationItem(String title, int iconResId, int itemId, String countPref) {
            this.title = title;
            this.itemId = itemId;
            this.countPref = countPref;
            this.iconResId = iconResId;
        }

        public NavigationItem(String title, int iconResId, int itemId) {
            this.title = title;
            this.itemId = itemId;
            this.iconResId = iconResId;
        }
    }

    /**
     * Its context must be an Activity, since getView takes the layout inflater from it by cast.
     */
    public final class NavigationItemAdapter extends ArrayAdapter<NavigationItem> {

        public NavigationItemAdapter(Context context, ArrayList navigationItems) {
            super(context, R.layout.navigation_drawer_list_item, navigationItems);
        }

        @Override public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
                convertView = inflater.inflate(R.layout.navigation_drawer_list_item, parent, false);
                // On first creation of a row view, the badge's original background and text colors
                // are saved in a tag, so a recycled row styled grey for id 4 can be restored for
                // other entries.
                TextView newCountText = convertView.findViewById(R.id.count_text);
                newCountText.setTag(R.id.count_text,
                        new Object[]{newCountText.getBackground(), newCountText.getTextColors()});
            }

            NavigationItem navItem = (NavigationItem) getItem(position);

            TextView titleText = convertView.findViewById(R.id.text_view);
            titleText.setText(navItem.title);

            // Count stays 0 for entries without a preference key.
            int count = 0;
            if (navItem.countPref != null) {
                String countStr = PrefsUtil.getString2(getContext(),
                        navItem.countPref, "session_Prefs");
                try {
                    count = Integer.parseInt(countStr);
                } catch (NumberFormatException e) {
                    // Missing or invalid count: nothing is shown.
                }
            }

            TextView countText = convertView.findViewById(R.id.count_text);
            // Zero or negative counts hide the badge with INVISIBLE, so the row keeps the badge's
            // space.
            if (count > 0) {
                countText.setVisibility(View.VISIBLE);

                // The entry with id 4 gets a grey background and its own text color, and shows the
                // full number with no 99 cap.
                if (navItem.itemId == 4) {
                    countText.setBackgroundResource(R.drawable.navigation_count_background_grey);
                    countText.setTextColor(ContextCompat.getColor(getContext(),R.color.navigation_drawer_onlines_text_color));
                    countText.setText(formatNumber(count));
                } else {
                    Object[] countDefaults = (Object[]) countText.getTag(R.id.count_text);
                    countText.setBackground((Drawable) countDefaults[0]);
                    countText.setTextColor((ColorStateList) countDefaults[1]);
                    try {
                        String countStr;
                        // Counts above 99 are capped for display, so 150 becomes the formatted 99
                        // followed by a plus sign. If formatting throws, the plain decimal count
                        // is shown and the error is reported.
                        if (count > 99) countStr = formatNumber(99) + "+";
                        else countStr = formatNumber(count);
                        countText.setText(countStr);
                    } catch (Exception ex) {
                        countText.setText(String.valueOf(count));
                        Reports.logMenuException(ex);
                    }
                }
            } else {
                countText.setVisibility(View.INVISIBLE);
            }

            if (navItem.iconResId > 0) {
                ImageView icon = convertView.findViewById(R.id.icon);
                icon.setImageResource(navItem.iconResId);
                // The invite entry is recognized by its title matching the invite string ignoring
                // case; its icon keeps its own colors, while every other icon is tinted with
                // icon_color.
                if (navItem.title.equalsIgnoreCase(getContext().getString(R.string.invite_fb_friends_short))) {
                    ImageViewCompat.setImageTintList(icon, null);
                } else {
                    ImageViewCompat.setImageTintList(icon,
                            ColorStateList.valueOf(
                                    getContext().getResources().getColor(R.color.icon_color)));
                }
            }

            return convertView;
        }
    }

    /**
     * Implemented by the host activity to receive the id of each selection made through
     * selectItem.
     */
    public static interface NavigationListener {
        void onItemSelected(int id);
    }
}
