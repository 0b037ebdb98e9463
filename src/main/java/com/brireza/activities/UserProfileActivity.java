/*
 * Shows a member profile screen, or the viewer's own when is_my_profile is set. onCreate reads the
 * target id from the intent or a deep link, then sets up ad slots, tints and click handling.
 * onCreateOptionsMenu sends the USER_INFO request, and deliverResponse uses the reply to fill the
 * header, photo button, info rows, verifications, changes, similar users and answered questions,
 * or shows a fatal message and disables actions. State such as loaded, blocked, hidden, visible,
 * photosList and the menu item fields is written by these methods and read by the click listener
 * and menu handlers. Opening photos may first show an interstitial, gated by a preference counter
 * that onCreate raises and the picture click resets; CAN_CALL replies handled here may start a
 * WebRTC call.
 */
package com.brireza.activities;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.Reports;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.QuestionsAdapter;

import app.fragments.BannerAdFragment;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.UserItemClickListener;
import app.util.PrefsUtil;
import app.util.UserListAdapter;

import app.base.UserActionActivity;

import app.appcore.WebRtcCallManager;

import com.applovin.mediation.ads.MaxAdView;
import com.brireza.helper.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewException;
import com.turkiye.turkiye.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import listeners.ReviewFlowListener;

import model.ListItem2;
import model.QuestionItem;
import com.brireza.Data.MenuItemData;
import com.brireza.Data.User;

import app.network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Profile screen built on UserActionActivity; userId2, reportReason, loaded, blocked, hidden,
 * visible, bannerShown and video are inherited fields that this class both reads and writes.
 */
public class UserProfileActivity extends UserActionActivity {
    /**
     * Cleared when the profile has no photos, hides them from this viewer, returns a fatal message
     * or is an admin view; while false, the picture button's click returns at once.
     */
    public boolean photosEnabled = true;
    /**
     * JSON array text of the profile's public pictures, copied from user_snaps.pub_pics; it is
     * passed to the photo screen and read by preloadPictures, and stays null until a USER_INFO
     * reply supplies it.
     */
    public String photosList;
    /**
     * Set on the first populateProfile call so the info, verification and change views are
     * inflated at most once per activity instance.
     */
    public boolean infoListBuilt = false;
    public boolean isFromSimilars = false;
    /**
     * True when the profile id equals the sherif_id integer resource; such profiles skip the info
     * rows, the changes list, the second header line and the extra detail lines.
     */
    public boolean isSpecialProfile;
    public String userdataSnap; // Used for calling user
    public String fromName;
    /**
     * defaultTint is the favorite button's tint captured in onCreate before any change, and
     * favoriteTint comes from fav_color; updateFavoriteButton switches between them.
     */
    public ColorStateList defaultTint, favoriteTint;
    /**
     * Computed in onCreate from preferences and cleared when the reply carries a fatal message or
     * an admin flag; showAdViews does nothing while it is false.
     */
    public boolean showAds = false;
    public InterstitialAd interstitialAd;
    public AdView admobAdView = null;
    public MaxAdView maxAdView;
    /**
     * Set when AppLovin returns no view, or when the AdMob box ad is not loaded or has failed more
     * than five times; showAdViews then fills the FBAdView slot through showBanner.
     */
    public boolean useFacebookAds = false;
    /**
     * Assigned in onCreateOptionsMenu and null when the menu lacks the item or was not built, so
     * every later use checks for null.
     */
    public MenuItem callMenuItem;
    public MenuItem videoCallMenuItem;

    /**
     * Zero makes defaultFlag != 0 false, so the no_video_calling preference defaults to false when
     * it was never stored.
     */
    public static final int defaultFlag = 0;

    /**
     * Returns 0 when the key is absent or its value cannot be read as an int, logging the latter;
     * callers compare the result with 1, so 0 reads as not set.
     */
    public static int getIntField(String name, JSONObject userData) {
        try {
            if (!userData.has(name)) return 0;
            return userData.getInt(name);
        } catch (JSONException ignored) {
            Reports.logUserProfileException("8",ignored);
        }
        return 0;
    }

    /**
     * Never returns null: an absent key, a value that AppUtils.isNullOrZero accepts, or a read
     * error (which is logged) all yield an empty string, so callers can call length() and
     * isEmpty() directly.
     */
    public static String getStringField(String name, JSONObject userData) {
        try {
            if (!userData.has(name)) return "";
            String fieldJson = userData.getString(name);
            if (!AppUtils.isNullOrZero(fieldJson))
                return fieldJson;
        }
        catch (JSONException ignored) {
            Reports.logUserProfileException("7",ignored);
        }
        return "";
    }

    /**
     * With hideIfEmpty, an empty field hides the view and leaves its text alone; the view is never
     * made visible here, so one hidden earlier stays hidden.
     */
    public static void bindTextField(String name, JSONObject userData, TextView tv, boolean hideIfEmpty) {
        String value = getStringField(name, userData);
        if (hideIfEmpty && (value == null || value.isEmpty())) {
            tv.setVisibility(View.GONE);
        } else
            tv.setText(value);
    }

    /**
     * Banner fragment settings for this screen: the layout slot id, the FAN native flag and the
     * AppLovin placement string.
     */
    public static class AdFragment extends BannerAdFragment {

        @Override
        @IdRes
        public final int getAdViewId() {
            return R.id.profile_adView;
        }

        @Override
        public final boolean supportsFanNative() {
            return true;
        }

        @Override
        public final String getAppLovinPlacement(@NonNull Context context) {
            return context.getString(R.string.applovin_profile_banner);
        }

        /**
         * Reads hide_prof_banner; if reading fails, for example when getView returns null, the
         * exception is logged and true is returned.
         */
        @Override
        public final boolean isSearchGuest() {
            try {
                return PrefsUtil.getBoolean2(getView().getContext(), "hide_prof_banner", false);
            } catch (Exception e) {
                Reports.logBannerException(e);
                return true;
            }
        }
    }

