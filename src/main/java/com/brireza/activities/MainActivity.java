/*
 * Runs the main screen. Drawer selections replace the fragment in R.id.container and set the bar
 * title, while some tabs first go through showRewardAd and appear only when onRewardDone receives
 * their name. onCreate wires the drawer fragment, turns the intent's selected_fragment code into a
 * drawer index with getFragmentIndexFromIntent (which may instead start another activity) and
 * selects it; onNewIntent repeats this for later intents. When profileAdsEnabled was false on
 * entry, onCreate also runs maintenance: database reset, daily cleanup, a location request, launch
 * counting and an update prompt. Permission callbacks report location status, and config responses
 * feed login handling.
 */
package com.brireza.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.Reports;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.LocationHelper;
import app.util.PrefsUtil;

import app.appcore.WebRtcCallManager;
import app.base.RewardedActivity;
import app.fragments.BannerAdFragment;
import app.dialogs.ClickActionHandler;
import app.notify.NotificationHelper;
import app.profiles.FavoriteMeFragment;
import app.profiles.NearMeFragment;
import app.profiles.NewestProfilesFragment;
import app.profiles.RecentlyOnlineFragment;
import app.profiles.WhoViewedMeFragment;
import app.profiles.WillRespondFragment;
import app.request.RequestHelper;

import com.brireza.Fragments.NavigationDrawerFragment;
import com.brireza.Fragments.NavigationDrawerToggle;
import com.brireza.MainActivityFragments.FavoritesFragment;
import com.brireza.MainActivityFragments.HomeFragment;
import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.MainActivityFragments.MyProfileFragment;
import com.brireza.MainActivityFragments.PhotoGalleryFragment;
import com.brireza.MainActivityFragments.SearchFragment;
import com.brireza.MainActivityFragments.SearchResultFragment;
import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brireza.Data.Session;

import tasks.DeleteOldConversationsTask;
import tasks.DeleteOldMessagesTask;
import tasks.LogoutTask;

import app.config.ConfigLoader;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import app.network.NetworkUtils;

import androidx.core.content.ContextCompat;

