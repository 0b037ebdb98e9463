/*
 * Shows a paged grid of user photos filtered by country, age and sort order. onCreateView fills
 * the three filter labels from JSON arrays stored in preferences, then calls loadPhotos for the
 * first page. onLoadMore asks for later pages while the server reports that more exist.
 * deliverResponse reads the page numbers, turns each returned record into a Contact through
 * addPhoto, appends an ad slot after each one and refreshes the grid. The selected fields hold the
 * filter ids sent with every request, and lastTo keeps a repeated page from being appended twice.
 */
package com.brireza.MainActivityFragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.Reports;
import androidx.appcompat.widget.AppCompatTextView;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.ActionClickListener;
import app.base.AdAwareActivity;
import app.profiles.DispatchClickListener;
import app.profiles.FilterSelectionHandler2;
import app.profiles.SortedListClickListener;
import app.profiles.UserGridFragment;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.Data.Contact;
import app.util.AppUtils;
import app.util.ListSheetDialog;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGalleryFragment extends UserGridFragment {
    public AppCompatTextView ageSpinner;
    /**
     * currentPage and totalPages are overwritten from page_numbers in every successful response.
     */
    public int currentPage;
    public ArrayList<String> sortIds;
    public AppCompatTextView sortBySpinner;
    public int totalPages;
    public AppCompatTextView countriesSpinner;
    public ArrayList<String> countryIds;
    public ArrayList<String> ageIds;
    /**
     * Filter ids default to "0" for country and age and "-1" for sort; onCreateView shows the
     * label of the matching id when one exists.
     */
    public String selectedCountry = "0";
    public String selectedAge = "0";
    public String selectedSort = "-1";
    /**
     * Holds the to value of the last page that was appended; a response with the same value is not
     * appended again.
     */
    public int lastTo = 0;

    /**
     * Opens a bottom-sheet list of the given items when its spinner is tapped. The selection is
     * handed to FilterSelectionHandler2, which receives this listener and through it the items and
     * the spinner.
     */
    public final class ListBottomSheetClickListener<T> implements View.OnClickListener {
        public final PhotoGalleryFragment fragment = PhotoGalleryFragment.this;
        public final List<T> items;
        public final AppCompatTextView spinner;

        public ListBottomSheetClickListener(AppCompatTextView appCompatTextView, ArrayList<T> arrayList) {
            this.items = arrayList;
            this.spinner = appCompatTextView;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            new ListSheetDialog(this.items, new FilterSelectionHandler2(this)).show(PhotoGalleryFragment.this.getChildFragmentManager(), "list_bottom_sheet_dialog");
        }
    }

    /**
     * Builds one grid entry from a user record by splitting the country string on ", ". With
     * exactly two parts, for example "X, Y" and age 30, the title becomes "30, X", country becomes
     * "Y", and the optional c and co keys fill the flags. Otherwise the title is the age plus the
     * whole country string, with each ", " turned into a line break. A missing required key stops
     * the method with a report, and the partly filled Contact is not added.
     */
    public final void addPhoto(JSONObject jSONObject) {
        try {
            Contact userItem = new Contact();
            userItem.urlSnap = jSONObject.getString("tnpicture");
            String[] strArrSplit = jSONObject.getString("country").split(", ");
            if (strArrSplit == null || strArrSplit.length != 2) {
                userItem.title = jSONObject.getString("age") + ", " + jSONObject.getString("country").replace(", ", "\n");
            } else {
                userItem.title = jSONObject.getString("age") + ", " + strArrSplit[0];
                userItem.country = strArrSplit[1];
                if (jSONObject.has("c")) {
                    userItem.countryFlag = jSONObject.getString("c");
                }
                if (jSONObject.has("co")) {
                    userItem.countryOriginFlag = jSONObject.getString("co");
                }
            }
            // The id is read as a long and stored as text; is_online counts as online when it is
            // greater than zero.
            userItem.contactId = String.valueOf(jSONObject.getLong("id"));
            userItem.userName = jSONObject.getString("username");
            userItem.isOnline = jSONObject.getInt("is_online") > 0;
            this.users.add(userItem);
        } catch (JSONException e) {
            Reports.reportException("galleryException", e);
        }
    }

    /**
     * Flattens an array of objects into two parallel lists: each value goes into the first list as
     * a label and its key into the second list at the same index. Values must be strings or the
     * cast throws, which the callers catch.
     */
    public final void fillSpinnerValues(JSONArray jSONArray, ArrayList<String> arrayList, ArrayList<String> arrayList2) throws JSONException {
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            Iterator<String> itKeys = jSONObject.keys();
            while (itKeys.hasNext()) {
                String next = itKeys.next();
                arrayList.add((String) jSONObject.get(next));
                arrayList2.add(next);
            }
        }
    }

    @Override
    public final String getSession() {
        return "PhotoGalleryFragment";
    }

    /**
     * Sends one gallery request for currentPage with the current filters. Only a fresh load, with
     * isNextPage false, calls requestMainRefresh; paging requests run without it. For example,
     * currentPage 2 with default filters sends pageID "2", cntry "0", ager "0" and sortby "-1".
     */
    public final void loadPhotos(boolean isNextPage) {
        if (!isNextPage) {
            requestMainRefresh();
        }
        int page = this.currentPage;
        String str = this.selectedCountry;
        String str2 = this.selectedAge;
        String str3 = this.selectedSort;
        HashMap map = new HashMap();
        map.put("pageID", "" + page);
        map.put("cntry", str);
        map.put("ager", str2);
        map.put("sortby", str3);
        RequestHelper.addRewardParams(this, "67", map);
        new ServerRequestTask(this, map).execute();
    }

    /**
     * Builds sort labels and ids like fillSpinnerValues but leaves out the keys "2" and "6". If
     * selectedSort is not among the remaining ids, the label keeps its current text. The click
     * listener is still attached unless setting the text throws.
     */
    public final void setupSortSpinner(JSONArray jSONArray) throws JSONException {
        ArrayList arrayList = new ArrayList();
        this.sortIds = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            Iterator<String> itKeys = jSONObject.keys();
            while (itKeys.hasNext()) {
                String next = itKeys.next();
                if (!next.equals("2") && !next.equals("6")) {
                    arrayList.add((String) jSONObject.get(next));
                    this.sortIds.add(next);
                }
            }
        }
        try {
            if (this.sortIds.contains(this.selectedSort)) {
                this.sortBySpinner.setText((CharSequence) arrayList.get(this.sortIds.indexOf(this.selectedSort)));
            }
            this.sortBySpinner.setOnClickListener(new SortedListClickListener(this, arrayList, 1));
        } catch (Exception e) {
            Reports.logListingException(e);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.photo_gallery_fragment;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppUtils.logFirebaseEvent(getContext(), "gallery");
        // The base class inflates the layout returned by getLayoutId, and the filter views are
        // looked up in that view.
        View viewOnCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.countriesSpinner = (AppCompatTextView) viewOnCreateView.findViewById(R.id.countries_spinner);
        this.ageSpinner = (AppCompatTextView) viewOnCreateView.findViewById(R.id.age_spinner);
        this.sortBySpinner = (AppCompatTextView) viewOnCreateView.findViewById(R.id.sortby_spinner);
        try {
            JSONArray jsonArray = PrefsUtil.getJsonArray(getContext(), "filter_country");
            ArrayList<String> arrayList = new ArrayList<>();
            this.countryIds = new ArrayList<>();
            fillSpinnerValues(jsonArray, arrayList, this.countryIds);
            // An unknown selected id falls back to the first label. An empty array makes get(0)
            // throw; the catch below reports it, and the age spinner is then left without labels
            // or a listener.
            if (this.countryIds.contains(this.selectedCountry)) {
                this.countriesSpinner.setText(arrayList.get(this.countryIds.indexOf(this.selectedCountry)));
            } else {
                this.countriesSpinner.setText(arrayList.get(0));
            }
            this.countriesSpinner.setOnClickListener(new ActionClickListener(3, this, arrayList));
            JSONArray jsonArray2 = PrefsUtil.getJsonArray(getContext(), "filter_age");
            ArrayList<String> arrayList2 = new ArrayList<>();
            this.ageIds = new ArrayList<>();
            fillSpinnerValues(jsonArray2, arrayList2, this.ageIds);
            if (this.ageIds.contains(this.selectedAge)) {
                this.ageSpinner.setText(arrayList2.get(this.ageIds.indexOf(this.selectedAge)));
            } else {
                this.ageSpinner.setText(arrayList2.get(0));
            }
            this.ageSpinner.setOnClickListener(new DispatchClickListener(this, arrayList2, 1));
        } catch (Exception e) {
            Reports.reportException("logGalleryException", e);
        }
        try {
            // The sort filter is set up only on tablets or on API level 26 and above; elsewhere it
            // is hidden and selectedSort keeps its default.
            if (AppUtils.isTablet(getContext()) || Build.VERSION.SDK_INT >= 26) {
                setupSortSpinner(PrefsUtil.getJsonArray(getContext(), "filter_sort"));
            } else {
                this.sortBySpinner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Reports.reportException("logGalleryException", e);
        }
        // The first page is requested only after all filters are set up, because loadPhotos reads
        // the selected ids.
        loadPhotos(false);
        return viewOnCreateView;
    }

    @Override
    public final void onLoadMore() {
        // Advances only while currentPage is below totalPages; with current 3 and total 3, no
        // request is sent.
        int page = this.currentPage;
        if (page < this.totalPages) {
            this.currentPage = page + 1;
            loadPhotos(true);
        }
    }

    @Override
    public final void deliverResponse(Response apiResponse, JSONObject response) {
        refreshActivityState();
        if (!isAdded() || apiResponse.state != ResponseState.SUCCESS) {
            return;
        }
        try {
            JSONObject jSONObject = response.getJSONObject("data");
            JSONArray jSONArray = jSONObject.getJSONArray("data");
            JSONObject jSONObject2 = jSONObject.getJSONObject("page_numbers");
            this.currentPage = jSONObject2.getInt("current");
            this.totalPages = jSONObject2.getInt("total");
            int to = jSONObject.getInt("to");
            // A repeat of the last page, for example lastTo 40 and to 40, skips appending but
            // still resumes ads and refreshes the adapter. Each row is handled in its own try, so
            // one bad row does not drop the rest. Because addPhoto catches its own JSON errors, an
            // ad slot is appended even after a row that added no user.
            if (this.lastTo != to) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        addPhoto(jSONArray.getJSONObject(i));
                        appendAdSlot();
                    } catch (Exception e) {
                        Reports.reportException("galleryException", e);
                    }
                }
                this.lastTo = to;
            }
            AdAwareActivity adAwareActivity = this.mainActivity;
            if (adAwareActivity != null) {
                adAwareActivity.resumeAds();
            }
            refreshAdapter();
        } catch (Exception e) {
            Reports.reportException("galleryException", e);
        }
    }
}
