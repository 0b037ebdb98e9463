/*
 * Shows a paged list of user profiles from a server, with ad rows mixed in and filter dropdowns
 * whose choices are saved per fragment class. onCreateView builds the views, sets up the filters
 * and asks a subclass for the current page through fetchPage. The reply comes back through
 * deliverResponse to handleResponse, which appends parsed contacts to the shared items list,
 * inserts ad slots and attaches or refreshes the adapter. Binding a row two thirds of the way down
 * raises currentPage and requests the next page, while pageLoading keeps page requests one at a
 * time. Server replies to hide, block and favourite actions instead remove the row at
 * removePosition.
 */
package com.brireza.MainActivityFragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.Reports;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.ActionClickListener;
import app.base.AdAwareActivity;
import androidx.core.content.ContextCompat;
import app.fragments.BannerAdFragment;
import com.brireza.Data.ContactAd2;
import com.brireza.Data.ContactBase;
import com.brireza.Data.ContactAd;
import com.brireza.Data.Contact;
import app.profiles.AgeFilterClickListener;
import app.profiles.SortedListClickListener;
import app.profiles.FavoriteMeFragment;
import app.profiles.FilterSelectionHandler;
import app.profiles.ListScrollListener;
import app.profiles.NearMeFragment;
import app.profiles.SearchGuestFragment;
import app.profiles.DispatchClickListener;
import app.profiles.SwipeDecorationCallback;
import app.request.RequestHelper;
import app.util.AppUtils;
import app.util.CenteredImageSpan;
import app.util.DialogUtils;
import app.util.ListSheetDialog;
import app.util.PrefsUtil;