    /**
     * Appends a full-width divider 0.75dp high, converted to pixels for the current density and
     * truncated by the int cast, e.g. density 3 gives 2.25, which becomes 2 px.
     */
    public final void addDivider(LinearLayout container) {
        // Add divider
        LinearLayout divider = new LinearLayout(this);
        divider.setOrientation(LinearLayout.VERTICAL);
        divider.setBackgroundResource(R.color.listing_border_ex);
        ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.75f, getResources().getDisplayMetrics()));
        divider.setLayoutParams(lparams);
        container.addView(divider);
    }

    /**
     * Adds one row built from userDataJson[key], which needs extsearchhead and userpref_text.
     * Nothing is added when the key is missing, when its userpref equals userCountry ignoring
     * case, or when userpref is present but accepted by AppUtils.isNullOrZero. Any JSON error is
     * logged and the row is dropped.
     */
    public static void addProfileInfoItem(ArrayList<ListItem2> infoItems, JSONObject userDataJson, String key, String userCountry) {
        try {
            if (!userDataJson.has(key))
                return;
            JSONObject data = userDataJson.getJSONObject(key);

            // Only the country-of-origin call passes a userCountry; a failure to read userpref
            // here is logged and the row is still considered.
            if (userCountry != null )
                try {
                    String originCountry = data.getString("userpref");
                    if (originCountry != null && userCountry.equalsIgnoreCase(originCountry))
                        return; // Skip country which is same as user country
                }
                catch (Exception e) {
                    Reports.reportException("logUserProfileException",e);
                }

            // Joins both entries with ' / ', e.g. heads A and B with values x and y give title 'A
            // / B' and value 'x / y'. The userpref check below is not applied to this key, and a
            // missing 27 entry throws and drops the row.
            if (key.equals("5")) { // Combined with item "27"
                JSONObject orientation = userDataJson.getJSONObject("27");
                ListItem2 or = new ListItem2(data.getString("extsearchhead") + " / " + orientation.getString("extsearchhead"),
                        data.getString("userpref_text") + " / " + orientation.getString("userpref_text"), key);
                infoItems.add(or);
                return;
            }

            if (data.has("userpref") && AppUtils.isNullOrZero(data.getString("userpref")))
                return;

            ListItem2 li = new ListItem2(data.getString("extsearchhead"), data.getString("userpref_text"), key);
            if (key.equals("48")) {
                li.flagCode = data.getString("userpref"); // Country code for the flag icon
            }
            infoItems.add(li);
        }
        catch (Exception e) {
            Reports.logUserProfileException("10",e);
        }
    }

    /**
     * Builds the info rows from data.userdata in a fixed display order, then on the first call
     * only inflates them along with verifications and recent changes and reads stats.
     * isSpecialProfile must already be set, because it decides whether info rows and changes
     * appear.
     */
    public final void populateProfile(String userCountry, JSONObject data) {
        // Stays null when userdata is absent or not an object; the error is logged and the rows
        // below are attempted anyway.
        JSONObject userdataJson=null;
        try {
            userdataJson = data.getJSONObject("userdata");
        } catch (JSONException ignored) {
            Reports.logUserProfileException("9",ignored);
        }
        ArrayList<ListItem2> infoItems = new ArrayList<>();
        if (!isSpecialProfile) {
            // Country of origin comes first and is the only row compared with userCountry, so an
            // origin equal to the header country is left out.
            addProfileInfoItem(infoItems, userdataJson, "48", userCountry);
            // Languages
            if (data.has("lang_text"))
                infoItems.add(new ListItem2(getString(R.string.languages), getStringField("lang_text", data)));

            addProfileInfoItem(infoItems, userdataJson, "2", null);
            addProfileInfoItem(infoItems, userdataJson, "38", null);
            addProfileInfoItem(infoItems, userdataJson, "5", null);
            addProfileInfoItem(infoItems, userdataJson, "6", null);
            addProfileInfoItem(infoItems, userdataJson, "25", null);
            addProfileInfoItem(infoItems, userdataJson, "26", null);
            addProfileInfoItem(infoItems, userdataJson, "20", null);
            addProfileInfoItem(infoItems, userdataJson, "21", null);
            addProfileInfoItem(infoItems, userdataJson, "29", null);
            addProfileInfoItem(infoItems, userdataJson, "28", null);

            // Horoscope and profile code rows are added even when their text is empty, unlike the
            // keyed rows above.
            infoItems.add(new ListItem2(getString(R.string.profile_horoscope), getStringField("horoscope_text", data)));

            infoItems.add(new ListItem2(getString(R.string.profile_code), getStringField("id", data)));
        }

        // Later calls still rebuild infoItems but add no views, so data from a later reply does
        // not replace what is already shown.
        if (!infoListBuilt) {
            infoListBuilt = true;
            LayoutInflater inflater = getLayoutInflater();
            ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (!isSpecialProfile) {
                LinearLayout infoListContainer = findViewById(R.id.info_list_container);
                // Every row is followed by its own divider, so the list also ends with one.
                for(int i = 0; i < infoItems.size(); i++) {
                    View itemView = inflater.inflate(R.layout.profile_info_list_item, infoListContainer, false);

                    ListItem2 info = infoItems.get(i);

                    // Show flag if country of origin
                    ImageView flag = itemView.findViewById(R.id.imgview_flag);

                    // Only the key 48 row carries a flagCode.
                    if (info.flagCode != null && !info.flagCode.isEmpty()) {
                        flag.setVisibility(View.VISIBLE);
                        AppUtils.setFlagImage(this, info.flagCode, flag);
                    }
                    else
                        flag.setVisibility(View.GONE);

                    // Show icon per info type
                    int iconResId = AppUtils.getFilterIcon(this, info.key);

                    if (iconResId > 0) {
                        ImageView icon = itemView.findViewById(R.id.icon);
                        icon.setImageDrawable(AppCompatResources.getDrawable(this, iconResId));
                        icon.setVisibility(View.VISIBLE);
                    }

                    TextView title = itemView.findViewById(R.id.info_title);
                    title.setText(info.title);

                    TextView value = itemView.findViewById(R.id.info_value);
                    value.setText(info.value);

                    infoListContainer.addView(itemView, lparams);
                    addDivider(infoListContainer);
                }
            }

            // Verified items
            if (data.has("verified")) {
                // Rows are added only for the verification strings present, and verification_wrap
                // becomes visible when at least one exists; a JSON error stops further rows but
                // keeps those already collected.
                LinearLayout verifications = findViewById(R.id.verifications);

                ArrayList<MenuItemData> verifItems = new ArrayList<>();

                try {
                    if(data.has("fb_v_str")) {
                        verifItems.add(new MenuItemData(data.getString("fb_v_str"), 2131231451));
                    }
                    if(data.has("p_v_str")) {
                        verifItems.add(new MenuItemData(data.getString("p_v_str"), R.drawable.ic_call));
                    }
                    if(data.has("s_v_str")) {
                        verifItems.add(new MenuItemData(data.getString("s_v_str"), 2131231206));
                    }
                    if (verifItems.size() > 0) {
                        findViewById(R.id.verification_wrap).setVisibility(View.VISIBLE);
                    }
                }
                catch (JSONException ignored) {
                    Reports.logUserProfileException("0",ignored);
                }
                for(int i = 0; i < verifItems.size(); i++) {
                    View itemView = inflater.inflate(R.layout.profile_recent_info_list_item, verifications, false);

                    MenuItemData info = verifItems.get(i);

                    TextView title = itemView.findViewById(R.id.text_view);
                    title.setText(info.title);

                    ImageView icon = itemView.findViewById(R.id.icon);

                    // A zero or negative icon clears the image instead of leaving the layout's
                    // default one.
                    if (info.icon > 0)
                        icon.setImageResource(info.icon);
                    else
                        icon.setImageResource(0);

                    verifications.addView(itemView, lparams);
                    addDivider(verifications);
                }
            }

            // Changes
            if (!isSpecialProfile && data.has("changes")) {
                // changes_wrap and its title appear only for a non-empty array; each entry needs y
                // and may have v, and a bad entry ends the loop while keeping the rows already
                // added.
                try {
                    LinearLayout changes = findViewById(R.id.changes);
                    JSONArray changesJson = data.getJSONArray("changes");
                    if (changesJson.length() > 0) {
                        findViewById(R.id.changes_wrap).setVisibility(View.VISIBLE);
                        TextView title = findViewById(R.id.changes_title);
                        title.setText(data.getString("changes_title"));
                    }
                    for(int i=0;i<changesJson.length();i++) {
                        View itemView = inflater.inflate(R.layout.profile_info_list_item, changes, false);
                        JSONObject changeItem = changesJson.getJSONObject(i);
                        TextView title = itemView.findViewById(R.id.info_title);
                        title.setText(changeItem.getString("y"));
                        if (changeItem.has("v")) {
                            TextView value = itemView.findViewById(R.id.info_value);
                            value.setText(changeItem.getString("v"));
                        }
                        changes.addView(itemView, lparams);
                        addDivider(changes);
                    }
                } catch (JSONException ignored) {
                    Reports.logUserProfileException("1",ignored);
                }
            }

            // Points
            if (data.has("stats")) {
                // bannerShown changes only when stats has at least one entry and then reflects
                // whether rw is present; the message button later adds needsReward to its intent
                // when it is true.
                try {
                    JSONObject stats = data.getJSONObject("stats");
                    if (stats.length() > 0) {
                        bannerShown=stats.has("rw");
                    }
                }
                catch (JSONException ignored) {
                    Reports.logUserProfileException("2",ignored);
                }
            }
        }
    }

    /**
     * Warms Glide's cache with at most the first two pictures, e.g. three pictures preload indices
     * 0 and 1. Skipped when the activity is finishing or destroyed, the list is null or empty, or
     * no_preload_pics is set; any failure, such as an entry without picture, is logged.
     */
    public final void preloadPictures() {
        try {
            if (!isFinishing() && !isDestroyed() && photosList != null &&
                    !photosList.isEmpty() && !PrefsUtil.getBoolean2(this, "no_preload_pics", false)) {
                JSONArray pics = new JSONArray(photosList);
                for (int i = 0; i < Math.min(2, pics.length()); i++) {
                    JSONObject picJson = pics.getJSONObject(i);
                    String dimg = picJson.getString("picture");
                    if (dimg != null) {
                        // Preload the picture into the image cache
                        RequestBuilder request = Glide.with(this).load(dimg);
                        request.preload();
                    }
                }
            }
        } catch (Exception ignored) {
            Reports.logImageException(ignored);
        }
    }

    /**
     * Acts only when the screen is not the viewer's own: it refreshes the favorite button and
     * retitles and recolors the hide and block items from hidden and blocked. Those items are
     * assigned in onCreateOptionsMenu, the same method that sends the request whose reply calls
     * this one.
     */
    public final void updateMenuItems() {
        if (!visible) {
            updateFavoriteButton();
            // The hidden branch swaps in the show icon; the other branch only resets the title and
            // keeps the current icon.
            if (hidden) {
                hideItem.setIcon(R.drawable.show);
                hideItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                hideItem.setTitle(getString(R.string.unhide_user));
            } else {
                hideItem.setTitle(getString(R.string.hide_user));
            }
            if (blocked) {
                blockItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                blockItem.setTitle(getString(R.string.unblock_user));
            } else {
                blockItem.setTitle(getString(R.string.block_user));
            }
        }
    }

    /**
     * Draws a filled star with favoriteTint when loaded is true, otherwise an outlined star with
     * the tint saved in onCreate.
     */
    public final void updateFavoriteButton() {
        FloatingActionButton favBtn = findViewById(R.id.profile_fav_btn);
        favBtn.setImageResource(loaded ? R.drawable.star_filled : R.drawable.star);
        favBtn.setImageTintList(loaded ? favoriteTint : defaultTint);
    }

    /**
     * Shows one ad slot: the FBAdView wrap plus a banner, the same wrap for an AppLovin view, or
     * else the AdMob wrap when a view was attached. An exception in the first two branches is
     * logged and falls through to the AdMob check.
     */
    public final void showAdViews() {
        try {
            if (showAds) {
                try {
                    if (useFacebookAds) {
                        findViewById(R.id.FBAdViewWrap).setVisibility(View.VISIBLE);
                        showBanner((ViewGroup) findViewById(R.id.FBAdView));
                        return;
                    } else if (maxAdView != null) {
                        findViewById(R.id.FBAdViewWrap).setVisibility(View.VISIBLE);
                        return;
                    }
                } catch (Exception e) {
                    Reports.logAdLoadException(e);
                }
                if (admobAdView != null)
                    findViewById(R.id.AdmobWrap).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Reports.logUserProfileException("5",e);
        }
    }

    /**
     * Passes the profile's current state to UserPhotosActivity; photos_list carries the JSON text
     * stored from the reply and is reported when still null, but the screen opens either way.
     */
    public final void openPhotos(boolean fromInterstitial) {
        Intent intent = new Intent(this, UserPhotosActivity.class);
        intent.putExtra("user_id", userId2);
        intent.putExtra("user_name", reportReason);
        intent.putExtra("is_favorite", loaded);
        intent.putExtra("is_blocked", blocked);
        intent.putExtra("photos_list", photosList);
        intent.putExtra("is_my_profile", visible);
        intent.putExtra("fromInterstitial", fromInterstitial);
        if (photosList == null) //This shouldn't be null
            Reports.reportProblem("showPhotos.photosList is null", "");
        startActivity(intent);
    }

    /**
     * Runs after the interstitial closes or fails: it logs stringId as a Firebase event when one
     * is given, asks the application to load the next photos interstitial, then opens the photo
     * screen.
     */
    public final void openPhotosAfterAd(String stringId, Boolean fromInterstitial) {
        if (stringId != null)
            AppUtils.logFirebaseEvent(UserProfileActivity.this, stringId);
        ((MyApplication) getApplication()).loadPhotosInterstitial(UserProfileActivity.this);
        openPhotos(fromInterstitial.booleanValue());
    }

    /**
     * Shows at most three answered questions, e.g. five entries show the first three. Each entry
     * needs answer, question and answerid, and a JSON null explanation becomes null. A failure
     * before the final visibility change is logged and leaves the section hidden.
     */
    public final void showAnsweredQuestions(JSONArray questions) {
        try {
            if (questions == null || questions.length() == 0)
                return;
            ArrayList<QuestionItem> displayQuestions = new ArrayList<>();
            RecyclerView rView;

            for(int i = 0; i < Math.min(3, questions.length()); i++) {
                JSONObject data = questions.getJSONObject(i);

                QuestionItem qItem = new QuestionItem();
                qItem.answer = data.getString("answer");
                qItem.question = data.getString("question");
                data.getString("answerid");
                qItem.explanation = data.isNull("explanation") ? null : data.getString("explanation");
                displayQuestions.add(qItem);
            }
            if (displayQuestions.isEmpty())
                return;
            rView = findViewById(R.id.recently_answered_list_view);
            rView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            QuestionsAdapter rviewAdapter = new QuestionsAdapter(displayQuestions);
            rView.setAdapter(rviewAdapter);
            findViewById(R.id.answered_questions_wrap).setVisibility(View.VISIBLE);

            // The section title opens the full question list for the same user id and name.
            findViewById(R.id.show_answered_title).setOnClickListener(v-> startActivity(new Intent(this, UserQuestionsActivity.class)
                    .putExtra("user_name", reportReason)
                    .putExtra("user_id", userId2)));
        }
        catch (Exception e) {
            Reports.logUserProfileException("6",e);
        }
    }

    /**
     * Fills a single-row grid with as many similar users as fit the screen width, capped by the
     * array length.
     */
    public final void showSimilarUsers(JSONArray similarUsersArray) {
        try {
            if (similarUsersArray == null || similarUsersArray.length() == 0)
                return;

            ArrayList<User> similarUsers = new ArrayList<>();

            // Item width in dp; a zero width would be a divisor below, so the method returns
            // instead.
            float itemDensity = getResources().getDimension(R.dimen.profile_similar_item_width) / getResources().getDisplayMetrics().density;
            if (itemDensity == 0)
                return;
            float width = ((float)getResources().getDisplayMetrics().widthPixels) / getResources().getDisplayMetrics().density;
            // Use 15% wider items when the row doesn't divide evenly
            int numItemsH = (int) (width / (width % itemDensity >= 0.5 ? itemDensity * 1.15f : itemDensity));

            if (numItemsH == 0) return;

            // The grid's column count is set to this same count, so every similar user sits in one
            // row.
            int count = Math.min(numItemsH, similarUsersArray.length());
            for(int i = 0; i < count; i++) {
                // Each entry must carry id, username, age, city_name, default_pic_path, is_online,
                // country and ucountry_origin; one missing field ends the method through the
                // catch, and no grid is shown.
                JSONObject data = similarUsersArray.getJSONObject(i);

                User user = new User();
                user.userId = data.getLong("id");
                user.pictures_cnt = 0;
                user.userName = data.getString("username");
                user.line1 = data.getString("age") + ", " + data.getString("city_name");
                user.urlSnap = data.getString("default_pic_path");
                user.isOnline = data.getInt("is_online") > 0;
                data.getString("country");
                data.getString("ucountry_origin");

                similarUsers.add(user);
            }

            if (similarUsers.isEmpty())
                return;

            GridView similarGrid = findViewById(R.id.similar_grid_view);
            similarGrid.setNumColumns(count);

            UserListAdapter adapter = new UserListAdapter(UserProfileActivity.this, similarUsers);
            similarGrid.setAdapter(adapter);
            similarGrid.setOnItemClickListener(new UserItemClickListener());

            findViewById(R.id.similar_wrap).setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
            Reports.logUserProfileException("6",e);
        }
    }

    /**
     * Resolves the target id, lays out the screen, raises the photo-ad counter, then sets up the
     * secure window, tints, title, ad slot and click listener, and may request an in-app review.
     * The profile request itself is sent later, from onCreateOptionsMenu.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The id query parameter of a deep link overrides the extra. A missing or non-numeric id
        // keeps the extra's value.
        userId2 = getIntent().getLongExtra("user_id", -1L);
        // When neither the extra nor the link supplies a usable id, userId2 stays -1.
        if (getIntent().getData() != null) {
            Uri data = getIntent().getData();
            String sId = data.getQueryParameter("id");
            try {
                userId2 = Long.parseLong(sId);
            } catch (NumberFormatException e) {
                Reports.logProfileException(e);
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_profile_layout);
        updateApprovalBanner(false);
        // Raises page_ads_show_counter by one, capped at max(4, page_ads_profile_freq). With freq
        // 0 the cap is 4, so a counter of 2 becomes 3 and one of 4 stays 4; the picture button
        // shows an interstitial once the counter reaches the cap and then resets it to 0.
        PrefsUtil.setInt(this, Math.min(
                Math.max(4,
                PrefsUtil.getInt2(this, 0, "page_ads_profile_freq")),
                PrefsUtil.getInt2(this, 0, "page_ads_show_counter") + 1)
                , "page_ads_show_counter");

        Button pictureBtn = findViewById(R.id.profile_pic_btn);
        findViewById(R.id.upper_bar).setVisibility(View.GONE);

        // is_my_profile decides visible; the secure flag, the message and favorite listeners, the
        // menu and most updates in deliverResponse depend on it.
        visible = getIntent().getBooleanExtra("is_my_profile", false);
        // Block screenshots of other users' profiles
        if (!visible) {
            try {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                Reports.logProfileException(e);
            }
        }

        isFromSimilars = getIntent().getBooleanExtra("is_from_similars", false);

	    // Keep the default tint
        defaultTint = ((FloatingActionButton)findViewById(R.id.profile_fav_btn)).getImageTintList();

        // And the favorite tint
        favoriteTint = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.fav_color));

        // fromName is used only as from_page in the profile request, and only for male users with
        // log_from_page set.
        try {
            fromName = getIntent().getStringExtra("fromName");
        }
        catch (Exception e) {
            Reports.logProfileException(e);
        }
        try {
            // The bar shows the passed name with a blank subtitle until the reply supplies
            // last_online_txt.
            if (getIntent().hasExtra("user_name")) {
                setBarTitle(getIntent().getExtras().getString("user_name"));
                setSubtitle(" ", false);
            }
        }
        catch (Exception e) {
            Reports.logProfileException(e);
        }

        // Load the profile box ad
        try {
            MyApplication objMa = (MyApplication) getApplication();
            boolean hide=PrefsUtil.getBoolean2(this,"hide_mrec_ads",false);
            // With the negation below, showAds ends up true only when hide_mrec_ads is false and
            // PrefsUtil.hasNoAds returns false.
            showAds=hide || PrefsUtil.hasNoAds(this, objMa);

            showAds=!showAds;
            if (showAds) {
                // With AppLovin enabled, a null MREC view falls back to the FBAdView banner; an
                // exception leaves maxAdView null and useFacebookAds false, so no slot is shown.
                if (PrefsUtil.isAlBannerEnabled(this)) { // Trying AppLovin first
                    try {
                        maxAdView = objMa.getALMRECAd(getString(R.string.applovin_profile_box), findViewById(R.id.FBAdView));
                        if (maxAdView == null) {
                            useFacebookAds = true;
                        }
                    }
                    catch (Exception e) {
                        Reports.logAdLoadException(e);
                    }
                }
                else {
                    // Load Admob banner ad
                    try {
                        // The application's preloaded AdMob box is used only when it has loaded
                        // and has failed at most five times; otherwise the FBAdView path is
                        // chosen.
                        boolean fbAdsAreLoading = objMa.profileBoxFailCount > 5;

                        if (fbAdsAreLoading || !objMa.profileBoxAdLoaded)
                            useFacebookAds = true;
                        else {
                            admobAdView = objMa.profileBoxAdView;
                            if (admobAdView != null) {
                                // A view can have only one parent and addView throws otherwise, so
                                // the shared view is detached from any earlier screen first.
                                if (admobAdView.getParent() != null)
                                    ((ViewGroup)admobAdView.getParent()).removeView(admobAdView);
                                RelativeLayout adView = findViewById(R.id.AdmobWrap);
                                adView.removeAllViews();
                                adView.addView(admobAdView);
                            }
                        }

                        // After using or skipping the current view, the application either loads a
                        // first box ad or refreshes the existing one.
                        if (objMa.profileBoxAdView == null)
                            objMa.loadProfileBoxAd(this);
                        else
                            objMa.refreshProfileBoxAd(this);
                    }
                    catch (Exception e) {
                        Reports.logBannerException(e);
                    }
                }
            }
        }
        catch (Exception e) {
            Reports.logScrollAdException(e);
        }

        // The message and favorite buttons respond only on other users' profiles; the picture
        // button always gets the listener.
        ProfileClickListener btnLoadles = new ProfileClickListener();
        if (!visible) {
            findViewById(R.id.profile_msg_btn).setOnClickListener(btnLoadles);
            findViewById(R.id.profile_fav_btn).setOnClickListener(btnLoadles);
        }
        pictureBtn.setOnClickListener(btnLoadles);

        // reportReason takes the user_name extra and defaults to an empty string, so the isEmpty
        // check below cannot throw.
        reportReason = getIntent().getStringExtra("user_name");
        if (reportReason == null)
            reportReason = "";

        if (!reportReason.isEmpty())
            setBarTitle(reportReason);

        // Only on a fresh start, this sets ViewConfiguration's private sHasPermanentMenuKey flag
        // to false through reflection, which makes the action bar show an overflow button even on
        // devices with a hardware menu key; any failure is ignored.
        if (savedInstanceState == null) {
            try {
                ViewConfiguration config = ViewConfiguration.get(this);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception ex) {
                // Ignore
            }
        }

        checkProgressNeeded();

        // In-app review prompt
        Date currentDate = new Date();

        // The first run stores the current time, so the two-day wait counts from the first visit
        // instead of allowing a prompt at once.
        long lastPromptTime = PrefsUtil.getLong2(-1L, this, "last_prompt_time");
        if (lastPromptTime == -1L) {
            PrefsUtil.setLong(currentDate.getTime(), this, "last_prompt_time");
            lastPromptTime = currentDate.getTime();
        }
        long lastPromptDateDifference = currentDate.getTime() - (lastPromptTime);

        int lastlaunchTimesSincePrompt = PrefsUtil.getInt2(this, 0, "last_launch_times_since_last_prompt");

        // A prompt needs more than two days since the last one and a launch counter above 7, e.g.
        // 3 days and 8 launches qualify. The timestamp and counter are reset as soon as the flow
        // is requested, whether or not a review is later shown.
        if (lastPromptDateDifference > (DateUtils.DAY_IN_MILLIS * 2) && lastlaunchTimesSincePrompt > 7) {
            Context applicationContext = getApplicationContext();
            // Falls back to the activity itself when no application context is available.
            Context context = applicationContext == null ? this : applicationContext;
            ReviewManager reviewManager = ReviewManagerFactory.create(context);
            Task task = reviewManager.requestReviewFlow();
            task.addOnCompleteListener(new ReviewFlowListener(this, reviewManager));
            PrefsUtil.setLong(currentDate.getTime(), this, "last_prompt_time");
            PrefsUtil.setInt(this, 0, "last_launch_times_since_last_prompt");
        }
    }

   /**
    * Each call sends a fresh USER_INFO request for userId2, with auth params added under code 40,
    * then builds the menu for other users' profiles. The menu fields stored here are the ones
    * deliverResponse and updateMenuItems later change.
    */
   @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Reports.breadcrumb("UserProfileActivity.onCreateOptionsMenu");
        long userId = userId2;

        HashMap<String, String> params = new HashMap<>();
        params.put("id", userId + "");
        if (fromName != null) {
            try {
                if (AppUtils.isMale(this) && PrefsUtil.getBoolean2(this, "log_from_page", false))
                    params.put("from_page",fromName);
            } catch (Exception e) {
                Reports.reportException("logUserProfileException",e);
            }
        }
        RequestHelper.addAuthParams(this, params, "40");
        new ServerRequestTask(params, this, RequestType.USER_INFO).execute();

        if (!visible) {
            getMenuInflater().inflate(R.menu.profile_menu, menu);

            // Show icons in the overflow menu
            try {
                // Overflow items show icons only when the menu is AppCompat's MenuBuilder; other
                // menu types keep the default.
                if (menu instanceof androidx.appcompat.view.menu.MenuBuilder) {
                    ((androidx.appcompat.view.menu.MenuBuilder) menu).setOptionalIconsVisible(true);
                }
            } catch (Exception e) {
                Reports.logMenuException(e);
            }

            callMenuItem = menu.findItem(R.id.action_call);
            videoCallMenuItem = menu.findItem(R.id.action_video_call);
            blockItem = menu.findItem(R.id.action_block);
            hideItem = menu.findItem(R.id.action_hide);
            // favoriteItem is bound to the action_report item; deliverResponse hides it together
            // with block and hide on own or admin views.
            favoriteItem = menu.findItem(R.id.action_report);

            // Call functionality
            if (callMenuItem != null) {
                // Voice calls appear only when the application's signaling is ready; video also
                // needs no_video_calling to be false. deliverResponse may hide both again when
                // can_call is false.
                MyApplication gApp = (MyApplication) getApplication();
                callMenuItem.setVisible (gApp.isSignalingReady());
            }
            if (videoCallMenuItem != null) {
                MyApplication gApp = (MyApplication) getApplication();
                videoCallMenuItem.setVisible(gApp.isSignalingReady() && !PrefsUtil.getBoolean2(gApp, "no_video_calling", defaultFlag != 0));
            }
            // Mutating the icon first keeps the red filter from tinting other places that share
            // the same drawable.
            if (blocked) {
                blockItem.setTitle(getString(R.string.unblock_user));
                blockItem.getIcon().mutate();
                blockItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            }
            try {
                if (hidden) {
                    if (hideItem != null) {
                        hideItem.setTitle(getString(R.string.unhide_user));
                        hideItem.setIcon (R.drawable.show);
                        hideItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
            catch (Exception e) {
                Reports.reportException("logUserProfileException",e);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        if (maxAdView != null)
            maxAdView.loadAd();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_call) {
            // Both call items pass the id as a string plus a video flag; any other item goes to
            // the superclass.
            requestPermissionsAndCall(String.valueOf(userId2), false);
            return true;
        }
        if (item.getItemId() == R.id.action_video_call) {
            requestPermissionsAndCall(String.valueOf(userId2), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The approval banner is refreshed on every return to the screen, not only in onCreate.
        updateApprovalBanner(false);
    }

    /**
     * Handles the message, favorite and picture buttons, telling them apart by view id.
     */
    public final class ProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.profile_msg_btn) {
                // When NetworkUtils.getEnabled is false, the unapproved screen opens instead of
                // messaging. When the screen was opened from messages, the button goes back rather
                // than opening a second message screen.
                if (!NetworkUtils.getEnabled(UserProfileActivity.this)) {
                    openUnapprovedScreen();
                }
                else
                if (getIntent().getBooleanExtra("is_from_msgs", false)) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent(UserProfileActivity.this, MessageDetailsActivity.class);
                    intent.putExtra("user_id", userId2);
                    // needsReward is added when the stats reply contained rw.
                    if (bannerShown) {
                        intent.putExtra("needsReward", true);
                    }
                    intent.putExtra("pop_on_finish", getIntent().getBooleanExtra("pop_on_finish", false));
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.profile_fav_btn) {
                // The flag flips before the request is sent, so the button redraws at once;
                // request codes 34 and 35 select add or remove.
                if (!loaded) {
                    loaded = true;
                    RequestHelper.sendRequest(UserProfileActivity.this, String.valueOf(userId2), "34", RequestType.FAVORITE_USER, false);
                } else {
                    loaded = false;
                    RequestHelper.sendRequest(UserProfileActivity.this, String.valueOf(userId2), "35", RequestType.REMOVE_FAVORITE_USER, false);
                }
                updateFavoriteButton();
            } else if (v.getId() == R.id.profile_pic_btn) {
                if (!photosEnabled)
                    return;

                // Ads are considered only on other users' profiles; when the counter has reached
                // max(4, page_ads_profile_freq) it is reset to 0 and an interstitial is attempted.
                boolean hasAnyAds = false;
                boolean showAd = false;
                if (!visible) {
                    MyApplication objMa = (MyApplication) getApplication();
                    // Reduces to hasNoAds being false and page_ads_show being true.
                    hasAnyAds = !PrefsUtil.hasNoAds(UserProfileActivity.this, objMa)
                            && (PrefsUtil.getBoolean2(UserProfileActivity.this, "page_ads_show", false) || PrefsUtil.hasNoAds(UserProfileActivity.this, objMa));
                    if (hasAnyAds) {
                        int counter = PrefsUtil.getInt2(UserProfileActivity.this, 0, "page_ads_show_counter");
                        showAd = counter >= Math.max(4,
                                PrefsUtil.getInt2(UserProfileActivity.this, 0, "page_ads_profile_freq"));
                        if (showAd) {
                            PrefsUtil.setInt(UserProfileActivity.this, 0, "page_ads_show_counter");
                        }
                    }
                }
                if (hasAnyAds && showAd) {
                    MyApplication currentApp = (MyApplication) getApplication();
                    // The application's preloaded photos interstitial is used; when it is null,
                    // the photo screen opens directly and a failure event is logged.
                    interstitialAd = currentApp.photosInterstitialAd;
                    if (interstitialAd != null) {
                        // Dismissal opens photos marked as coming from the interstitial, while a
                        // show failure logs an event and opens them unmarked; both paths request a
                        // new interstitial through openPhotosAfterAd.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                openPhotosAfterAd(null, true);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                openPhotosAfterAd("admob_fail_photos_interstitial", false);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                        interstitialAd.show(UserProfileActivity.this);
                    } else
                        openPhotosAfterAd("admob_fail_photos_interstitial", false);
                }
                else {
                    // Without an ad the photos open at once, and the counter keeps the value
                    // onCreate gave it.
                    openPhotos(false);
                }
            }
        }
    }

    /**
     * Progress is dismissed before the state check, so failed replies also clear it. Favorite
     * replies go straight to the superclass, USER_INFO fills the screen, and every other type
     * reaches the superclass after optional CAN_CALL handling.
     */
    @Override
    public final void deliverResponse(Response response, JSONObject data) {
        dismissProgress();

        if (response.state != ResponseState.SUCCESS)
            return;

        RequestType requestType = response.requestType;

        if ((requestType == RequestType.FAVORITE_USER) ||
                (requestType == RequestType.REMOVE_FAVORITE_USER)) {
            super.deliverResponse(response, data);
            return;
        }

        if (requestType == RequestType.USER_INFO) {
            try {
                // A reply without a user object throws here and is logged, leaving the screen as
                // onCreate set it up.
                JSONObject user = data.getJSONObject("user");
                String fatalMessage = getStringField("fatal_message", data);

                // A non-empty fatal_message replaces the profile: the message and favorite buttons
                // and call items are disabled, ads and photos are turned off, and the menu still
                // reflects is_banned and is_hidden.
                if (fatalMessage.length() > 0) {
                    TextView errorText = findViewById(R.id.profile_error_txt);
                    findViewById(R.id.upper_bar).setVisibility(View.GONE);
                    findViewById(R.id.profile_msg_btn).setEnabled(false);
                    findViewById(R.id.profile_fav_btn).setEnabled(false);

                    if(callMenuItem!=null)
                        callMenuItem.setVisible(false);
                    if(videoCallMenuItem!=null)
                        videoCallMenuItem.setVisible(false);

                    errorText.setText(fatalMessage);
                    setAdVisible(false);
                    showAds = false;
                    photosEnabled = false;
                    blocked = getIntField("is_banned", data) == 1;
                    hidden = getIntField("is_hidden", data) == 1;
                    updateMenuItems();
                }
                else {
                    if(!visible) {
                        findViewById(R.id.upper_bar).setVisibility(View.VISIBLE);
                        // loaded is set again from the same field after populateProfile below.
                        loaded = AppUtils.isTruthy(getStringField("in_savedprofiles", data));
                        updateFavoriteButton();
                    }
                    // Own and admin views hide the favorite, block and hide items; calls are also
                    // hidden when the user object's can_call is false.
                    boolean isAdmin = AppUtils.getJsonBoolean("is_admin", data);
                    if (visible || isAdmin) {
                        if (favoriteItem != null) {
                            favoriteItem.setVisible(false);
                        }
                        if (blockItem != null) {
                            blockItem.setVisible(false);
                        }
                        if (hideItem != null) {
                            hideItem.setVisible(false);
                        }
                    }
                    // Call functionality
                    if (visible || isAdmin || !AppUtils.getJsonBoolean("can_call", user)) {
                        if (callMenuItem != null) {
                            callMenuItem.setVisible(false);
                        }
                        if (videoCallMenuItem != null) {
                            videoCallMenuItem.setVisible(false);
                        }
                    }

                    // The admin view shows only admin_text and hides the main info, ads and
                    // photos.
                    if (isAdmin) {
                        bindTextField("admin_text", data, findViewById(R.id.admin_txt), false);
                        findViewById(R.id.main_info).setVisibility(View.GONE);
                        setAdVisible(false);
                        showAds = false;
                        photosEnabled = false;
                    } else {
                        boolean hasPic = true;
                        try {
                            // hasPic needs a positive pictures_cnt and a private_photos of 0; a
                            // missing or non-numeric value counts as no picture and selects the
                            // placeholder image view.
                            hasPic = Integer.parseInt(user.getString("pictures_cnt")) > 0 &&
                                    Integer.parseInt(user.getString("private_photos")) == 0;
                        } catch (Exception e) {
                            hasPic = false;
                        }
                        int pictureLayout = R.id.profile_pic_img;
                        if (!hasPic)
                            pictureLayout = R.id.profile_pic_img_none;
                        userdataSnap = user.getString("userdata_snap");
                        findViewById(pictureLayout).setVisibility(View.VISIBLE);

                        AppUtils.loadImage(userdataSnap, (ImageView) findViewById(pictureLayout));
                        reportReason = getStringField("line1", user);
                        setBarTitle(reportReason);
                        // Set before populateProfile, which reads it; a non-numeric id throws, and
                        // the rest of the reply is logged instead of shown.
                        isSpecialProfile = Integer.parseInt(user.getString("id")) == getResources().getInteger(R.integer.sherif_id);
                        String line2 = "", line3 = "", line4 = "", line5 = "";

                        if (!isSpecialProfile)
                            line2 = getStringField("line2", user);
                        line3 = getStringField("line3", user);
                        if (line3 != null && line3.length() > 0) {
                            ((TextView) findViewById(R.id.txtview_country)).setText(line3);
                        }
                        line4 = getStringField("line4", user);

                        if (isSpecialProfile)
                            line4 = "";

                        // line4 collects line4, line5a and line5, joined by line breaks and
                        // skipping empty parts: A, B and C give three lines, while an empty line4
                        // with B and C gives two. On special profiles all three stay empty.
                        String line5a = getStringField("line5a", user);
                        if (!isSpecialProfile && line5a != null && line5a.length() > 0) {
                            if (line4.length() > 0) {
                                line4 += "\n";
                            }
                            line4 += line5a;
                        }
                        line5 = getStringField("line5", user);
                        if (!isSpecialProfile && line5 != null && line5.length() > 0) {
                            if (line4.length() > 0) {
                                line4 += "\n";
                            }
                            line4 += line5;
                        }

                        ((TextView) findViewById(R.id.user_info_txt)).setText(line2);
                        ((TextView) findViewById(R.id.txtview_religion_gender)).setText(line4);

                        // Show the flag
                        ImageView flag = findViewById(R.id.imgview_flag);
                        // countryCode is also passed to populateProfile as userCountry, so an
                        // origin that matches it is not listed again.
                        String countryCode = getStringField("country", user);
                         if (countryCode != null && !countryCode.isEmpty())
                        {
                            flag.setVisibility(View.VISIBLE);
                            AppUtils.setFlagImage(this, countryCode, flag);
                        }
                        else
                            flag.setVisibility(View.GONE);

                        // View stuff
                        try {
                            // The subtitle is replaced only when last_online_txt is non-empty;
                            // otherwise the blank one from onCreate stays.
                            String subtitle = getStringField("last_online_txt", user);
                            if (subtitle != null && subtitle.length() > 0) {
                                boolean online = AppUtils.getJsonBoolean("is_online", user);
                                setSubtitle(subtitle, online);
                            }
                        } catch (Exception e) {
                            Reports.logUserProfileException("3",e);
                        }
                        bindTextField("new_updated_txt", user, findViewById(R.id.updated_txt), false);
                        TextView viewedMe = findViewById(R.id.viewed_me_txt);
                        bindTextField("viewed_me_txt", user, viewedMe, true);
                     // The viewed-me text is 15sp on tablets and 13sp otherwise; setTextSize takes
                     // sp when no unit is given.
                     boolean isTablet= getResources().getBoolean(R.bool.isTablet);
                        if (isTablet){
                            viewedMe.setTextSize(15);
                        }
                        else{
                            viewedMe.setTextSize(13);
                        }

                        TextView profileTitle = findViewById(R.id.profile_title_txt);
                        bindTextField("profile_title", user, profileTitle, false);
                        // A non-empty title is wrapped in double quotes and an empty one is
                        // hidden.
                        if (!AppUtils.isNullOrZero(profileTitle.getText().toString()))
                            profileTitle.setText("\"" + profileTitle.getText() + "\"");
                        else
                            profileTitle.setVisibility(View.GONE);
                        TextView aboutMe = findViewById(R.id.about_me_txt);
                        bindTextField("about_me", user, aboutMe, false);
                        if(user.has("about_me"))
                        {
                            String txtAbout=user.getString("about_me");
                            // About-me text shorter than 400 characters is centred; longer text
                            // keeps the layout's gravity.
                            if (txtAbout!=null && txtAbout.length()<400)
                                aboutMe.setGravity(Gravity.CENTER);
                        }

                        // Photos
                        try {
                            // A missing user_snaps or a non-numeric pictures_cnt skips this whole
                            // block, leaving photosList unset and the count as laid out.
                            JSONObject userSnaps = user.getJSONObject("user_snaps");
                            int picCount = Integer.parseInt(user.getString("pictures_cnt"));
                            TextView picCountText = findViewById(R.id.picture_count_text);
                            picCountText.setText(user.getString("pictures_cnt"));
                            try {
                                photosList = userSnaps.getJSONArray("pub_pics").toString();
                            }
                            catch (JSONException ex) {
                                Reports.reportException("photosString :" + userSnaps.toString(), ex);
                            }
                            // Photos are blocked when user_snaps marks them private and
                            // in_their_savedprofiles is not truthy.
                            boolean photosAreSemiPrivate = AppUtils.getJsonBoolean("photos_are_private", userSnaps) && !AppUtils.isTruthy(getStringField("in_their_savedprofiles", user));

                            // If no photos (or private photos), then:
                            if (picCount == 0 || photosAreSemiPrivate) {
                                photosEnabled = false;
                            }

                            // Only a positive count shows the counter and preloads the first
                            // pictures.
                            if (picCount == 0)
                                findViewById(R.id.pic_count_wrap).setVisibility(View.GONE);
                            else {
                                findViewById(R.id.pic_count_wrap).setVisibility(View.VISIBLE);
                                preloadPictures();
                            }
                        } catch (Exception e) {
                            Reports.reportException("logEmptyException",e);
                        }
                        // populateProfile runs once isSpecialProfile is known and before the menu
                        // update, and it filters the origin row against the header countryCode.
                        populateProfile(countryCode, user);
                        loaded = AppUtils.isTruthy(getStringField("in_savedprofiles", data));
                        blocked = getIntField("is_banned", data) == 1;
                        hidden = getIntField("is_hidden", data) == 1;
                        updateMenuItems();
                        if (!isAdmin) {
                            // Similar users are skipped when is_from_similars was set on the
                            // launching intent.
                            if (!isFromSimilars && user.has("sim"))
                                showSimilarUsers(user.getJSONArray("sim"));
                            showAdViews();
                        }
                        // Answered questions come from the user object's q array.
                        if (user.has("q"))
                            showAnsweredQuestions(user.getJSONArray("q"));
                    }
                }
            } catch (Exception ignored) {
                Reports.logUserProfileException("4",ignored);
            }
        } else {
            // A fatal_message is shown as a dialog with HTML breaks converted, and handling ends
            // before the superclass sees the reply; a read error is logged and also ends it.
            if (requestType == RequestType.CAN_CALL) {
                dismissProgress();
                try {
                    if (data.has("fatal_message") && !AppUtils.isNullOrZero(data.getString("fatal_message"))) {
                        DialogUtils.showInfo(this, AppUtils.replaceHtmlBreaks(data.getString("fatal_message")));
                        return;
                    }
                } catch (Exception e) {
                    Reports.reportException("logCallException", e);
                    return;
                }
                // Start the call through WebRTC when available
                WebRtcCallManager objMa = (MyApplication) getApplication();
                // A call starts only when the reply has webrtc and the application reports WebRTC
                // as available, using the stored name, snapshot and the inherited video flag; the
                // reply still goes to the superclass afterwards.
                if (data.has("webrtc") && objMa.isWebRtcAvailable()) {
                    objMa.makeCall(this, String.valueOf(userId2), reportReason, userdataSnap, video);
                }
            }
            super.deliverResponse(response, data);
        }
    }
}