public class MainActivity extends RewardedActivity
        implements NavigationDrawerFragment.NavigationListener {

    /**
     * Index used when the intent names no drawer screen; onItemSelected maps 0 to the home
     * fragment.
     */
    public static final int DEFAULT_SELECTION = 0;
    /**
     * Assigned in onCreate; onBackPressed, onNewIntent and onPostCreate all dereference it, so
     * they rely on onCreate having found the fragment with id navigation_drawer.
     */
    public NavigationDrawerFragment drawerFragment;

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> list) {
        // For request code 6, a denial records the event and shows the notification prompt again.
        if (requestCode == 6) {
            AppUtils.logFirebaseEvent(this, "notify_onPermissionsDenied");
            AppUtils.showNotificationPrompt(this, true, false, null, null);
        }

        // Code 99 is the launch-time location request from onCreate; hasMissingPermissions
        // separates a final denial, which reports "denied_final" and points the user to settings,
        // from a plain "denied".
        if (requestCode == 99){
            if (AppUtils.hasMissingPermissions(this, list)) {
                RequestHelper.sendLocationStatus(this, "denied_final");
                DialogUtils.showSettingsPrompt(this, getString(R.string.request_location_final_deny));
            } else {
                RequestHelper.sendLocationStatus(this, "denied");
            }
        }

        // Code 100 is the request made by drawer item 9 (members near me); it splits the same way
        // but reports the "_near" status names.
        if (requestCode == 100){
            if (AppUtils.hasMissingPermissions(this, list)) {
                RequestHelper.sendLocationStatus(this, "denied_near_final");
                DialogUtils.showSettingsPrompt(this, getString(R.string.request_location_final_deny));
            } else {
                RequestHelper.sendLocationStatus(this, "denied_near");
            }
        }
    }

    /**
     * Any exception while reading extras is reported and leaves the code at 0, which is the home
     * selection.
     */
    public final int getFragmentIndexFromIntent(Intent intent) {
        int selectedFragment = 0;
        try {
            if (intent != null && intent.getExtras() != null) {
                selectedFragment = intent.getExtras().getInt("selected_fragment", 0);
            }
        } catch (Exception e) {
            Reports.reportException("logFetchSelectedFragmentFromIntentException", e);
        }

        // Turns an external code into a drawer index. For example, 25 gives 3, 333 gives 4, 110
        // gives 8, and both 30 and 444 give 12. Codes that start something else return
        // DEFAULT_SELECTION so home is shown underneath. These include 65, which starts the reward
        // ad for the newest tab; 53 and 26, which open a profile; 51 and 52, which open the user's
        // own profile; and 40 and 50, which open photo editing. Unknown codes also return 0.
        if (selectedFragment == 10 || selectedFragment == 14 || selectedFragment == 15)
            return 1;
        else if(selectedFragment == 30)
            return 12;
        else if(selectedFragment == 25)
            return 3;
        else if(selectedFragment == 110)
            return 8;
        else if(selectedFragment == 444)
            return 12;
        else if(selectedFragment == 333)
            return 4;
        else if(selectedFragment == 65)
            showRewardAd("Newest");
        else if(selectedFragment == 53 || selectedFragment == 26) {
            // A missing or non-numeric user_id leaves 0, and no profile is opened; is_my_profile
            // is true only when the id matches the logged-in user from NetworkUtils.
            long userId = 0;
            try {
                userId = Long.parseLong(intent.getExtras().getString("user_id", "0"));
            } catch (Exception ex) {
            }
            if (userId > 0) {
                Intent profileIntent = new Intent(this, UserProfileActivity.class);
                profileIntent.putExtra("user_id", userId);
                profileIntent.putExtra("is_my_profile", userId == NetworkUtils.getUserId(this));
                profileIntent.putExtra("fromName", "MainActivity");
                startActivity(profileIntent);
            }
        } else if(selectedFragment == 51 || selectedFragment == 52){
            Intent profileIntent = new Intent(this, UserProfileActivity.class);
            profileIntent.putExtra("user_id", NetworkUtils.getUserId(this));
            profileIntent.putExtra("is_my_profile", true);
            startActivity(profileIntent);
        } else if(selectedFragment == 40 || selectedFragment == 50){
            startActivity(new Intent(this, PhotosEditActivity.class));
        }

        return DEFAULT_SELECTION;
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List arrayList) {
        // Each listed permission is checked again even in the grant callback; if any is still
        // denied, the notification prompt is shown again.
        if (requestCode == 6) {
            AppUtils.logFirebaseEvent(this, "notify_onPermissionsGranted");
            boolean hasAllPermissions = true;
            // The raw list is iterated as ArrayList<String>, so callers must pass an ArrayList of
            // permission names.
            for (String perm : (ArrayList<String>) arrayList) {
                if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED) {
                    hasAllPermissions = false;
                }
            }
            if(!hasAllPermissions) {
                AppUtils.showNotificationPrompt(this, true, false, null, null);
            }
        }

        // Both location codes report "granted_new" and fetch the last location; only code 100,
        // from drawer item 9, then opens the near-me list.
        if (requestCode == 99){
            RequestHelper.sendLocationStatus(this, "granted_new");
            LocationHelper.fetchLastLocation(this, this, this);
        }

        if (requestCode == 100){
            RequestHelper.sendLocationStatus(this, "granted_new");
            LocationHelper.fetchLastLocation(this, this, this);
            showMembersNearMe();
        }
    }

    /**
     * Tab names must match those passed to showRewardAd ("Newest", "Gallery", "Visitors"). An
     * unknown name changes nothing.
     */
    @Override
    public final void onRewardDone(String tab){
        switch (tab){
            case "Visitors":
                showWhoViewedMe();
                break;
            case "Newest":
                FragmentManager q = getSupportFragmentManager();
                FragmentTransaction ft = q.beginTransaction();
                ft.replace(R.id.container, new NewestProfilesFragment());
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, but then this change may be lost on restore.
                ft.commitAllowingStateLoss();
                setBarTitle(getString(R.string.newest_members_fragment_title));
                break;
            case "Gallery":
                FragmentManager p = getSupportFragmentManager();
                FragmentTransaction b = p.beginTransaction();
                b.replace(R.id.container, new PhotoGalleryFragment());
                b.commitAllowingStateLoss();
                setBarTitle(getString(R.string.photo_gallery));
                break;
            // "Favs" leads to the same screen as drawer item 12.
            case "Favs":
                showFavoritesFragment();
                break;
        }
    }

    /**
     * Besides showing who favorited the user, this cancels notification 30/"30" and resets the
     * stored fav_notif_count to 0.
     */
    public final void showFavoritesFragment(){
        FragmentManager p = getSupportFragmentManager();
        FragmentTransaction b = p.beginTransaction();
        b.replace(R.id.container, new FavoriteMeFragment());
        b.commitAllowingStateLoss();
        setBarTitle(getString(R.string.who_fav_me));
        NotificationHelper.cancelNotification(this, 30, "30");
        PrefsUtil.setInt(this, 0, "fav_notif_count");
    }

    /**
     * If the current intent carries a positive numeric fromID, it is passed to the fragment as
     * pendingUserId. For example, "42" stays "42", while "0", "abc" or a missing value give null.
     * The extra is then removed, so later calls, such as from the shortcut or share paths in
     * onCreate, do not open that conversation again.
     */
    public final void showMessagesFragment() {
        String messageUserId = null;
        MessagesFragment2 fragment = new MessagesFragment2();

        if (getIntent().getExtras() != null) {
            String receiver = getIntent().getExtras().getString("fromID", null);
            try {
                if (Long.valueOf(receiver) > 0) {
                    messageUserId = receiver;
                }
            } catch (Exception e) {
            }

            fragment.pendingUserId = messageUserId;
            getIntent().removeExtra("fromID");
        }

        FragmentManager p = getSupportFragmentManager();
        FragmentTransaction b = p.beginTransaction();
        b.replace(R.id.container, fragment);
        b.commitAllowingStateLoss();
        setBarTitle(getString(R.string.inbox_fragment_title));
        // Opening the inbox cancels all of the app's notifications through NotificationHelper.
        NotificationHelper.cancelAllNotifications(this);
    }

    public final void showMembersNearMe(){
        FragmentManager p = getSupportFragmentManager();
        FragmentTransaction b = p.beginTransaction();
        b.replace(R.id.container, new NearMeFragment());
        b.commitAllowingStateLoss();
        setBarTitle(getString(R.string.members_near_me));
    }

    /**
     * Unlike most screens here, this uses commit(), which throws if it is called after the
     * activity has saved its state.
     */
    public final void showRecentlyOnline() {
        FragmentManager p = getSupportFragmentManager();
        FragmentTransaction b = p.beginTransaction();
        b.replace(R.id.container, new RecentlyOnlineFragment());
        b.commit();
        setBarTitle(getString(R.string.recently_online_fragment_title));
    }

    public final void showUserSearchFragment() {
        FragmentManager p = getSupportFragmentManager();
        FragmentTransaction b = p.beginTransaction();
        b.replace(R.id.container, new SearchFragment());
        b.commitAllowingStateLoss();
        setBarTitle(getString(R.string.search_txt));
    }

    /**
     * Ids 3, 6 and 8 only start a reward ad, and their screen appears through onRewardDone. Ids 11
     * and 14 start invite or share actions without changing the container. Ids not listed do
     * nothing.
     */
    @Override
    public final void onItemSelected(int id) {
        FragmentManager p;
        FragmentTransaction b;
        switch (id) {
            case 0:
                // The hp_data JSON string is parsed once and removed, so selecting home again does
                // not reuse it; a parse failure leaves pendingUsers null.
                JSONArray hpData = null;
                try {
                    if (getIntent().hasExtra("hp_data")) {
                        hpData = new JSONArray(getIntent().getStringExtra("hp_data"));
                        getIntent().removeExtra("hp_data");
                    }
                } catch (Exception e) {
                    Reports.logHomeException(e);
                }

                HomeFragment hf = new HomeFragment();
                hf.pendingUsers = hpData;

                p = getSupportFragmentManager();
                b = p.beginTransaction();
                b.replace(R.id.container, hf);
                b.commit();
                setBarTitle(getString(R.string.recently_online_fragment_title));
                break;
            case 8:
                showRewardAd("Newest");
                break;
            case 10:
                p = getSupportFragmentManager();
                b = p.beginTransaction();
                b.replace(R.id.container, new MyProfileFragment());
                b.commit();
                setBarTitle(getString(R.string.my_profile_fragment_title));
                break;
            case 11:
                AppUtils.inviteFriendsFacebook(this, this);
                break;
            case 12:
                showFavoritesFragment();
                break;
            case 1:
                showMessagesFragment();
                break;
            case 14:
                AppUtils.shareText(this);
                break;
            case 13:
                FragmentManager p3 = getSupportFragmentManager();
                FragmentTransaction b3 = p3.beginTransaction();
                b3.replace(R.id.container, new WillRespondFragment());
                b3.commitAllowingStateLoss();
                setBarTitle(getString(R.string.will_respond));
                break;
            case 5:
                showSearchFragment();
                break;
            case 6:
                showRewardAd("Gallery");
                break;
            case 7:
                // new_favs is stored as a string. A positive value shows who favorited the user;
                // otherwise the user's own favorites are shown. For example, "3" leads to
                // FavoriteMeFragment, while null or "0" throws or parses to 0 and leads to
                // FavoritesFragment.
                String favCount = PrefsUtil.getString2(this, "new_favs", "session_Prefs");
                int favCounts = 0;
                try {
                    favCounts = Integer.parseInt(favCount);
                } catch (NumberFormatException e) {
                    // ignore this, favCounts is already set to 0
                }
                if(favCounts > 0)
                    showFavoritesFragment();
                else {
                    FragmentManager p2 = getSupportFragmentManager();
                    FragmentTransaction b2 = p2.beginTransaction();
                    b2.replace(R.id.container, new FavoritesFragment());
                    b2.commitAllowingStateLoss();
                    setBarTitle(getString(R.string.favorites_fragment_title));
                }
                break;
            case 9:
                // Without location permission, this asks with request code 100, and
                // onPermissionsGranted opens the near-me list once permission is granted.
                if(LocationHelper.hasLocationPermission(this)) {
                    showMembersNearMe();
                }
                else {
                    LocationHelper.requestLocation(100, this, this, this, true, true);
                }
                break;
            case 3:
                showRewardAd("Visitors");
                break;
            case 4:
                showRecentlyOnline();
                break;
        }
    }

    /**
     * Shows SearchResultFragment, while showUserSearchFragment shows SearchFragment; both use the
     * same title.
     */
    public final void showSearchFragment() {
        FragmentManager p = getSupportFragmentManager();
        FragmentTransaction b = p.beginTransaction();
        b.replace(R.id.container, new SearchResultFragment());
        b.commitAllowingStateLoss();
        setBarTitle(getString(R.string.search_txt));
    }

    public final void showWhoViewedMe(){
        FragmentManager p = getSupportFragmentManager();
        FragmentTransaction b = p.beginTransaction();
        b.replace(R.id.container, new WhoViewedMeFragment());
        b.commitAllowingStateLoss();
        setBarTitle(getString(R.string.who_viewed_me_fragment_title));
        // reset the count of new views
        Session.setUserSessionPref(this, "new_views", "0");
    }

    public static class AdFragment extends BannerAdFragment {

    }

    /**
     * While the drawer fragment is not visible, back goes to the drawer layout instead of leaving.
     * With photoAdsEnabled, a quit confirmation is shown. Otherwise showHomeUpButton2 gets the
     * first chance, and the default behavior runs only when it returns false.
     */
    @Override
    public final void onBackPressed() {
        if (!drawerFragment.isVisible()) {
            NavigationDrawerFragment navigationDrawerFragment = drawerFragment;
            navigationDrawerFragment.drawerLayout.openDrawer(navigationDrawerFragment.drawerView);
        } else if (((MyApplication) getApplication()).photoAdsEnabled) {
            ClickActionHandler errorDismiss = new ClickActionHandler(this, 0);

            DialogUtils.createDialog(this, HtmlUtils.formatText(this, getString(R.string.app_quit_confirm)),
                    null, R.drawable.logout,
                    getString(R.string.yes_txt), getString(R.string.no_txt), errorDismiss,
                    null, true, false, true, true);
        } else {
            if (!showHomeUpButton2())
                super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the drawer fragment and drawer_layout are looked up below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        // This first read of selected_fragment only decides isDefaultFragment; the index actually
        // selected is recomputed later by getFragmentIndexFromIntent.
        int index = 0;
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                index = getIntent().getExtras().getInt("selected_fragment", 0);
            }
        } catch (Exception e) {
            Reports.reportException("logFetchSelectedFragmentFromIntentException", e);
        }

        // The flag is kept on the application object and switched to true here, so later creations
        // in the same process see isFirstLaunch as false unless something resets it.
        MyApplication app = ((MyApplication) getApplication());
        boolean wasProfileAdsEnabled = app.profileAdsEnabled;
        if (!app.profileAdsEnabled) {
            app.profileAdsEnabled = true;
        }
        boolean isFirstLaunch = !wasProfileAdsEnabled;
        boolean isDefaultFragment = index == DEFAULT_SELECTION;

        try {
            MyApplication app2 = (MyApplication) getApplication();
            // Ads are set up and configs fetched until both flags report initialization; AppLovin
            // is never set up on a device without ads.
            if (!(app2.adsInitialized && (app2.appLovinInitialized || app2.isHideAdsDevice()))) {
                ((MyApplication) getApplication()).initAds(this);
                RequestHelper.fetchConfigs(this);
            }
        } catch (Exception e) {
            Reports.logViewException(e);
        }

        // Returns whether the notification prompt was shown; a true result also suppresses the
        // update dialog further down.
        boolean didAskNotify = NotificationHelper.showPermissionPrompt(false, this);
        if(didAskNotify){
            AppUtils.logFirebaseEvent(this, "notify_didAskNotify");
        }

        NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment = navigationDrawerFragment;
        // Runs after drawerFragment is set; it may start UserProfileActivity, PhotosEditActivity
        // or a reward ad before the drawer is wired.
        index = getFragmentIndexFromIntent(getIntent());
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer fragment receives its view and layout from here; onBackPressed later uses
        // both to open the drawer.
        navigationDrawerFragment.drawerView = navigationDrawerFragment.getActivity().findViewById(R.id.navigation_drawer);
        navigationDrawerFragment.drawerLayout = drawerLayout;
        ((AppCompatActivity) navigationDrawerFragment.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) navigationDrawerFragment.getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        // The toggle is stored on the fragment and registered as a drawer listener; onPostCreate
        // calls its syncState.
        NavigationDrawerToggle toggle = new NavigationDrawerToggle(navigationDrawerFragment, navigationDrawerFragment.getActivity(), navigationDrawerFragment.drawerLayout);
        navigationDrawerFragment.toggle = toggle;
        DrawerLayout drawerLayout2 = navigationDrawerFragment.drawerLayout;
        drawerLayout2.addDrawerListener(toggle);
        navigationDrawerFragment.selectItem(index);

        // A null status in session prefs shows the logout interstitial and ends onCreate early.
        // This skips maintenance, shortcut handling and share handling.
        String status = PrefsUtil.getString2(this, "status", "session_Prefs");
        if (status == null) {
            ((MyApplication) getApplication()).showLogoutInterstitial(this, new ConfigLoader(this));
            return;
        }

        if (isFirstLaunch) {
            // database reset
            boolean deleteDatabase = false;
            // A positive db_reset that differs from db_reset_last triggers one logout task, and
            // storing the value stops it from firing again. For example, db_reset 3 with last 2
            // resets and stores 3; on the next launch 3 equals 3, so nothing happens. A true
            // db_crash also forces a reset and is then cleared.
            int db_reset = PrefsUtil.getInt2(this, 0, "db_reset");
            if (db_reset > 0) {
                int lastReset = PrefsUtil.getInt2(this, 0, "db_reset_last");
                if (db_reset != lastReset) {
                    deleteDatabase = true;
                    // Remember this reset value
                    PrefsUtil.setInt(this, db_reset, "db_reset_last");
                }
            }
            deleteDatabase = deleteDatabase || PrefsUtil.getBoolean2(this, "db_crash", false);
            if (deleteDatabase) {
                new LogoutTask(null).execute(this);
                PrefsUtil.setBoolean(this, "db_crash", false);
            }

            // remove old conversations every 24h
            Date currentDate = new Date();
            Long timeToDeleteConversationsMillis = PrefsUtil.getLong2((long) -1, this, "last_time_to_delete_conversations");

            // -1 means the cleanup has never run, and 86,400,000 ms is 24 hours. The timestamp is
            // saved before the tasks start, so cleanup runs at most once a day even if a task
            // fails.
            if (timeToDeleteConversationsMillis == -1 || currentDate.getTime() - timeToDeleteConversationsMillis >= 86400000) {
                PrefsUtil.setLong(currentDate.getTime(), this, "last_time_to_delete_conversations");

                new DeleteOldConversationsTask(getApplicationContext()).execute();
                new DeleteOldMessagesTask(getApplicationContext(), 0).execute();
            }

            // Fetch location when app was opened
            boolean skipRequest = false;
            // skipRequest becomes true only when tutela is set and either tutela_pre_p is set or
            // the device runs an API level above 28.
            boolean broken = PrefsUtil.getBoolean2(this, "tutela_pre_p", false) || Build.VERSION.SDK_INT > 28;

            if(broken && PrefsUtil.getBoolean2(this, "tutela", false)){
                skipRequest = true;
            }

            // Request code 99 links the result back to the 99 branches of onPermissionsGranted and
            // onPermissionsDenied.
            LocationHelper.requestLocation(99, this, this, this, false, skipRequest);

            // count launches since the last prompt
            Intent intent = getIntent();
            // Adds one only for launches with extras that NetworkUtils.shouldCountLaunch accepts.
            if (intent.getExtras() != null && NetworkUtils.shouldCountLaunch(this)) {
                int v = PrefsUtil.getInt2(this, 0, "last_launch_times_since_last_prompt");
                PrefsUtil.setInt(this, ++v, "last_launch_times_since_last_prompt");
            }

            // The update check runs only on a post-login launch to the home selection, when no
            // notification prompt was just shown and AppUtils.isUpdateRequired is false.
            if(isDefaultFragment && !didAskNotify && getIntent().getExtras() != null) {
                if (getIntent().getExtras().getBoolean("isPostLogin") && !AppUtils.isUpdateRequired(this)) {
                    boolean mustDisplayUpdate = false;
                    int newest = PrefsUtil.getInt2(this, 1, "newest_version");
                    // The version name is parsed as a double and compared with the integer
                    // newest_version, which defaults to 1. For example, "2.5" against 3 shows the
                    // dialog, while "3.0" against 3 does not.
                    Double currVersion = Double.parseDouble(AppUtils.getAppVersionName(this));
                    if (currVersion < newest) {
                        mustDisplayUpdate = true;
                    }
                    if (mustDisplayUpdate) {
                        DialogUtils.showPlainDialog(this, HtmlUtils.formatText(this, getString(R.string.new_version_alert)), getString(R.string.upgrade_txt), R.drawable.download, getString(R.string.yes_txt), getString(R.string.no_txt), new com.applovin.impl.a.a.b_2(this, 3), null);
                    }
                }
            }
        }

        // Shortcut handling
        try {
            // The shortcut values msgs, search and onlines replace the screen chosen above; any
            // other value is only recorded as an event.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("shortcut")) {
                    String shortcut = getIntent().getStringExtra("shortcut");
                    AppUtils.logFirebaseEvent(this, "shortcut_" + shortcut);
                    if (shortcut.equals("msgs")) {
                        showMessagesFragment();
                    } else if (shortcut.equals("search")) {
                        showSearchFragment();
                    } else if (shortcut.equals("onlines")) {
                        showRecentlyOnline();
                    }
                }
            }
        } catch (Exception e) {
            Reports.logViewException(e);
        }

        // Share chat
        try {
            // Launches flagged fromShare open the inbox, which also uses up any fromID extra.
            if (getIntent().getExtras() != null && getIntent().hasExtra("fromShare")) {
                if (getIntent().getBooleanExtra("fromShare", false)) {
                    AppUtils.logFirebaseEvent(this, "fromShare");
                    showMessagesFragment();
                }
            }
        } catch(Exception e) {
            Reports.logViewException(e);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // A stored language that differs, ignoring case, from the lang resource runs the logout
        // task and stores the new code; when nothing is stored yet, the code is only saved. For
        // example, stored "en" with resource "tr" logs out.
        String lang = PrefsUtil.getString2(this, "lang", null);
        String code = getString(R.string.lang);
        if (lang != null) {
            if (!lang.equalsIgnoreCase(code)) {
                new LogoutTask(null).execute(this);
                PrefsUtil.setString(this, "lang", code);
            }
        } else {
            PrefsUtil.setString(this, "lang", code);
        }
    }

    @Override
    public final void deliverResponse(Response resp, JSONObject receivedData) {
        // Only successful responses go further, and only GET_CONFIGS is acted on; other types are
        // ignored.
        if(resp.state != ResponseState.SUCCESS) {
            return;
        }

        RequestType type = resp.requestType;
        if(type == RequestType.GET_CONFIGS) {
            String errMsg = null;
            try {
                // Only the first verrors entry is read, and any entry blocks handleLoginResponse;
                // errMsg serves only as that gate.
                if(resp.data.has("verrors")){
                    JSONArray ar = resp.data.getJSONArray("verrors");
                    if(ar.length() > 0){
                        errMsg = ar.getString(0);
                    }
                }
            } catch (Exception e) {
                Reports.reportException("", e);
            }

            try {
                // A missing status is passed to handleLoginResponse as an empty string.
                String status = receivedData.has("status") ? receivedData.getString("status") : "";
                if (errMsg == null) {
                    ((MyApplication) getApplication()).handleLoginResponse(resp, receivedData, status);
                }
            } catch (Exception e) {
                Reports.reportException("", e);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // open the conversation
        if (intent.hasExtra("fromID")) {
            // fromID takes precedence over selected_fragment and opens the conversation directly;
            // it must be a numeric string for parseLong.
            long fromID = Long.parseLong(intent.getStringExtra("fromID"));
            Intent messageIntent = new Intent(this, MessageDetailsActivity.class);
            messageIntent.putExtra("user_id", fromID);
            messageIntent.putExtra("is_from_mailbox_push", true);
            startActivity(messageIntent);
        } else if (intent.hasExtra("selected_fragment")) {
            // The new intent is not passed to setIntent, so helpers that read getIntent(), such as
            // showMessagesFragment, still see the launch intent.
            int index = getFragmentIndexFromIntent(intent);
            drawerFragment.selectItem(index);
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Needs the toggle created in onCreate; syncing after restoration makes the indicator
        // match the drawer's restored open state.
        drawerFragment.toggle.syncState();
    }

    @Override
    public final String getSession() {
        return "MainActivity";
    }
}