import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractContactListFragment extends BaseAdFragment {

    /**
     * Index of the first user read from each page's array in handleResponse.
     */
    public static final int START_INDEX = 0;

    /**
     * Filter values sent to fetchPage. "0" is used until setupFilters or onAttach replaces them
     * with saved values.
     */
    public String countryFilter = "0";
    public String ageFilter = "0";
    public String sortFilter = "0";
    public String sinceFilter = "0";

    /**
     * Incremented once for each filter whose label is set without an exception, and by two for
     * guest search. A successful setupSortSpinner call adds one more each time it runs.
     */
    public int filterCount = 0;
    /**
     * Toggled by each inserted ad, so the ad slots alternate between ContactAd and ContactAd2.
     */
    public boolean adInserted = false;

    /**
     * The list the adapter reads. ContactAdapter gets this same reference, so additions made here
     * show up after a notify call.
     */
    public ArrayList<ContactBase> items;
    public ContactAdapter adapter;
    /**
     * currentPage and totalPages come from each reply's page_numbers. Paging stops once
     * currentPage reaches totalPages.
     */
    public int currentPage;
    public int totalPages;
    /**
     * The number of characters kept from each display name. onCreateView raises it to 100 on
     * medium screens.
     */
    public int maxLineLength = 60;
    /**
     * Position of the row that a remove-type reply deletes. It must be set before that reply
     * arrives.
     */
    public int removePosition;

    public AppCompatTextView countrySpinner;
    public AppCompatTextView ageSpinner;
    public AppCompatTextView sortSpinner;
    public AppCompatTextView sinceSpinner;
    public ArrayList<String> countryValues, ageValues, sinceValues;
    public ArrayList<String> sortValues;
    public RecyclerView recyclerView;

    /**
     * Cleared by the first reply that carries sort_options, so server sort options are applied
     * only once.
     */
    public boolean sinceFirstLoad = true;
    /**
     * The "to" index of the last page that was added. A reply with the same value adds no users,
     * so a repeated page is not appended twice.
     */
    public int lastTo;
    public boolean showSort = true;
    /**
     * True while a next-page request triggered from binding is outstanding. handleResponse clears
     * it.
     */
    public boolean pageLoading = false;

    public LinearLayout spinnersContainer;

    /**
     * saves the selected value of a filter for this fragment
     *
     * @param value  the selected value
     * @param saveAs the name of the filtering (age, country etc)
     */
    public static void logEvent(AbstractContactListFragment fragment, String value, String saveAs) {
        // The key joins the filter name with the concrete class name, so each list subclass keeps
        // its own choice. For example, "lage" on NearMeFragment is stored under
        // "lageNearMeFragment".
        PrefsUtil.setString(fragment.getActivity().getApplicationContext(), saveAs + fragment.getClass().getSimpleName(), value);
    }

    /**
     * get the saved value for this fragment filter
     *
     * @param saveAs the name of the filtering (age, country etc)
     * @return value the selected value
     */
    public String getSavedFilter(String saveAs) {
        // Reads the key that logEvent writes for this class. The result is compared against the
        // option values by setupFilters and setupSortSpinner.
        return PrefsUtil.getString2(getActivity().getApplicationContext(), saveAs + this.getClass().getSimpleName(), null);
    }

    public void onEmptyList() {
        // overridden by subclasses
    }

    /**
     * Subclasses return the text for the info dialog shown when a page leaves the list empty. Null
     * or an empty string shows no dialog.
     */
    public String getEmptyMessage() {
        return null;
    }

    /**
     * the screen name for analytics; the lists return their class name
     */
    public String getFragmentName() {
        return getSession();
    }

    public final void addAdSlot() {
        try {
            // With ads disabled, no ad items ever enter the list, so the adapter sees only view
            // type 0.
            if (!adsEnabled) return;

            // Called after each user row is processed, so size counts the ad items already
            // inserted. With a frequency of 10, an ad is added at size 3, then when the size
            // reaches 10, 20 and so on.
            int size = items.size();
            // insert an ad item after three items, and then every listingAdFrequency items
            if (size == 3 || (size >= listingAdFrequency && size % listingAdFrequency == 0)) {
                // alternate between native and banner ad items
                if (!adInserted) {
                    ContactAd ad = new ContactAd();
                    items.add(ad);
                } else {
                    ContactAd2 ad = new ContactAd2();
                    items.add(ad);
                }
                adInserted = !adInserted;
            }
        } catch (Exception e) {
            // A failure here is logged and the user list keeps filling without that ad.
            Reports.logScrollAdException(e);
        }
    }

    /**
     * Each array entry is an object whose keys and values are read in iteration order. The second
     * list receives every value and the third every key, so both lists stay the same length and
     * index-aligned. Every value must be a JSON string for the cast to succeed.
     */
    public final void parseFilterOptions(JSONArray filterData, ArrayList<String> values, ArrayList<String> names)
            throws JSONException {

        for (int i = 0; i < filterData.length(); ++i) {
            JSONObject selects = filterData.getJSONObject(i);
            Iterator<String> keys = selects.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.add((String) selects.get(key));
                names.add(key);
            }
        }
    }

    // Request success - handle results and show a message if the list is empty
    public final void handleResponse(Response response, JSONObject sendData) {
        // pageLoading is cleared before the isAdded check, so paging is not left blocked when a
        // reply arrives after the fragment was detached.
        refreshActivityState();
        pageLoading = false;
        if (!isAdded()) return;

        if (response.state == ResponseState.SUCCESS) {
            // handle user actions that remove an item from the list
            if (response.requestType == RequestType.REMOVE_FAVORITE_USER || response.requestType == RequestType.UNBLOCK_USER ||
                    response.requestType == RequestType.BLOCK_USER || response.requestType == RequestType.UNHIDE_USER || response.requestType == RequestType.HIDE_USER) {
                // sendData is the payload the request was sent with. If that payload carries
                // "toast_msg", it is shown when the action succeeds.
                try { // show the toast message sent with the request
                    if (sendData != null && sendData.has("toast_msg")) {
                        AppUtils.showToast(getContext(), sendData.getString("toast_msg"));
                    }
                } catch (Exception e) {
                    // the toast is optional
                }

                try {
                    // Removes both the item and its adapter row at the position recorded before
                    // the request. A stale position, for example after the list was rebuilt, is
                    // reported and logged instead of crashing.
                    items.remove(removePosition);
                    adapter.notifyItemRemoved(removePosition);
                } catch (IndexOutOfBoundsException e) {
                    String requestType = response.requestType.toString();
                    Reports.reportProblem(requestType, "");
                    Reports.logListingException(e);
                }
            }
            // handle standard results list
            else {

                // The reply nests data inside data inside data. The outer object can hold
                // sort_options, and the innermost content holds page_numbers, the user array and
                // "to".
                try {
                    // Actual success
                    if (response.data.get("data") instanceof JSONObject) {
                        // get data and metadata on the same page
                        JSONObject data = response.data.getJSONObject("data");
                        JSONObject content = data.getJSONObject("data");

                        JSONObject pages = content.getJSONObject("page_numbers");
                        currentPage = pages.getInt("current");
                        totalPages = pages.getInt("total");

                        JSONArray users = content.getJSONArray("data");

                        // For example, if page 2 ends at to=40 and the same page is delivered
                        // again, lastTo is already 40 and no users are added.
                        int thisTo = content.getInt("to");
                        // skip the users when the last item index is the same as the stored one
                        if (lastTo != thisTo) {
                            for (int i = START_INDEX; i < users.length(); i++) {
                                // A user whose JSON fails to parse is logged and skipped, and the
                                // rest of the page is still read.
                                try {
                                    JSONObject userObj = users.getJSONObject(i);
                                    Contact item = new Contact();
                                    JSONObject infoObj = userObj.getJSONObject("userdata");
                                    item.username = (AppUtils.getJsonString("username", infoObj));
                                    item.userName = AppUtils.getJsonString("line1", infoObj);
                                    item.userName = item.userName.replace("\n", "").replace("\r", "");
                                    // For example, a 75-character name with maxLineLength 60 keeps
                                    // its first 60 characters, after the line breaks have been
                                    // removed.
                                    item.userName = item.userName.substring(0, Math.min(maxLineLength, item.userName.length())); // takes up to maxLineLength characters

                                    // When line2b is present, it goes on a second line of the
                                    // title under line2.
                                    String title = AppUtils.getJsonString("line2", infoObj); // bring line2b if exists
                                    if (infoObj.has("line2b"))
                                        title += "\n" + AppUtils.getJsonString("line2b", infoObj);
                                    item.title = title;
                                    item.country = AppUtils.getJsonString("line3", infoObj);
                                    // Left at the item's default when pictures_cnt is missing or
                                    // not a number.
                                    try {
                                        item.snapCount = infoObj.getInt("pictures_cnt");
                                    } catch (JSONException exception) {
                                        // optional field
                                    }
                                    item.newUpdated = (AppUtils.getJsonString("about_me", infoObj));
                                    item.newUpdated = (AppUtils.getJsonString("nt", infoObj));//last updated
                                    item.urlSnap = (AppUtils.getJsonString("userdata_snap", infoObj)); //image url
                                    // contactId is read from the user object, not from userdata.
                                    // Binding and clicks parse it as a number.
                                    item.contactId = AppUtils.getJsonString("id", userObj);

                                    // admins don't show the picture count
                                    Boolean userIsAdmin;
                                    try {
                                        userIsAdmin = infoObj.getBoolean("is_admin");
                                    } catch (JSONException e) {
                                        userIsAdmin = false;
                                    }
                                    item.isAdmin = userIsAdmin;

                                    // Any positive is_online value counts as online.
                                    int isOnline = 0;
                                    try {
                                        isOnline = userObj.getInt("is_online");
                                    } catch (JSONException e) {
                                        // optional field
                                    }
                                    boolean online = isOnline > 0;
                                    item.isOnline = online;

                                    Boolean isVerified;
                                    try {
                                        isVerified = infoObj.getBoolean("verified");
                                    } catch (JSONException e) {
                                        isVerified = false;
                                    }
                                    item.isVerified = isVerified;

                                    // private_photos may be sent as a boolean or as 1
                                    Boolean privatePhotos;
                                    // When the field holds 1, getBoolean throws and the value
                                    // falls back to false. The getInt retry then reads 1 and sets
                                    // it to true. A boolean true is used directly.
                                    try {
                                        privatePhotos = infoObj.getBoolean("private_photos");
                                    } catch (JSONException e) {
                                        privatePhotos = false;
                                    }
                                    if (!privatePhotos) {
                                        int pp = 0;
                                        try {
                                            pp = infoObj.getInt("private_photos");
                                        } catch (JSONException e) {
                                            // optional field
                                        }
                                        if (pp == 1) privatePhotos = true;
                                    }
                                    item.snapsPrivate = privatePhotos;

                                    item.countryFlag = AppUtils.getJsonString("c", infoObj);
                                    item.country_origin = AppUtils.getJsonString("con", infoObj);
                                    item.countryOriginFlag = AppUtils.getJsonString("co", infoObj);

                                    // Only the favorite-me tab highlights rows the server marks as
                                    // newly viewed.
                                    if (isNewViewTab() && AppUtils.isTruthy(AppUtils.getJsonString("is_new_view", userObj)))
                                        item.isNewView = true;

                                    items.add(item);
                                } catch (JSONException e) {
                                    Reports.logListingException(e);
                                }
                                // insert an ad slot if needed
                                addAdSlot();
                            }
                        }
                        // Updated even when the page was skipped, so it always matches the latest
                        // reply.
                        lastTo = thisTo;

                        // List is empty
                        if (items.size() == 0) {
                            if (mainActivity != null)
                                mainActivity.setAdVisible((Object) this instanceof MessagesFragment2);
                            onEmptyList();
                            String message = getEmptyMessage();
                            if (message != null && !message.isEmpty()) {
                                DialogUtils.showInfo(getContext(), message);
                            }
                        } else if (mainActivity != null) mainActivity.resumeAds();

                        if (data.has("sort_options")) {
                            // insert the sort options to the dropdown
                            JSONArray sortOptions = data.getJSONArray("sort_options");
                            boolean applySinceFilter = false;
                            // Only guest search takes its sort choices from the reply, and only on
                            // the first reply that carries them. Other lists build the sort
                            // dropdown from stored options in setupFilters.
                            if (this instanceof SearchGuestFragment && sinceFirstLoad) {
                                applySinceFilter = true;
                            }
                            sinceFirstLoad = false;

                            if (applySinceFilter) {
                                setupSortSpinner(sortOptions);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is tagged with the screen name before logging. Execution
                    // still reaches the adapter step below, so rows parsed before the failure are
                    // shown.
                    Analytics.getInstance().setCustomKey("class_name", getFragmentName());
                    Reports.logListingException(e);
                }
                // The first reply for a view creates the adapter over items and attaches the
                // scroll listener and swipe handling once. Later replies only refresh it. A
                // recreated view has a new RecyclerView without an adapter, so it gets a new one.
                if (recyclerView.getAdapter() == null) {
                    adapter = new ContactAdapter(getContext(), items);
                    recyclerView.setAdapter(adapter);
                    recyclerView.addOnScrollListener(new ListScrollListener());

                    // SwipeDecorationCallback is given this fragment.
                    ItemTouchHelper.Callback callback = new SwipeDecorationCallback(this);
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                    itemTouchHelper.attachToRecyclerView(recyclerView);

                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void deliverResponse(Response response, JSONObject sendData) {
        handleResponse(response, sendData);
    }

    /**
     * These type checks decide the per-tab behaviour: which filters are built, which rows get the
     * new-view highlight, and whether request time is checked.
     */
    public boolean isNearMeTab() {
        return this instanceof NearMeFragment;
    }

    public boolean isNewViewTab() {
        return this instanceof FavoriteMeFragment;
    }

    public boolean hasSearchFilter() {
        return !(this instanceof FavoritesFragment);
    }

    public final void setupFilters() throws JSONException {

        // Tabs other than near-me collapse the filter bar to zero height and build no dropdowns.
        if (!isNearMeTab()) {
            spinnersContainer.setVisibility(View.INVISIBLE);
            spinnersContainer.getLayoutParams().height = 0;
            return;
        } else {
            if (this instanceof NearMeFragment) {
                countrySpinner.setVisibility(View.GONE);
                // The near-me list filters by since instead of by country.
                sinceSpinner.setVisibility(View.VISIBLE);

                JSONArray sinces = PrefsUtil.getJsonArray(getContext(), "filter_since");
                ArrayList<String> sinceNames = new ArrayList();
                sinceValues = new ArrayList();
                parseFilterOptions(sinces, sinceNames, sinceValues);

                ArrayList<String> finalSinceNames2 = sinceNames;
                sinceSpinner.setOnClickListener(new DispatchClickListener(this, sinceNames, 0));
                // -1 means no default since is saved. Otherwise sinceFilter takes the saved number
                // and the label is found by a case-insensitive match on the values. If several
                // values match, the last match sets the label.
                int savedSince = PrefsUtil.getInt2(getContext(), -1, "members_near_me_default_since");
                if (savedSince != -1) {
                    sinceFilter = "" + savedSince;
                    for (int i = 0; i < sinceValues.size(); i++) {
                        if (sinceValues.get(i).equalsIgnoreCase("" + savedSince)) {
                            sinceSpinner.setText(finalSinceNames2.get(i));
                        }
                    }
                } else {
                    // Without a saved value, the first label is shown while sinceFilter keeps its
                    // current value.
                    sinceSpinner.setText(finalSinceNames2.get(0));
                }
                filterCount += 1;
            } else {
                JSONArray countries = PrefsUtil.getJsonArray(getContext(), "filter_country");
                ArrayList<String> countryNames = new ArrayList();
                countryValues = new ArrayList();
                parseFilterOptions(countries, countryNames, countryValues);

                ArrayList<String> finalCountryNames1 = countryNames;
                countrySpinner.setOnClickListener(new SortedListClickListener(this, countryNames, 0));

                // If the saved country is not one of the option values, the first label is shown
                // but countryFilter keeps the saved value. An empty option list throws at get(0),
                // which is logged, and filterCount is not raised.
                countryFilter = getSavedFilter("lcntry");

                try {
                    if ((countryValues.contains(countryFilter))) {
                        countrySpinner.setText(finalCountryNames1.get(countryValues.indexOf(countryFilter)));
                    } else {
                        countrySpinner.setText(finalCountryNames1.get(0));
                    }
                    filterCount += 1;
                } catch (Exception e) {
                    Reports.logListingException(e);
                }
            }
        }

        // guest search hides age and country but counts both as set; its sort options come from
        // the server response, not from prefs, and its saved sort is asked for from the first page
        if (this instanceof SearchGuestFragment) {
            // Age and country are hidden but counted as set. The saved sort is read here so the
            // first page request already uses it.
            filterCount += 2;
            sortFilter = getSavedFilter("lsort");
            ageSpinner.setVisibility(View.INVISIBLE);
            countrySpinner.setVisibility(View.INVISIBLE);
        } else {
            JSONArray ages = PrefsUtil.getJsonArray(getContext(), "filter_age");
            ArrayList<String> agesNames = new ArrayList();
            ageValues = new ArrayList();
            parseFilterOptions(ages, agesNames, ageValues);

            ArrayList<String> finalAgesNames1 = agesNames;
            ageSpinner.setOnClickListener(new AgeFilterClickListener(this, agesNames, 0));

            // Works the same way as the country label: a matching saved value picks its label,
            // otherwise the first label is used, and filterCount grows only when no exception
            // occurs.
            ageFilter = getSavedFilter("lage");
            try {
                if ((ageValues.contains(ageFilter))) {
                    ageSpinner.setText(finalAgesNames1.get(ageValues.indexOf(ageFilter)));
                } else {
                    ageSpinner.setText(finalAgesNames1.get(0));
                }
                filterCount += 1;
            } catch (Exception e) {
                Reports.logListingException(e);
            }

            setupSortSpinner(PrefsUtil.getJsonArray(getContext(), "filter_sort"));
        }
    }

    /**
     * Called from setupFilters with stored options, and from handleResponse with server options
     * for guest search. Each call replaces sortValues and the click listener, and re-reads the
     * saved "lsort" choice.
     */
    public final void setupSortSpinner(JSONArray sorts) throws JSONException {
        ArrayList<String> sortNames = new ArrayList();
        sortValues = new ArrayList();
        parseFilterOptions(sorts, sortNames, sortValues);

        ArrayList<String> finalSortNames = sortNames;
        sortSpinner.setOnClickListener(new ActionClickListener(1, this, sortNames));

        sortFilter = getSavedFilter("lsort");
        try {
            if ((sortValues.contains(sortFilter))) {
                sortSpinner.setText(finalSortNames.get(sortValues.indexOf(sortFilter)));
            } else {
                sortSpinner.setText(finalSortNames.get(0));
            }
            filterCount += 1;
        } catch (Exception e) {
            Reports.logListingException(e);
        }
    }

    public boolean shouldCheckRequestTime() {
        return this instanceof FavoriteMeFragment;
    }

    /**
     * Subclasses send the request for one page with the given filter values. Its reply is expected
     * back through deliverResponse.
     */
    public abstract void fetchPage(int page, String country, String age, String sort, String since);

    public void onFiltersReady() {
        // overridden by subclasses
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The approval banner is updated with true here and with false in onResume.
        if (getMainActivity() != null) {
            getMainActivity().updateApprovalBanner(true);
        }

        if (this instanceof NearMeFragment) {
            // Sets sinceFilter before the view exists. When nothing is saved it becomes "-1".
            int savedSince = PrefsUtil.getInt2(getActivity(), -1, "members_near_me_default_since");
            sinceFilter = "" + savedSince;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_list_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.contact_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The list is built in code rather than from saved state: layout manager, dropdown views
        // and filter bar are all looked up from the freshly inflated layout.
        recyclerView.setHasFixedSize(true);

        // Filter dropdowns
        countrySpinner = (AppCompatTextView) view.findViewById(R.id.countries_spinner);
        ageSpinner = (AppCompatTextView) view.findViewById(R.id.age_spinner);
        sortSpinner = (AppCompatTextView) view.findViewById(R.id.sortby_spinner);
        sinceSpinner = (AppCompatTextView) view.findViewById(R.id.since_spinner);
        spinnersContainer = (LinearLayout) view.findViewById(R.id.spinners_container);


        // Set before any page is parsed, so every name on this view is cut to the same length.
        if (AppUtils.isMediumScreen(getContext())) maxLineLength = 100;

        loadAds();
        // A recreated view starts with an empty list. currentPage and totalPages keep their old
        // values on the fragment; lastTo is cleared so the first page is added.
        items = new ArrayList();
        lastTo = 0;
        pageLoading = false;

        // set up the dropdown filters
        try {
            // A failure while building filters is logged, and the list still loads with whatever
            // filter values were set so far.
            setupFilters();
        } catch (Exception e) {
            Reports.logListingException(e);
        }

        AppUtils.logFirebaseEvent(getContext(), getFragmentName());
        // onFiltersReady runs after setupFilters, so subclasses see the filter values read from
        // prefs.
        onFiltersReady();

        if (getMainActivity() != null) {
            AdAwareActivity activity = getMainActivity();
            if (activity.getAdFragment() != null) {
                BannerAdFragment bannerAdFragment = activity.getAdFragment();
                // The banner fragment's useAppLovin flag chooses between the AppLovin and AdMob
                // banners.
                if (bannerAdFragment.useAppLovin) bannerAdFragment.loadAppLovinBanner();
                else bannerAdFragment.loadAdmobBanner();
            }
        }

        // start the server request; progress is shown only while the average request time is low
        boolean showProgress = false;
        if (shouldCheckRequestTime()) {
            Context context = getContext();
            double avg = 0;
            try {
                // When the saved average is missing or cannot be parsed, avg stays 0 and progress
                // is shown. A NaN average also shows progress, because the greater-than test
                // fails.
                avg = Float.parseFloat(PrefsUtil.getString2(context, "reqAverageTime", "session_Prefs"));
            } catch (Exception e) {
                // keep the default average
            }

            // For example, an average of 0.8 shows progress, while 2.0 takes the
            // requestMainRefresh path instead.
            if (!(avg > 1.2)) showProgress = true;
        }
        requestPage(showProgress);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            getMainActivity().updateApprovalBanner(false);
        }
    }

    public final void requestPage(boolean showProgress) {
        // Without progress, the main refresh is requested instead. With progress, the activity is
        // asked to check for it only on the first page, so page loads triggered by scrolling show
        // no progress.
        if (!showProgress) {
            requestMainRefresh();
        } else if (currentPage <= 1) {
            getActivity();
            if (isActivityAlive())
                ((AdAwareActivity) getActivity()).checkProgressNeeded();
        }

        // Every page request sends all four current filter values, whichever of them the tab
        // shows.
        fetchPage(currentPage, countryFilter, ageFilter, sortFilter, sinceFilter);
    }

    public static final class ContactViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public Context context;

        /**
         * The activity is kept as the context, and later calls use it to load drawables and flags.
         */
        public ContactViewHolder(FragmentActivity context, View itemView) {
            super(itemView);
            view = itemView;
            this.context = context;  // use the activity as context
        }
    }

    public final class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public ArrayList<ContactBase> items;

        public ContactAdapter(Context ctx, ArrayList<ContactBase> usersList) {
            super();
            context = ctx;
            // The same list object as the fragment's items, so appended users and ads appear after
            // notifyDataSetChanged.
            items = usersList;
        }

        // view types: 0 user, 1 native ad, 2 banner ad
        @Override
        public final int getItemViewType(int position) {
            final ContactBase item = items.get(position);
            if (item instanceof Contact) {
                return 0;
            } else if (item instanceof ContactAd2) {
                return 2;
            } else {
                // Any other ContactBase, including ContactAd, is bound as an ad of type 1.
                return 1;
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
            // Problem if last index is out of bounds
            if (pos > getItemCount()) Reports.reportException("logOutOfBoundsException", new IndexOutOfBoundsException());

            final ContactBase item = items.get(pos);
            if (holder.getItemViewType() == 1 || holder.getItemViewType() == 2) {
                if (applovinEnabled) {
                    try {
                        // AppLovin ads stop being placed once the application's error count passes
                        // 10, and the slot stays empty.
                        boolean errorCountExceedsLimit = ((MyApplication) getActivity().getApplication()).appLovinErrorCount > 10;
                        if (!errorCountExceedsLimit) {
                            if (holder.getItemViewType() == 1) {
                                ((AdViewHolder) holder).setAdView(applovinAdA);
                                applovinAdB.loadAd();
                            } else {
                                ((AdViewHolder) holder).setAdView(applovinAdB);
                                applovinAdA.loadAd();
                            }
                        }
                    } catch (Exception e) {
                        Reports.logScrollAdException(e);
                    }
                } else if (chartboostEnabled) {
                    try {
                        // Chartboost banners are shown directly once placed, with no separate load
                        // call.
                        if (holder.getItemViewType() == 1) {
                            ((AdViewHolder) holder).setAdView(chartboostBannerA);
                            chartboostBannerA.show();
                        } else {
                            ((AdViewHolder) holder).setAdView(chartboostBannerB);
                            chartboostBannerB.show();
                        }
                    } catch (Exception e) {
                        Reports.logScrollAdException(e);
                    }
                } else {
                    try {
                        // The AdMob path alternates in the same way, loading a fresh ad request
                        // into the view that is not being placed.
                        if (holder.getItemViewType() == 1) {
                            ((AdViewHolder) holder).setAdView(adViewA);
                            adViewB.loadAd(AppUtils.buildAdRequest());
                        } else {
                            ((AdViewHolder) holder).setAdView(adViewB);
                            adViewA.loadAd(AppUtils.buildAdRequest());
                        }
                    } catch (Exception e) {
                        Reports.logScrollAdException(e);
                    }
                }
            } else {
                final ContactViewHolder vh = (ContactViewHolder) holder;
                Contact userItem = (Contact) item;
                // the subtitle is not shown for the user with the configured special id
                int userID = Integer.parseInt(userItem.contactId);
                int specialUserId = vh.view.getContext().getResources().getInteger(R.integer.sherif_id);
                boolean isSpecialUser = (userID == specialUserId);

                TextView contactName = (TextView) vh.view.findViewById(R.id.contact_name_txt);
                // The text is reset on every bind, so a recycled row never gets a second seal
                // prefix.
                contactName.setText(userItem.userName);

                if (userItem.isVerified) {
                    Context ctx = vh.context;
                    // name will show with seal icon on left
                    try {
                        Drawable drawableIcon = ContextCompat.getDrawable(ctx, R.drawable.shield_done);
                        // The seal is scaled to 70% of its natural size. For example, a 40x40 icon
                        // gets 28x28 bounds.
                        drawableIcon.setBounds(0, 0, (int) (drawableIcon.getIntrinsicWidth() * 0.7), (int) (drawableIcon.getIntrinsicHeight() * 0.7));

                        ImageSpan imageSpan;
                        // From Android Q the platform span can centre the icon. Older versions use
                        // CenteredImageSpan.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            imageSpan = new ImageSpan(drawableIcon, DynamicDrawableSpan.ALIGN_CENTER);
                        } else {
                            imageSpan = new CenteredImageSpan(drawableIcon);
                        }

                        // The image span covers only the "*", so the icon replaces it and the
                        // space separates it from the name.
                        SpannableString str = new SpannableString("* ");
                        str.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contactName.setText(TextUtils.concat(str, contactName.getText()));
                    } catch (Exception e) {
                        Reports.reportException("logAccountStatusException", e);
                    }
                }

                View onlineImage = vh.view.findViewById(R.id.online_image);
                int visibility = View.GONE;
                if (userItem.isOnline) visibility = View.VISIBLE;
                onlineImage.setVisibility(visibility);

                TextView contactTitle = (TextView) vh.view.findViewById(R.id.contact_title_txt);
                // Rows are recycled, so visibility is set in both branches.
                if (!isSpecialUser) {
                    contactTitle.setVisibility(View.VISIBLE);
                    contactTitle.setText(userItem.title);
                } else {
                    contactTitle.setVisibility(View.GONE);
                }

                TextView address = (TextView) vh.view.findViewById(R.id.country_txt);
                address.setText(userItem.country);

                // show the country flag only if a country code is set
                try {
                    ImageView flag = (ImageView) vh.view.findViewById(R.id.country_flag);
                    if (userItem.countryFlag != null && userItem.countryFlag.length() > 0) {
                        flag.setVisibility(View.VISIBLE);
                        // Clearing the flag first keeps a recycled row from showing the previous
                        // user's flag while the new one loads.
                        flag.setImageDrawable(null);
                        AppUtils.setFlagImage(vh.context, userItem.countryFlag, flag);
                    } else {
                        flag.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Reports.logListingException(e);
                }
                try {
                    View originContainer = vh.view.findViewById(R.id.country_origin);
                    // The origin row shows the localized "origin" text, then " : " and the value.
                    // Its flag is loaded only when a flag code is present.
                    if (userItem.country_origin != null && userItem.country_origin.length() > 0) {
                        originContainer.setVisibility(View.VISIBLE); // make visible
                        TextView originTxt = (TextView) vh.view.findViewById(R.id.country_origin_txt);
                        originTxt.setText(vh.view.getContext().getText(R.string.origin) + " : " + userItem.country_origin);
                        if (userItem.countryOriginFlag != null) {
                            ImageView originFlag = (ImageView) vh.view.findViewById(R.id.country_origin_flag);
                            originFlag.setImageDrawable(null);
                            AppUtils.setFlagImage(vh.context, userItem.countryOriginFlag, originFlag);
                        }
                    } else {
                        originContainer.setVisibility(View.GONE); // hide if not set
                    }
                } catch (Exception e) {
                    Reports.logListingException(e);
                }
                TextView gallText = (TextView) vh.view.findViewById(R.id.picture_count_text);

                // picture count is hidden for private photos and admins
                if (userItem.snapCount > 0 && !userItem.snapsPrivate && !userItem.isAdmin) {
                    vh.view.findViewById(R.id.pic_count_wrap).setVisibility(View.VISIBLE);
                    gallText.setText(String.valueOf(userItem.snapCount));
                } else {
                    vh.view.findViewById(R.id.pic_count_wrap).setVisibility(View.GONE);
                    gallText.setText("");
                }

                if (userItem.isNewView) {
                    vh.view.setBackgroundResource(R.drawable.list_item_back_new);
                } else {
                    vh.view.setBackgroundResource(R.drawable.list_item_back);

                }

                ImageView profileImage = (ImageView) vh.view.findViewById(R.id.profile_image);
                profileImage.setImageDrawable(null);   // clears the previous image

                AppUtils.loadImage(userItem.urlSnap, profileImage);

                TextView updatedNew = (TextView) vh.view.findViewById(R.id.updated_new_txt);
                // The text "null", in any letter case, counts as no update and hides the label.
                if (!userItem.newUpdated.equalsIgnoreCase("null")) {
                    updatedNew.setText(userItem.newUpdated);
                    updatedNew.setVisibility(View.VISIBLE);
                } else {
                    updatedNew.setText("");
                    updatedNew.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long userId = Long.parseLong(userItem.contactId);
                        // Falls back to the display name when no username was parsed.
                        String username = userItem.username != null ? userItem.username : userItem.userName;
                        openUserProfile(userId, username);
                    }
                });
            }

            // load the next page when two thirds of the list are reached
            int fetchMoreInterval = (int) (2.0 * getItemCount() / 3);
            if (!pageLoading && pos >= fetchMoreInterval && currentPage < totalPages) {
                // pageLoading is set before currentPage is raised and the request is sent, so
                // further binds wait until handleResponse clears it.
                pageLoading = true;
                currentPage += 1;
                requestPage(true);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            // Both ad types share one layout and holder. The ad view itself is chosen at bind
            // time.
            if (viewType == 1 || viewType == 2) {
                // create a new view
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contact_list_admob_item, parent, false);
                return new AdViewHolder(itemView);
            } else {
                // create a new view
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contact_list_item, parent, false);
                // Every other view type gets a contact row, with the activity stored as the
                // holder's context.
                return new ContactViewHolder(getActivity(), itemView);
            }
        }
    }

    public String getHideText() {
        return getResources().getText(R.string.hide).toString();
    }

    public void hideUser(Contact user) {
        // The request carries the user's id and the HIDE_USER type. On success, handleResponse
        // removes the row at removePosition.
        RequestHelper.sendRequest(this, user.contactId, "801", RequestType.HIDE_USER, false);
    }

    public final class BottomSheetClickListener<T> implements View.OnClickListener {

        /**
         * The enclosing fragment, kept for code that handles the selection.
         */
        public final AbstractContactListFragment fragment = AbstractContactListFragment.this;
        public final List<T> options;
        public final AppCompatTextView targetView;

        public BottomSheetClickListener(AppCompatTextView targetView, ArrayList<T> options) {
            this.options = options;
            this.targetView = targetView;
        }

        @Override
        public final void onClick(View view) {
            List<T> listItems = options;
            // The handler is built around this listener, so a choice made in the sheet can reach
            // the fragment and targetView.
            FilterSelectionHandler callback = new FilterSelectionHandler(this);
            int defaultIndex = ListSheetDialog.defaultIndex;
            ListSheetDialog dialog = new ListSheetDialog(listItems, callback);
            // Shown through the child fragment manager, so the sheet is tied to this fragment's
            // lifecycle.
            dialog.show(getChildFragmentManager(), "list_bottom_sheet_dialog");
        }
    }
}
