/*
 * Shows a paged, filterable list of contact rows with ad rows mixed in; subclasses send the actual
 * request through loadData and adjust behaviour through the boolean hook methods. onCreateView
 * builds the list and filter spinners, restores saved filter choices from shared preferences and
 * requests the first page. Each server reply arrives at Response, which parses the page into
 * Contact objects, appends them to the shared contacts list, and then creates or refreshes the
 * adapter. Binding a row near the end of the list requests the next page, and a spinner change
 * resets paging and reloads. A left swipe sends a request, and its reply removes the swiped row.
 */
package com.brireza.MainActivityFragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import com.brireza.Data.Contact;
import com.brireza.Data.ContactAd;
import com.brireza.Data.ContactAd2;
import com.brireza.Data.ContactBase;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.RestClient.RestRequestInterface;
import com.brireza.helper.LocationUtils;
import com.brireza.helper.Log;
import com.brireza.helper.MyApplication;
import com.brireza.helper.Prefs;
import com.brireza.helper.Utilities;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContactListFragment extends CustomFragment implements RestRequestInterface{

    /**
     * Both come from the server's page_numbers object. currentPage starts at Java's default 0 for
     * the first request, and the adapter increments it before each next-page request.
     */
    private int currentPage;
    private int totalPages;
    /**
     * The "to" value of the last page that was appended. A reply carrying the same value is not
     * appended again. It is reset to 0 whenever a filter changes.
     */
    private int lastLoadedTo;
    /**
     * Set by the adapter when it sends a next-page request and cleared in Response, so at most one
     * paging request is outstanding at a time.
     */
    private boolean pageLoading = false;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list object, so adding or removing entries here changes the
     * displayed rows once the adapter is notified.
     */
    ArrayList <ContactBase> contacts;
    private ContactListAdapter adapter;
    private Spinner countrySpinner;
    private Spinner ageSpinner;
    private Spinner sortSpinner;
    private Spinner sinceSpinner;
    private LinearLayout spinnersContainer;

    /**
     * Each list runs parallel to its spinner's label list: the item at spinner position i sends
     * the key at index i here as its filter value.
     */
    private ArrayList<String>countryValues;
    private ArrayList<String>ageValues;
    private ArrayList<String>sortValues;
    private ArrayList<String>sinceValues;
    private String countryFilter = "0";
    private String ageFilter= "0";
    private String sortFilter = "0";
    private String sinceFilter = "0";
    /**
     * Counts spinner selection callbacks. The first ones fire during setup, when adapters are set
     * and saved selections are restored. A reload happens only once the count is above 2.
     */
    private int spinnerEventCount = 0;
    /**
     * Alternates on each inserted ad row, so ContactAd and ContactAd2 rows take turns.
     */
    private boolean showSecondAd = false;
    /**
     * Adapter position of the row last swiped left. It is read back when the reply to the
     * resulting request arrives, to remove that row.
     */
    int swipedPosition;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.contact_list_fragment, container, false);
        recyclerView = view.findViewById(R.id.contact_list_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        countrySpinner = view.findViewById(R.id.countries_spinner);
        ageSpinner = view.findViewById(R.id.age_spinner);
        sortSpinner = view.findViewById(R.id.sortby_spinner);
        sinceSpinner = view. findViewById(R.id.since_spinner);
        spinnersContainer = view. findViewById(R.id.spinners_container);
        // Listing ads are prepared before any reply can create ad rows that bind them.
        initListingAds();
        contacts = new ArrayList<>();
        lastLoadedTo = 0;
        pageLoading = false;
        // A failure while restoring filters, such as malformed JSON in preferences, is only
        // logged, and the list still loads with whatever filter values were set.
        try{
            restoreFilters();
        } catch (Exception e) {
            Log.logListingException(e);
        }
        Utilities.logToBoth(getContext(),getCName());
        // The subclass hook runs after the filters are restored and before the first request is
        // sent.
        extraInit();
        // false means this is not a paging request, so the progress indicator is shown.
        reloadData(false);
        return view;
    }

    /**
     * Subclass hook; the default does nothing.
     */
    void extraInit() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The notify bars are set to true here on attach and back to false in onResume.
        if (getMainActivity()!=null) {
            getMainActivity().setStateNotifyBars(true);
        }
        // In since mode, sinceFilter is preset from the stored default on attach, before
        // restoreFilters runs in onCreateView.
        if (hasSinceFilter()){
            sinceFilter = Prefs.nearMeSinceDefault(getActivity())+"";
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if (getMainActivity()!=null) {
            getMainActivity().setStateNotifyBars(false);
        }
    }

    /**
     * Subclass hook, called when a page reply leaves the list with no rows.
     */
    void listIsEmpty() {
    }

    /**
     * Returning null or an empty string means no empty-list dialog is shown.
     */
    String getEmptyMessage() {
        return null;
    }


    /**
     * Before the first successful reply the adapter has not been assigned, so the notify call can
     * throw; the exception is caught and logged.
     */
    void clearContacts() {
        contacts.clear();
        try{
            adapter.notifyDataSetChanged();
        } catch (Exception e){
            Log.logListingException(e);
        }
    }


    /**
     * Paging requests skip the progress indicator. Every request passes the current page and all
     * four filter values to the subclass.
     */
    private void reloadData(boolean fromPaging) {
        if (!fromPaging){
            showProgress();
        }
        loadData(currentPage, countryFilter, ageFilter, sortFilter, sinceFilter);
    }

    /**
     * Returning false hides the whole filter row.
     */
    boolean hasFilters() {
        return false;
    }

    /**
     * When true, contacts flagged is_new_view in the reply get a highlighted background.
     */
    boolean hasNewHighlight() {
        return false;
    }

    /**
     * When true, the age and sort spinners are hidden and never populated.
     */
    boolean hasOnlyCountryFilters() {
        return false;
    }

    /**
     * When true, the since spinner takes the country spinner's place.
     */
    boolean hasSinceFilter() {
        return false;
    }

    /**
     * Fills each visible spinner from a JSON array in shared preferences, then selects the saved
     * value for that spinner. Each setSelection here triggers a selection callback, which
     * spinnerEventCount absorbs.
     */
    private void restoreFilters() throws JSONException {
        if (!hasFilters()){
            // Besides being made invisible, the row's height is set to zero, so it takes no space
            // in the layout.
            spinnersContainer.setVisibility(View.INVISIBLE);
            spinnersContainer.getLayoutParams().height = 0;
            return;
        }
        if (hasSinceFilter()){
            countrySpinner.setVisibility(View.GONE);
            sinceSpinner.setVisibility(View.VISIBLE);
            JSONArray sinceArray = Prefs.getSharedPrefArray(getContext(), "filter_since");
            ArrayList<String>sinceSpinnerList = new ArrayList<>();
            sinceValues = new ArrayList<>();
            populateSpinner(sinceSpinner, sinceArray, sinceSpinnerList, sinceValues);
            int since = Prefs.nearMeSinceDefault(getContext());
            // A stored value of -1 skips preselection. Otherwise the loop selects the entry whose
            // key matches: for example, a stored 7 with keys ["1","7","30"] selects index 1.
            if (since != -1){
                sinceFilter = since +"";
                for (int i = 0; i < sinceValues.size(); i++){
                    String sinceV = sinceValues.get(i);
                    if (sinceV.equalsIgnoreCase(since+"")){
                        sinceSpinner.setSelection(i);
                    }
                }
            }
        } else{
            JSONArray countryArray = Prefs.getSharedPrefArray(getContext(), "filter_country");
            ArrayList<String> countrySpinnerList = new ArrayList<>();
            countryValues = new ArrayList<>();
            populateSpinner(countrySpinner, countryArray, countrySpinnerList, countryValues);
            // If nothing was saved, countryFilter becomes null, contains returns false, and the
            // spinner keeps its first entry.
            countryFilter = createAdView("lcntry");
            try {
                if (countryValues.contains(countryFilter)){
                    int filterPosition = countryValues.indexOf(countryFilter);
                    countrySpinner.setSelection(filterPosition);
                }
            } catch (Exception e) {
                Log.logListingException(e);
            }
        }

        // The two skipped spinners never fire callbacks. Adding 2 for them keeps the reload
        // threshold in the listener the same as when all three spinners are shown.
        if (hasOnlyCountryFilters()){
            sortSpinner.setVisibility(View.INVISIBLE);
            spinnerEventCount+=2;
            ageSpinner.setVisibility(View.INVISIBLE);
        } else {
            JSONArray ageArray = Prefs.getSharedPrefArray(getContext(), "filter_age");
            ArrayList<String> ageSpinnerList = new ArrayList<>();
            ageValues = new ArrayList<>();
            populateSpinner(ageSpinner, ageArray, ageSpinnerList, ageValues);
            ageFilter = createAdView("lage");
            try {
                if (ageValues.contains(ageFilter)){
                    int filterPosition = ageValues.indexOf(ageFilter);
                    ageSpinner.setSelection(filterPosition);
                }
            } catch (Exception e) {
                Log.logListingException(e);
            }
            JSONArray sortArray = Prefs.getSharedPrefArray( getContext(),"filter_sort");
            ArrayList<String> sortSpinnerList = new ArrayList<>();
            sortValues = new ArrayList<>();
            populateSpinner(sortSpinner, sortArray, sortSpinnerList, sortValues);
            sortFilter = createAdView("lsort");
            try {
                if (sortValues.contains(sortFilter)){
                    int filterPosition = sortValues.indexOf(sortFilter);
                    sortSpinner.setSelection(filterPosition);
                }
            } catch (Exception e) {
                Log.logListingException(e);
            }
        }

    }

    /**
     * Returns the preference stored under the given prefix followed by the concrete subclass's
     * simple name, or null if none is stored. Each subclass therefore keeps its own filter choices
     * under the same keys the listener writes.
     */
    private String createAdView(String filterName) {
        return Prefs.getSharedPrefParam(getActivity().getApplicationContext(), filterName + getClass().getSimpleName(), null);
    }

    /**
     * Each array element is a JSON object. Each of its keys becomes a filter value and the key's
     * string value becomes the label, in iteration order. For example,
     * [{"1":"All"},{"2":"Europe"}] gives labels [All, Europe] and values ["1","2"].
     */
    private void populateSpinner(Spinner spinner, JSONArray jsonArray, ArrayList<String> spinnerList, ArrayList<String> valuesList) throws JSONException {
        for(int i=0; i<jsonArray.length();i++) {
            JSONObject jsonObject=jsonArray.getJSONObject(i);
            Iterator<String> iterator= jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                spinnerList.add((String) jsonObject.get(key));
                valuesList.add(key);
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(getContext(),R.layout.spinner_item,spinnerList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Each spinner gets its own listener instance, and all of them share the fragment's filter
        // fields and event counter.
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
    }

    /**
     * The subclass sends the request. Its reply is handled in Response, which this fragment
     * implements as a RestRequestInterface.
     */
    protected  abstract void loadData(int currentPage, String countryFilter, String ageFilter, String sortFilter, String sinceFilter);

    @Override
    public void Response(Response response, JSONObject postData) {
        // pageLoading is cleared before any checks, so a failed reply still lets paging resume on
        // a later bind.
        pageLoading = false;
        handleResponse(response, postData);
    }

    /**
     * The progress indicator is hidden first, so it goes away even when the fragment is detached
     * or the reply is not successful.
     */
    final void handleResponse(Response response, JSONObject postData) {
        hideProgress();
        if (!isAdded()) {
            return;
        }

        if (response.state != ResponseState.SUCCESS) {
            return;
        }

        // These four request types are row-removal replies: they show an optional toast from the
        // posted data and remove the row recorded at swipe time.
        if (response.requestType == RequestType.REMOVE_FAVORITE_USER ||
                response.requestType == RequestType.UNBLOCK_USER ||
                response.requestType == RequestType.UNHIDE_USER ||
                response.requestType == RequestType.HIDE_USER) {
            try {
                if (postData!=null && postData.has("toast_msg")){
                    String msg = postData.getString("toast_msg");
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Utilities.generalException(e);
                //fail silently
            }
            try {
                // If the list changed since the swipe, for example through a filter reload, the
                // index can be out of range; this is caught and logged.
                contacts.remove(swipedPosition);
                adapter.notifyItemRemoved(swipedPosition);
            } catch (IndexOutOfBoundsException ie){
                Crashlytics.log(response.requestType.toString());
                Log.logListingException(ie);
            }
        } else {
            try {
                // The page sits at data.data inside response.data, and its rows sit in a further
                // "data" array. A non-object "data" skips parsing but still reaches the adapter
                // setup below.
                if (response.data.get("data") instanceof JSONObject) {
                    JSONObject jsonObject = response.data.getJSONObject("data").getJSONObject("data");
                    JSONObject pageNumbers = jsonObject.getJSONObject("page_numbers");
                    currentPage = pageNumbers.getInt("current");
                    totalPages = pageNumbers.getInt("total");
                    JSONArray contactsArray = jsonObject.getJSONArray("data");
                    int currentTo = jsonObject.getInt("to");
                    // A reply whose "to" equals the last applied one is not appended again, so a
                    // repeated page adds no duplicate rows.
                    if (lastLoadedTo != currentTo) {
                        for (int i = 0; i < contactsArray.length(); i++) {
                            try {
                                JSONObject contactJson = contactsArray.getJSONObject(i);
                                Contact contact = new Contact();
                                JSONObject userdata = contactJson.getJSONObject("userdata");
                                contact.userName = Utilities.getStringValue("line1", userdata);
                                String line2 = Utilities.getStringValue("line2", userdata);
                                if (userdata.has("line2b")) {
                                    // An optional second subtitle line is appended after a
                                    // newline.
                                    line2 += "\n" + Utilities.getStringValue("line2b", userdata);
                                }
                                contact.title = line2;
                                contact.country = Utilities.getStringValue("line3", userdata);
                                contact.snapCount = Utilities.getIntValue("pictures_cnt", userdata);
                                contact.aboutMe = Utilities.getStringValue("about_me", userdata);
                                contact.newUpdated = Utilities.getStringValue("nt", userdata);
                                contact.urlSnap = Utilities.getStringValue("userdata_snap", userdata);
                                contact.contactId = Utilities.getStringValue("id", contactJson);
                                contact.isAdmin = Utilities.getBooleanValue("is_admin", userdata);
                                contact.isOnline = Utilities.getIntValue("is_online", contactJson) > 0;
                                contact.isVerified = Utilities.getBooleanValue("verified", userdata);
                                // Private photos count as set when the field is either boolean
                                // true or the integer 1.
                                contact.snapsPrivate = Utilities.getBooleanValue("private_photos", userdata) ||
                                        Utilities.getIntValue("private_photos", userdata) ==1;
                                contact.countryFlag = Utilities.getStringValue("c", userdata);
                                contact.country_origin = Utilities.getStringValue("con", userdata);
                                contact.countryOriginFlag = Utilities.getStringValue("co", userdata);;
                                if (hasNewHighlight() && Utilities.checkTrue(Utilities.getStringValue("is_new_view", contactJson))) {
                                    contact.isNewView = true;
                                }
                                contacts.add(contact);
                            } catch (JSONException e) {
                                Log.logListingException(e);
                                //fail silently
                            }
                            try {
                                // After each contact, an ad row is added when the list size is a
                                // positive multiple of adShowCount, and ad rows count toward that
                                // size. With adShowCount 5, an ad follows the 5th contact at index
                                // 5; four more contacts bring the size to 10, so the next ad
                                // follows them.
                                if (adsEnabled) {
                                    int size = contacts.size();
                                    if (size >= adShowCount && size % adShowCount == 0) {
                                        if (!showSecondAd){
                                            contacts.add(new ContactAd());
                                        } else {
                                            contacts.add(new ContactAd2());
                                        }
                                        showSecondAd = !showSecondAd;

                                    }
                                }
                            } catch (Exception e) {
                                Log.logScrollAdException(e);
                            }
                        }
                        lastLoadedTo = currentTo;
                    }
                    // Ads are hidden and the empty hooks run only when the whole list is empty,
                    // not merely when this page had no rows.
                    if (contacts.size() == 0){
                        hideActivityAds();
                        listIsEmpty();
                        String emptyMessage = getEmptyMessage();
                        if (emptyMessage!=null && !emptyMessage.isEmpty()) {
                            Utilities.showAlertDialog(getContext(),
                                    emptyMessage,
                                    null,
                                    getString(R.string.ok_txt),
                                    null);
                        }
                    } else {
                        showActivityAds();
                    }
                }
            } catch (JSONException e) {
                // The class name is attached to the crash report before the parse error is logged,
                // and the adapter setup below still runs.
                Crashlytics.setString("class_name", getCName());
                Log.logListingException(e);
                //fail silently
            }
            // The first reply to get here creates the adapter, scroll listener and swipe helper,
            // which are attached once. Later replies only notify the existing adapter.
            if (recyclerView.getAdapter() == null) {
                adapter = new ContactListAdapter(getContext(), contacts);
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        int layoutItemCount = ContactListFragment.this.recyclerView.getLayoutManager().getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    }
                });

                // Only left swipes are enabled, and onMove returns false, so rows cannot be
                // dragged to reorder.
                ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                    @Override
                    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // Only Contact rows are acted on. The position is saved so the removal
                        // reply can find the row.
                        int position = viewHolder.getAdapterPosition();
                        ContactBase item = contacts.get(position);
                        if (item != null && item instanceof Contact){
                            swipedPosition = position;
                            handleLeftSwipe((Contact)item);
                        }
                    }

                    @Override
                    public final int getSwipeDirs(RecyclerView swiperecyclerView, RecyclerView.ViewHolder swiperviewHolder) {
                        // A holder with no adapter position (-1) or an ad row returns 0, which
                        // disables swiping for it. Only contact rows can be swiped.
                        int position = swiperviewHolder.getAdapterPosition();
                        ContactBase item = null;
                        if (position >=0){
                            item = contacts.get(position);
                        }
                        if (position <0 || !(item instanceof Contact)){
                            return 0;
                        } else {
                            return super.getSwipeDirs(swiperecyclerView, swiperviewHolder);
                        }

                    }

                    @Override
                    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        // For a left swipe dX is negative, so a red rectangle fills the gap from
                        // right+dX to the right edge. For example, with right=1080 and dX=-200 it
                        // spans 880 to 1080. The item itself is translated by the super call.
                        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                            View itemView = viewHolder.itemView;

                            Paint p = new Paint();
                            if (dX > 0) {
                                c.drawRect((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom(), p);

                            } else {
                                p.setARGB(255, 255, 0, 0);
                                c.drawRect((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom(), p);
                            }

                            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        }
                    }



                };


                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
                itemTouchHelper.attachToRecyclerView(recyclerView);

            } else{
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Default swipe action: sends a hide-profile request with this fragment as callback.
     * Subclasses can override it.
     */
    void handleLeftSwipe(Contact contact) {
        RequestsManager.hideProfile(this, contact.contactId);
    }

    private final class SpinnerItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        private SpinnerItemSelectedListener() {
        }

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Spinner spinner = (Spinner) parent;
            try {
                Crashlytics.log("UserProfileActivity.onItemSelected."+ spinner.toString()+" : "+String.valueOf(spinnerEventCount));
            } catch (Exception e) {
                Log.logListingException(e);
            }
            // Spinners are told apart by identity against the fragment's fields.
            if (spinner == countrySpinner){
                countryFilter = countryValues.get(position);
                // Stored under prefix plus subclass name, the same key createAdView reads on the
                // next restore. The since choice is not stored here.
                Prefs.addParamToSharedPref(getActivity().getApplicationContext(), "lcntry" + ContactListFragment.this.getClass().getSimpleName(), countryFilter);
            } else if (spinner == ageSpinner) {
                ageFilter = ageValues.get(position);
                Prefs.addParamToSharedPref(getActivity().getApplicationContext(), "lage" + ContactListFragment.this.getClass().getSimpleName(), ageFilter);
            } else if (spinner == sortSpinner) {
                String sortBy = sortValues.get(position);
                // Choosing sort key "7" without location permission starts a permission request.
                // The filter is still applied either way.
                if (sortBy.equals("7") && !LocationUtils.hasPermissions(getContext())) {
                    LocationUtils.request(ContactListFragment.this, getActivity(),
                            getContext(), true, true);
                }
                sortFilter = sortValues.get(position);
                Prefs.addParamToSharedPref(getActivity().getApplicationContext(), "lsort" + ContactListFragment.this.getClass().getSimpleName(), sortFilter);
            } else if (spinner == sinceSpinner){
                sinceFilter = sinceValues.get(position);
            }
            // Any selection restarts at page 1. Resetting lastLoadedTo keeps the first page's
            // reply from being skipped as a duplicate.
            currentPage = 1;
            lastLoadedTo = 0;
            // Callbacks numbered 0 to 2 are setup noise and do not reload. With three populated
            // spinners, the user's first change arrives at count 3. In country-only mode the count
            // starts at 2, so the single setup callback is still skipped.
            if (spinnerEventCount > 2) {
                clearContacts();
                reloadData(false);
            }
            ++spinnerEventCount;
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {

        }
    }


    /**
     * Holds the fragment's contacts list by reference; the view type of each position follows its
     * row class.
     */
    private final class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        private ArrayList<ContactBase> contacts;

        ContactListAdapter(@NonNull Context context, @NonNull ArrayList<ContactBase> contacts) {
            this.context = context;
            this.contacts = contacts;
        }

        /**
         * ContactAd2 rows map to view type 2 and every other non-Contact row maps to view type 1.
         */
        public int getItemViewType(int position) {
            if (contacts.get(position) instanceof Contact) {
                return 0;
            } else if (contacts.get(position) instanceof ContactAd2) {
                return 2;
            } else {
                return 1;
            }
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both ad view types use the same layout, chosen by the admobListing flag.
            if (viewType == 1 || viewType==2) {
                View view;
                if (!admobListing) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_ad_item, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_admob_item, parent, false);
                }
                return new FragmentAdViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);
                return new ContactViewHolder(view);
            }
        }

        @SuppressWarnings({"ConstantConditions"})
        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // An out-of-range position is only logged here; the get call on the next line would
            // still throw.
            if (position > getItemCount()){
                Log.logOutOfBoundsException(new IndexOutOfBoundsException());
            }
            final ContactBase item = contacts.get(position);
            if (holder.getItemViewType() == 1 || holder.getItemViewType()==2) {
                // Outside admob mode, the ad view comes from the application: a scroll ad view
                // when horizScroll is set, otherwise the next native ad rendered at the configured
                // height.
                if (!admobListing){
                    try {
                        MyApplication myApplication = (MyApplication) getActivity().getApplication();
                        if (horizScroll) {
                            ((FragmentAdViewHolder) holder).setAdView(myApplication.getScrollAdView(getContext()));
                        } else {
                            NativeAd nativeAd = myApplication.getNextAd();
                            View adView = NativeAdView.render(getContext(), nativeAd, Utilities.getFBAdHeight(getContext()), Utilities.getFBNativeAttributes(getContext()));
                            ((FragmentAdViewHolder) holder).setAdView(adView);
                        }

                    } catch (Exception e) {
                        Log.logScrollAdException(e);
                    }
                } else {
                    try {
                        // The two ad types alternate between the two listing ads: whichever one is
                        // placed in the row, the other is sent a fresh load request.
                        if (holder.getItemViewType() ==1){
                            ((FragmentAdViewHolder) holder).setAdView(listingAdSecondary);
                            listingAdPrimary.loadAd(Utilities.getAdRequest(getContext()));
                        } else {
                            ((FragmentAdViewHolder) holder).setAdView(listingAdPrimary);
                            listingAdSecondary.loadAd(Utilities.getAdRequest(getContext()));
                        }


                    } catch (Exception e) {
                        Log.logScrollAdException(e);
                    }

                }
            } else {
                final ContactViewHolder viewHolder = ((ContactViewHolder) holder);
                final Contact contact = (Contact) item;
                View onlineView = viewHolder.itemView.findViewById(R.id.online_image);
                onlineView.setVisibility(contact.isOnline ? View.VISIBLE : View.GONE);
                View verifiedView = viewHolder.itemView.findViewById(R.id.is_verified);
                verifiedView.setVisibility(contact.isVerified ? View.VISIBLE : View.GONE);

                TextView nameTxt = viewHolder.itemView.findViewById(R.id.contact_name_txt);
                nameTxt.setText(contact.userName);
                TextView titleTxt = viewHolder.itemView.findViewById(R.id.contact_title_txt);
                titleTxt.setText(contact.title);
                TextView countryTxt = viewHolder.itemView.findViewById(R.id.country_txt);
                countryTxt.setText(contact.country);
                try {
                    ImageView countryImageView = viewHolder.itemView.findViewById(R.id.country_flag);
                    // The flag image is shown only for a non-empty code, lower-cased into the
                    // image file name.
                    if (contact.countryFlag != null && contact.countryFlag.length() > 0) {
                        countryImageView.setVisibility(View.VISIBLE);
                        String flagUrl = "https://static.images.example/parts/images/flags/" + contact.countryFlag.toLowerCase() +
                                ".png";
                        // Views are recycled, so the previous row's image is cleared before the
                        // download starts.
                        countryImageView.setImageDrawable(null);
                        Utilities.downloadImageNoCircle(flagUrl, countryImageView);
                    } else {
                        countryImageView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.logListingException(e);
                }
                try {
                    View originView = viewHolder.itemView.findViewById(R.id.country_origin);
                    if (contact.country_origin != null && contact.country_origin.length() > 0) {
                        originView.setVisibility(View.VISIBLE);
                        TextView countryOriginTxt = viewHolder.itemView.findViewById(R.id.country_origin_txt);
                        String originString = viewHolder.itemView.getContext().getText(R.string.origin)+" : "+contact.country_origin;
                        countryOriginTxt.setText(originString);
                        // The origin line is shown whenever a country of origin exists, but its
                        // flag is loaded only when the flag code is non-null.
                        if (contact.countryOriginFlag!=null) {
                            String flagUrl = "https://static.images.example/parts/images/flags/" + contact.countryOriginFlag.toLowerCase() +
                                    ".png";
                            ImageView originImageView = viewHolder.itemView.findViewById(R.id.country_origin_flag);
                            originImageView.setImageDrawable(null);
                            Utilities.downloadImageNoCircle(flagUrl, originImageView);
                        }
                    } else {
                        originView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.logListingException(e);
                }
                TextView snapCountTxt = viewHolder.itemView.findViewById(R.id.picture_count_text);
                // The picture count is hidden when it is zero or less, when photos are private, or
                // for admin accounts. INVISIBLE keeps the space reserved.
                if (contact.snapCount <= 0 || contact.snapsPrivate || contact.isAdmin) {
                    viewHolder.itemView.findViewById(R.id.pic_count_wrap).setVisibility(View.INVISIBLE);
                    snapCountTxt.setText("");
                } else {
                    viewHolder.itemView.findViewById(R.id.pic_count_wrap).setVisibility(View.VISIBLE);
                    snapCountTxt.setText(String.valueOf(contact.snapCount));
                }
                // The background is set in both branches because recycled views would otherwise
                // keep a highlight from an earlier row.
                if (contact.isNewView) {
                    viewHolder.itemView.setBackgroundResource(R.color.lighter_grey_color);
                } else {
                    viewHolder.itemView.setBackgroundResource(R.color.wight_color);
                }

                ImageView profImage = viewHolder.itemView.findViewById(R.id.profile_image);
                profImage.setImageDrawable(null);
                Utilities.downloadImage(contact.urlSnap, profImage);
                TextView updatedTxt = viewHolder.itemView.findViewById(R.id.updated_new_txt);
                // The literal string "null" is treated as having no update text.
                if (!contact.newUpdated.equalsIgnoreCase("null")) {
                    updatedTxt.setText(contact.newUpdated);
                } else {
                    updatedTxt.setText("");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // contactId is parsed as an integer here, so a non-numeric id throws when
                        // the row is clicked.
                        openUserProfile(Integer.parseInt(((Contact) item).contactId));
                    }
                });
            }
            // load the next page once the last third of the list is bound
            if (position >= 2 * getItemCount() / 3) {
                // With integer division, 30 rows give a threshold of 20, and 31 rows give 62/3=20.
                // The guard lets through only one request, and only while more pages exist.
                if (currentPage < totalPages && !pageLoading){
                    pageLoading = true;
                    ++currentPage;
                    reloadData(true);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The count includes ad rows, so the paging threshold and the ad spacing both count
            // ads.
            return contacts.size();
        }
    }


    /**
     * The holder only keeps the row's root view; binding looks up child views by id on every bind.
     */
    static final class ContactViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        ContactViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
