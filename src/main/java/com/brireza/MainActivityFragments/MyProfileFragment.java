/*
 * Shows the signed-in user's own profile screen: photo, username, a visibility switch, a
 * receive-calls switch and a menu list of account actions. onCreateView builds the views from
 * session preferences, registers two result launchers and attaches three inner listeners. Each
 * listener either starts a screen directly or sends a server request. Birthdate, username and
 * gender changes are first checked with the server, and deliverResponse uses the can_change flags
 * in the answer to either open the change screen or show an info dialog. refreshProfile re-reads
 * the same preferences into the views that onCreateView stored in fields, so it needs onCreateView
 * to have run first.
 */
package com.brireza.MainActivityFragments;

import app.network.NetworkUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Reports;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.AdAwareActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import app.database.RunnableTask;
import favorites.FavoritesActivity;
import favorites.WhoFavoritedMeActivity;
import app.navigation.ListenerAdapter;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.Data.Session;
import com.brireza.Data.MenuItemDataAdapter;
import com.brireza.Data.MenuItemData;
import tasks.LogoutTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.brireza.Fragments.NavigationDrawerFragment;
import com.brireza.activities.ChangeBirthdateActivity;
import com.brireza.activities.ChangeGenderActivity;
import com.brireza.activities.ChangeUsernameActivity;
import com.brireza.activities.ContactFilterActivity;
import com.brireza.activities.ContactUsActivity;
import com.brireza.activities.HiddenProfilesActivity;
import com.brireza.activities.MyLoginInfoActivity;
import com.brireza.activities.PasswordEditActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.ProfileEditActivity;
import com.brireza.activities.ProfileEditStateCompatibleActivity;
import com.brireza.activities.SettingsActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.activities.UsernameSearchActivity;
import com.brireza.activities.ValidationActivity;
import com.brireza.activities.WhoAmIBlockingActivity;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyProfileFragment extends BaseAdFragment {
    /**
     * The views and launchers below are assigned in onCreateView, and refreshProfile and the inner
     * listeners read them on the assumption that this has already happened.
     */
    public ListView listView;
    public ActivityResultLauncher<Intent> photosEditLauncher;
    public ActivityResultLauncher<Intent> profileEditLauncher;
    public View rootView;
    public MaterialSwitch receiveCallsToggle;
    public TextView userNameText;
    public MaterialSwitch visabilityToggle;
    public static final int unsetValue = 0;
    /**
     * Set from the session gender preference in onCreateView; the menu includes the contact-filter
     * entry only when this is true.
     */
    public boolean isFemale = false;

    /**
     * Dispatches menu taps by comparing the tapped item's title, ignoring case, against localized
     * strings. Each entry added in onCreateView must therefore use the same string resource as its
     * branch here. The first matching branch wins, and a title that matches no branch does
     * nothing. Three branches do not open a screen themselves; they send an eligibility request
     * whose answer arrives in deliverResponse.
     */
    public final class ListItemClickListener implements AdapterView.OnItemClickListener {
        public ListItemClickListener() {
        }

        @Override // android.widget.AdapterView.OnItemClickListener
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The cast relies on the adapter set in onCreateView holding MenuItemData objects,
            // whose title is the text compared below.
            String str = ((MenuItemData) MyProfileFragment.this.listView.getItemAtPosition(position)).title;
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.view_profile))) {
                Intent intent = new Intent(MyProfileFragment.this.getActivity(), UserProfileActivity.class);
                // The stored user id together with is_my_profile set to true opens the profile
                // viewer on the user's own profile; ProfileClickListener builds the same intent
                // for a tap on the picture.
                intent.putExtra("user_id", NetworkUtils.getUserId(view.getContext()));
                intent.putExtra("is_my_profile", true);
                MyProfileFragment.this.startActivity(intent);
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.txt_my_login_info))) {
                MyProfileFragment.this.startActivity(new Intent(MyProfileFragment.this.getActivity(), MyLoginInfoActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.edit_profile))) {
                // Goes through the result launcher so that its registered callback runs when the
                // edit screen returns. The enable_state_restore preference, false by default,
                // chooses which of the two edit activities is started.
                ActivityResultLauncher<Intent> launcher = MyProfileFragment.this.profileEditLauncher;
                FragmentActivity activity = MyProfileFragment.this.getActivity();
                launcher.launch(PrefsUtil.getBoolean(activity, "enable_state_restore", false)
                        ? new Intent(activity, ProfileEditStateCompatibleActivity.class)
                        : new Intent(activity, ProfileEditActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.profile_photos))) {
                MyProfileFragment.this.startActivity(new Intent(view.getContext(), PhotosEditActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.who_can_contact_me))) {
                Context context = view.getContext();
                Intent intent = new Intent(context, ContactFilterActivity.class);
                intent.putExtra("is_register", false);
                MyProfileFragment.this.startActivity(intent);
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.change_birthday))) {
                // Each eligibility request calls requestMainRefresh before sending, and
                // deliverResponse calls refreshActivityState first when the answer comes back.
                // RequestHelper adds the auth parameters with the code given here, and the
                // RequestType tags the response so deliverResponse can route it.
                MyProfileFragment.this.requestMainRefresh();
                MyProfileFragment myProfileFragment2 = MyProfileFragment.this;
                HashMap map2 = new HashMap();
                RequestHelper.addAuthParams(myProfileFragment2.getContext(), map2, "58");
                new ServerRequestTask(map2, myProfileFragment2, RequestType.GET_BIRTHDATE).execute();
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.change_your_username))) {
                MyProfileFragment.this.requestMainRefresh();
                MyProfileFragment myProfileFragment = MyProfileFragment.this;
                HashMap map = new HashMap();
                RequestHelper.addAuthParams(myProfileFragment.getContext(), map, "47");
                new ServerRequestTask(map, myProfileFragment, RequestType.BA_SERVICE_CAN_USERNAME_CHANGE).execute();
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.change_pwd))) {
                MyProfileFragment.this.startActivity(new Intent(view.getContext(), PasswordEditActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.verify_profile))) {
                MyProfileFragment.this.startActivity(new Intent(view.getContext(), ValidationActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.favorites_fragment_title))) {
                MyProfileFragment.this.startActivity(new Intent(MyProfileFragment.this.getActivity(), FavoritesActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.who_fav_me))) {
                MyProfileFragment.this.startActivity(new Intent(MyProfileFragment.this.getActivity(), WhoFavoritedMeActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.who_am_i_blocking))) {
                MyProfileFragment.this.startActivity(new Intent(MyProfileFragment.this.getActivity(), WhoAmIBlockingActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.hidden_profiles))) {
                MyProfileFragment.this.startActivity(new Intent(MyProfileFragment.this.getActivity(), HiddenProfilesActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.username_search))) {
                MyProfileFragment.this.startActivity(new Intent(MyProfileFragment.this.getActivity(), UsernameSearchActivity.class));
                return;
            }
            if (str.equalsIgnoreCase(MyProfileFragment.this.getString(R.string.change_gender))) {
                // Follows the same pattern as the birthdate and username branches; the answer is
                // routed in deliverResponse by CAN_CHANGE_GENDER.
                MyProfileFragment.this.requestMainRefresh();
                MyProfileFragment myProfileFragment3 = MyProfileFragment.this;
                HashMap map3 = new HashMap();
                RequestHelper.addAuthParams(myProfileFragment3.getContext(), map3, "43");
                new ServerRequestTask(map3, myProfileFragment3, RequestType.CAN_CHANGE_GENDER).execute();
            }
        }
    }

    /**
     * Handles taps on the header. The photos and edit buttons go through the result launchers, and
     * the profile picture opens the own-profile viewer. The picture branch compares against
     * getProfilePictureId, so it matches whichever picture view the current screen size uses.
     */
    public final class ProfileClickListener implements View.OnClickListener {
        public ProfileClickListener() {
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            if (view.getId() == R.id.edit_photos) {
                MyProfileFragment.this.photosEditLauncher.launch(new Intent(MyProfileFragment.this.getActivity(), PhotosEditActivity.class));
                return;
            }
            if (view.getId() == R.id.edit_profile) {
                // Uses the same preference check as the menu's edit entry; the two places must
                // stay in step so they start the same activity.
                ActivityResultLauncher<Intent> launcher = MyProfileFragment.this.profileEditLauncher;
                FragmentActivity activity = MyProfileFragment.this.getActivity();
                launcher.launch(PrefsUtil.getBoolean(activity, "enable_state_restore", false)
                        ? new Intent(activity, ProfileEditStateCompatibleActivity.class)
                        : new Intent(activity, ProfileEditActivity.class));
                return;
            }
            if (view.getId() == MyProfileFragment.this.getProfilePictureId()) {
                Intent intent = new Intent(MyProfileFragment.this.getActivity(), UserProfileActivity.class);
                intent.putExtra("user_id", NetworkUtils.getUserId(view.getContext()));
                intent.putExtra("is_my_profile", true);
                MyProfileFragment.this.startActivity(intent);
            }
        }
    }

    /**
     * One listener serves both switches and branches on the view id. Each change is sent to the
     * server in a request that carries no RequestType. The new value is also written to session
     * preferences, which is where onCreateView and refreshProfile read it back from.
     */
    public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
        public ToggleCheckedListener() {
        }

        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (compoundButton.getId() == R.id.visability_toggle) {
                // Checked and unchecked states send different auth codes. The local preference and
                // the drawer are updated right away, without waiting for the server's answer.
                if (isChecked) {
                    MyProfileFragment myProfileFragment = MyProfileFragment.this;
                    HashMap map = new HashMap();
                    RequestHelper.addAuthParams(myProfileFragment.getContext(), map, "100");
                    new ServerRequestTask(myProfileFragment, map).execute();
                } else {
                    MyProfileFragment myProfileFragment2 = MyProfileFragment.this;
                    HashMap map2 = new HashMap();
                    RequestHelper.addAuthParams(myProfileFragment2.getContext(), map2, "101");
                    new ServerRequestTask(myProfileFragment2, map2).execute();
                }
                MyProfileFragment.this.requestMainRefresh();
                // Stores "1" for visible and "0" for hidden under the active key.
                Session.setUserSessionPref(MyProfileFragment.this.getActivity(), "active", !isChecked ? "0" : "1");
                // The drawer's hidden-user indicator mirrors the switch: it is gone while the
                // profile is visible and shown while it is hidden. This requires getMainActivity()
                // and its drawerFragment to be non-null whenever the switch can be toggled.
                NavigationDrawerFragment navigationDrawerFragment = MyProfileFragment.this.getMainActivity().drawerFragment;
                if (isChecked) {
                    navigationDrawerFragment.hiddenUserView.setVisibility(View.GONE);
                    return;
                } else {
                    navigationDrawerFragment.hiddenUserView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            if (compoundButton.getId() == R.id.receive_calls_toggle) {
                MyProfileFragment.this.requestMainRefresh();
                MyProfileFragment myProfileFragment3 = MyProfileFragment.this;
                HashMap map3 = new HashMap();
                RequestHelper.addAuthParams(myProfileFragment3.getContext(), map3, "901");
                // The calls flag is sent as the calls parameter and also stored in the
                // calls_setting preference, as "1" or "0" in both places.
                map3.put("calls", isChecked ? "1" : "0");
                new ServerRequestTask(myProfileFragment3, map3).execute();
                Session.setUserSessionPref(MyProfileFragment.this.getActivity(), "calls_setting", !isChecked ? "0" : "1");
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        // When a main activity is present, it is asked to update its approval banner as soon as
        // the fragment attaches; ad visibility is then set only if the stored mainActivity field
        // is non-null.
        super.onAttach(context);
        if (getMainActivity() != null) {
            getMainActivity().updateApprovalBanner(true);
        }
        AdAwareActivity adAwareActivity = this.mainActivity;
        if (adAwareActivity != null) {
            adAwareActivity.setAdVisible((Object) this instanceof MessagesFragment2);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates without attaching to the container, because the fragment framework adds the
        // returned root view itself.
        this.rootView = layoutInflater.inflate(R.layout.my_profile_fragment, viewGroup, false);
        ListView listView = (ListView) this.rootView.findViewById(R.id.list_view);
        this.listView = listView;
        // Both launchers are created each time the view is created and kept in fields for the
        // listeners to use later.
        this.profileEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new com.applovin.exoplayer2.e.b.c_2(this, 3));
        this.photosEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListenerAdapter(this, 4));
        ToggleCheckedListener toggleCheckedListener = new ToggleCheckedListener();
        this.visabilityToggle = (MaterialSwitch) this.rootView.findViewById(R.id.visability_toggle);
        this.receiveCallsToggle = (MaterialSwitch) this.rootView.findViewById(R.id.receive_calls_toggle);
        // Initial states are set before the listeners are attached, so restoring them sends no
        // server request: setChecked only notifies a listener that is already registered.
        this.visabilityToggle.setChecked(NetworkUtils.isProfileVisible(getContext()));
        this.visabilityToggle.setOnCheckedChangeListener(toggleCheckedListener);
        SwitchCompat callsToggle = this.receiveCallsToggle;
        String str = PrefsUtil.getString(getContext(), "calls_setting", "session_Prefs");
        // A missing calls_setting preference gives false; otherwise AppUtils.isTruthy decides, and
        // the Boolean is unboxed for setChecked.
        callsToggle.setChecked(Boolean.valueOf(str != null && AppUtils.isTruthy(str)));
        this.receiveCallsToggle.setOnCheckedChangeListener(toggleCheckedListener);
        // When visibility is not enabled, the whole visibility container is hidden, although the
        // switch and its listener are still set up.
        if (!NetworkUtils.isVisibilityEnabled(this.visabilityToggle.getContext())) {
            this.rootView.findViewById(R.id.visiblity_containter).setVisibility(View.GONE);
        }
        // getProfilePictureId picks the large or small picture view by screen size; the same id is
        // used for loading the image, attaching the click listener and making the view visible.
        ImageView imageView = (ImageView) this.rootView.findViewById(getProfilePictureId());
        String str2 = PrefsUtil.getString(getContext(), "my_profile_snap", "session_Prefs");
        // Without a cached snapshot URL, the image view keeps whatever it had when inflated.
        if (str2 != null) {
            AppUtils.loadImage(str2, imageView);
        }
        this.userNameText = (TextView) this.rootView.findViewById(R.id.user_name_txt);
        this.userNameText.setText(PrefsUtil.getString(getContext(), "username", "session_Prefs"));
        ProfileClickListener profileClickListener = new ProfileClickListener();
        this.rootView.findViewById(getProfilePictureId()).setOnClickListener(profileClickListener);
        this.rootView.findViewById(R.id.edit_photos).setOnClickListener(profileClickListener);
        this.rootView.findViewById(R.id.edit_profile).setOnClickListener(profileClickListener);
        this.rootView.findViewById(getProfilePictureId()).setVisibility(View.VISIBLE);
        String str3 = PrefsUtil.getString(getActivity(), "gender", "session_Prefs");
        if (str3 != null) {
            // Only "F", in either case, sets isFemale; a missing value keeps the default of false.
            this.isFemale = str3.equalsIgnoreCase("F");
        }
        // The order of adds is the display order. Medium screens add the edit and photos entries
        // first, women also get the contact filter, and social-login accounts get no password
        // entry. For example, a male social-login user on a small screen sees eight entries,
        // starting with verify profile and ending with hidden profiles.
        ArrayList<MenuItemData> arrayList = new ArrayList<>();
        if (AppUtils.isMediumScreen(getContext())) {
            arrayList.add(new MenuItemData(getString(R.string.edit_profile), R.drawable.edit_square_white, R.drawable.icon_back_blue));
            arrayList.add(new MenuItemData(getString(R.string.profile_photos), R.drawable.image_2_white, R.drawable.icon_back_yellow));
        }
        if (this.isFemale) {
            arrayList.add(new MenuItemData(getString(R.string.who_can_contact_me), R.drawable.ic_filter_white, R.drawable.icon_back_grey_solid));
        }
        arrayList.add(new MenuItemData(getString(R.string.verify_profile), R.drawable.shield_done_white, R.drawable.icon_back_red));
        arrayList.add(new MenuItemData(getString(R.string.txt_my_login_info), R.drawable.login_white, R.drawable.icon_back_green));
        arrayList.add(new MenuItemData(getString(R.string.change_birthday), R.drawable.calendar_white, R.drawable.icon_back_blue_solid));
        arrayList.add(new MenuItemData(getString(R.string.change_your_username), R.drawable.profile_white, R.drawable.icon_back_yellow));
        arrayList.add(new MenuItemData(getString(R.string.change_gender), R.drawable.gender_white, R.drawable.icon_back_green));
        if (!PrefsUtil.getBoolean(getContext(), "is_social_login", false)) {
            arrayList.add(new MenuItemData(getString(R.string.change_pwd), R.drawable.password_white, R.drawable.icon_back_grey_solid));
        }
        arrayList.add(new MenuItemData(getString(R.string.username_search), R.drawable.ic_search_white, R.drawable.icon_back_blue));
        arrayList.add(new MenuItemData(getString(R.string.who_am_i_blocking), R.drawable.who_am_i_blocking, R.drawable.icon_back_red));
        arrayList.add(new MenuItemData(getString(R.string.hidden_profiles), R.drawable.show_white, R.drawable.icon_back_yellow));
        this.listView.setOnItemClickListener(new ListItemClickListener());
        MenuItemDataAdapter settingsAdapter = new MenuItemDataAdapter(this.listView.getContext(), arrayList, false);
        this.listView.setAdapter(settingsAdapter);
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the settings action is handled here; any other item is passed to the superclass.
        if (menuItem.getItemId() != R.id.action_settings) {
            return super.onOptionsItemSelected(menuItem);
        }
        startActivity(new Intent(getActivity(), SettingsActivity.class));
        return true;
    }

    /**
     * Re-syncs the header from session preferences. The toggle listeners are already attached at
     * this point, so a switch whose stored value differs from its current state fires
     * ToggleCheckedListener and sends the matching server request again.
     */
    public final void refreshProfile() {
        this.visabilityToggle.setChecked(NetworkUtils.isProfileVisible(getContext()));
        SwitchCompat callsToggle = this.receiveCallsToggle;
        String str = PrefsUtil.getString(getContext(), "calls_setting", "session_Prefs");
        callsToggle.setChecked(Boolean.valueOf(str != null && AppUtils.isTruthy(str)));
        ImageView imageView = (ImageView) this.rootView.findViewById(getProfilePictureId());
        String str2 = PrefsUtil.getString(getContext(), "my_profile_snap", "session_Prefs");
        if (str2 != null) {
            AppUtils.loadImage(str2, imageView);
        }
        // A missing username preference sets the text to null, which the TextView shows as empty.
        this.userNameText.setText(PrefsUtil.getString(getContext(), "username", "session_Prefs"));
    }

    @Override
    public final void deliverResponse(Response apiResponse, JSONObject response) {
        refreshActivityState();
        if (apiResponse.requestType == RequestType.GET_BIRTHDATE) {
            if (apiResponse.state != ResponseState.SUCCESS) {
                return;
            }
            try {
                if (response.getBoolean("can_change")) {
                    startActivity(new Intent(getContext(), ChangeBirthdateActivity.class));
                    return;
                } else {
                    DialogUtils.showInfo(getContext(), getString(R.string.change_bday_already_done));
                    return;
                }
            } catch (Exception e) {
                // A malformed response is ignored.
                return;
            }
        }
        if (apiResponse.requestType == RequestType.BA_SERVICE_CAN_USERNAME_CHANGE) {
            if (apiResponse.state != ResponseState.SUCCESS) {
                return;
            }
            try {
                // A username change is allowed when can_change is true, and also when has_change
                // is present and true. The server's own text is shown only when both checks fail;
                // for example, can_change false with no has_change key shows response.text.
                if (response.getBoolean("can_change")) {
                    startActivity(new Intent(getActivity(), ChangeUsernameActivity.class));
                    return;
                } else if (response.has("has_change") && response.getBoolean("has_change")) {
                    startActivity(new Intent(getActivity(), ChangeUsernameActivity.class));
                    return;
                } else {
                    DialogUtils.showInfo(getContext(), response.getString("text"));
                    return;
                }
            } catch (Exception e) {
                // A malformed response is ignored.
                return;
            }
        }
        if (apiResponse.requestType == RequestType.CAN_CHANGE_GENDER) {
            if (apiResponse.state != ResponseState.SUCCESS) {
                return;
            }
            try {
                if (response.getBoolean("can_change")) {
                    startActivity(new Intent(getActivity(), ChangeGenderActivity.class));
                    return;
                } else {
                    DialogUtils.showInfo(getContext(), getString(R.string.change_gender_no));
                    return;
                }
            } catch (Exception e) {
                // A malformed response is ignored.
                return;
            }
        }
        if (apiResponse.requestType == RequestType.LOG_OUT) {
            // Runs LogoutTask with a RunnableTask bound to this fragment and passes the current
            // context as the task argument.
            new LogoutTask(new RunnableTask(this, 11)).execute(new Context[]{getContext()});
        } else if (apiResponse.requestType == RequestType.CAN_FEEDBACK) {
            // Opens the contact screen unless the response carries a fatal_message for which
            // AppUtils.isNullOrZero returns false; in that case the message is shown instead. Any
            // parse error is reported and the contact screen is still opened.
            try {
                refreshActivityState();
                if (response.has("fatal_message") && !AppUtils.isNullOrZero(response.getString("fatal_message"))) {
                    DialogUtils.showInfo(getContext(), response.getString("fatal_message"));
                } else {
                    startActivity(new Intent(getContext(), ContactUsActivity.class));
                }
            } catch (Exception e) {
                Reports.reportException("can_feedback_fatal_msg", e);
                startActivity(new Intent(getContext(), ContactUsActivity.class));
            }
        }
    }

    @Override
    public final int getMenuResId() {
        return R.menu.my_profile_menu;
    }

    /**
     * Returns the large picture id on medium screens and the small one otherwise. Callers use this
     * method rather than a fixed id so that the view lookup and the click check agree.
     */
    public final int getProfilePictureId() {
        return AppUtils.isMediumScreen(getContext()) ? R.id.profile_picture : R.id.profile_picture_small;
    }

    @Override
    public final String getSession() {
        return "MyProfileFragment";
    }
}
