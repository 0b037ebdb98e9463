/*
 * Builds the editable list of search filters for this screen and saves the chosen values back to
 * the server. onAttach sends a GET_SEARCH_QUESTIONS request, and deliverResponse turns the reply
 * into the shared filters list, shows it through FilterAdapter and installs
 * FilterItemClickListener. Tapping a row toggles a checkbox, opens the age-range dialog, or starts
 * a selection activity with the row position as request code; onActivityResult then writes the
 * result into the FilterItem at that position. The search menu action flattens every filter into
 * request parameters and sends SAVE_SEARCH. deliverResponse reads questionIds, countries and
 * listView, which are all set in onCreateView.
 */
package com.brireza.MainActivityFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.activity.Reports;
import androidx.appcompat.app.AlertDialog;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.brireza.activities.ContactFilterCountryActivity;
import com.brireza.activities.MultiSelectActivity;
import com.brireza.activities.SelectionListActivity;
import com.turkiye.turkiye.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.core.content.ContextCompat;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import dialogs.AgeRangeDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseAdFragment {
    /**
     * Gets its adapter in deliverResponse; the click listener and onActivityResult cast that
     * adapter back to FilterAdapter to redraw rows.
     */
    public ListView listView;
    /**
     * Null until the first questions reply is parsed. A row's index doubles as the request code of
     * the activity it opens, so the order here must match between launch and result.
     */
    public ArrayList<FilterItem> filters;

    /**
     * Order of these ids sets the order of the question rows; an id missing from the reply's
     * "questions" object gets no row.
     */
    public String[] questionIds;
    /**
     * Kept outside the list so onActivityResult can insert or remove the city row as the country
     * selection changes, without losing the item.
     */
    public MultiOptionItem cityItem;

    // selected age range
    public int ageFrom, ageTo;
    // bounds of the age pickers
    public int minAge = 18, maxAge = 70;
    // options of the country filters
    public JSONArray countries = null;

    /**
     * Single rows open SelectionListActivity, Multiple rows open a multi-select or country
     * activity and must be MultiOptionItem instances, Check rows toggle between "1" and "0", and
     * PICKER is the age-range row.
     */
    public enum FilterType {
        Single,
        Multiple,
        Check,
        PICKER
    }
    /**
     * options is a JSONArray of objects whose keys are ids and whose values are labels;
     * displayText finds a label by testing each object for the id. displayValue is the cached row
     * text, refreshed after each selection.
     */
    public class FilterItem {
        public String key, title, selectedValue, displayValue = null;
        public FilterType type;
        public JSONArray options;
        public FilterItem(String k, String tl, FilterType t, String selectedVal) {
            this(k,tl,t,selectedVal,null);
        }
        public FilterItem(String k, String tl, FilterType t, String selectedVal, JSONArray opt) {
            this.key = k; this.title = tl; this.type = t; this.selectedValue = selectedVal; this.options = opt;
        }
        /**
         * Used only for the age-range row, so the key is always "AGE"; the chosen ages live in the
         * fragment's ageFrom and ageTo, not in the item.
         */
        public FilterItem(String tl, JSONArray opt, FilterType t) {
            this.key = "AGE"; this.title = tl; this.options = opt; this.type = t; this.selectedValue = null;
        }
    }
    /**
     * Adds nothing to MultiOptionItem; routing to the country activity is decided by the keys
     * "lookcountry" and "lookcountry_origin", not by this type.
     */
    public final class CountryOptionItem extends MultiOptionItem {

        public CountryOptionItem(String k, String tl, FilterType t, JSONArray selectedVal, JSONArray opt) {
            super(k, tl, t, selectedVal, opt);
        }
    }
    /**
     * Multi-selection row: the chosen ids sit in selectedIds while selectedValue stays null.
     * deliverResponse seeds unset rows with "[-1]", and "[AA]" for the country rows.
     */
    public class MultiOptionItem extends FilterItem {
        public JSONArray selectedIds;
        public MultiOptionItem(String k, String tl, FilterType t, JSONArray selectedVal, JSONArray opt) {
            super(k,tl,t,null, opt);
            this.selectedIds = selectedVal;
        }
    }
    /**
     * p is both the index into filters and the request code passed to startActivityForResult.
     */
    public final class FilterItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View v, int p, long arg3) {
            FilterItem filterItem = filters.get(p);
            // The PICKER branch does not return, but none of the type checks below match PICKER,
            // so nothing else runs for that row.
            if(filterItem.type == FilterType.PICKER) {
                SearchFragment fragment = SearchFragment.this;
                // Skipped while the host activity is finishing, so no dialog is attached to an
                // activity that is going away.
                if(!fragment.getActivity().isFinishing()) {
                    AgeRangeDialogHelper dialogHelper = new AgeRangeDialogHelper();
                    dialogHelper.fragment = fragment;
                    dialogHelper.minAge = minAge;
                    dialogHelper.maxAge = maxAge;
                    dialogHelper.fromAge = ageFrom;
                    dialogHelper.toAge = ageTo;
                    // keep the preselected values inside the picker bounds
                    if(ageFrom > maxAge || ageFrom < minAge)
                        dialogHelper.fromAge = minAge;
                    // Example: a saved end age of 80 with maxAge 65 opens the "to" picker at 65.
                    if(ageTo > maxAge || ageTo < minAge)
                        dialogHelper.toAge = maxAge;
                    Activity activity = fragment.getActivity();
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.AlertDialog);
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    // Inner-class instance bound to dialogHelper, so both buttons share that
                    // helper's pickers and dialog.
                    AgeRangeDialogHelper.ButtonClickListener clickListener = dialogHelper.new ButtonClickListener();
                    View dialogView = layoutInflater.inflate(R.layout.age_range_view, null);
                    dialogHelper.fromPicker = (NumberPicker) dialogView.findViewById(R.id.from_age_picker);
                    dialogHelper.toPicker = (NumberPicker) dialogView.findViewById(R.id.to_age_picker);
                    // Bounds are set before setValue so the preset ages fall inside the pickers'
                    // range.
                    dialogHelper.fromPicker.setMaxValue(dialogHelper.maxAge);
                    dialogHelper.fromPicker.setMinValue(dialogHelper.minAge);
                    dialogHelper.toPicker.setMaxValue(dialogHelper.maxAge);
                    dialogHelper.toPicker.setMinValue(dialogHelper.minAge);
                    dialogHelper.fromPicker.setValue(dialogHelper.fromAge);
                    dialogHelper.toPicker.setValue(dialogHelper.toAge);
                    Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
                    Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
                    okBtn.setOnClickListener(clickListener);
                    cancelBtn.setOnClickListener(clickListener);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    dialogHelper.dialog = dialog;
                }
            }
            if (filterItem.type == FilterType.Check) {
                // A truthy value becomes "0"; null or any other value becomes "1". The redraw then
                // shows or hides the check indicator.
                if(filterItem.selectedValue != null && AppUtils.isTruthy(filterItem.selectedValue))
                    filterItem.selectedValue = "0";
                else
                    filterItem.selectedValue = "1";
                ((FilterAdapter) listView.getAdapter()).notifyDataSetChanged();
            } else if (filterItem.type == FilterType.Single) {
                Intent intent = new Intent(v.getContext(), SelectionListActivity.class);
                intent.putExtra("selection_type", filterItem.key);
                intent.putExtra("title", filterItem.title);
                intent.putExtra("is_search", false);
                // The whole option list travels as a JSON string, since intent extras cannot carry
                // a JSONArray.
                intent.putExtra("options_list", filterItem.options.toString());

                // Both a real null and the literal text "null" from JSON send "0" as the
                // preselected item.
                if(filterItem.selectedValue != null && !filterItem.selectedValue.equalsIgnoreCase("null"))
                    intent.putExtra("selected_item", filterItem.selectedValue);
                else
                    intent.putExtra("selected_item", "0");

                // The row index as request code lets onActivityResult find the row to update.
                startActivityForResult(intent, p);
            } else if (filterItem.type == FilterType.Multiple) {
                Intent intent;
                // Both country rows go to the country activity and get neither the "type" extra
                // nor the searchable flag.
                boolean is_country = filterItem.key.equalsIgnoreCase("lookcountry") ||
                        filterItem.key.equalsIgnoreCase("lookcountry_origin");
                if(is_country) {
                    intent = new Intent(v.getContext(), ContactFilterCountryActivity.class);
                }
                else {
                    intent = new Intent(v.getContext(), MultiSelectActivity.class);
                    // Only question "28" gets a searchable list.
                    if(filterItem.key.equalsIgnoreCase("28") )
                        intent.putExtra("searchable", true);
                    intent.putExtra("type", filterItem.key);
                    // The city list needs a country, taken as the first selected id of the
                    // "lookcountry" row. If reading it fails, the error is logged, the loop keeps
                    // going, and no "country" extra is sent.
                    if(filterItem.key.equalsIgnoreCase("lookcity") ) {
                        // list the cities by country selection...
                        for(int i= 0; i < filters.size(); i++) {
                            try {
                                if (filters.get(i).key.equalsIgnoreCase("lookcountry")) {
                                    String iso = ((MultiOptionItem) filters.get(i)).selectedIds.getString(0);
                                    intent.putExtra("country", iso);
                                    break;
                                }
                            } catch (Exception e) {
                                Reports.logSearchException(e);
                            }
                        }
                    }
                }
                intent.putExtra("is_search", true);
                intent.putExtra("title", filterItem.title);
                // The city row is built with null options, so its activity gets no "options_list"
                // extra.
                if(filterItem.options !=null)
                    intent.putExtra("options_list", filterItem.options.toString());
                // The cast holds for every Multiple row, since deliverResponse builds them all as
                // MultiOptionItem or CountryOptionItem.
                intent.putExtra("selected_item", ((MultiOptionItem) filterItem).selectedIds.toString());
                startActivityForResult(intent, p);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if(mainActivity != null)
            mainActivity.setAdVisible((Object) this instanceof MessagesFragment2);
        AppUtils.logFirebaseEvent(context, "search");
        requestMainRefresh();

        HashMap<String, String> params = new HashMap<String, String>();
        RequestHelper.addAuthParams(getContext(), params, "352");
        (new ServerRequestTask(params, this, RequestType.GET_SEARCH_QUESTIONS)).execute();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.search_values_list);
        countries = PrefsUtil.getJsonArray(getContext(), "countries_sorted");
        questionIds = new String[]{"3", "1", "2", "25", "26", "5", "6","20","21", "29", "28",};
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.search_item) {
            // Before the questions reply arrives there are no filters to send, so the problem is
            // reported and no request goes out.
            if(filters == null)
                Reports.reportProblem("searchAction", "");
            else {
                requestMainRefresh();
                HashMap<String, String> params = new HashMap<String, String>();
                HashMap<String, ArrayList<String>> arrayParams = new HashMap<String, ArrayList<String>>();
                FilterItem filterItem = null;
                for(int i = 0; i < filters.size(); i++) {
                    filterItem = filters.get(i);
                    // Example: with_photo set to "1" becomes search_data[with_photo]=1. A Check or
                    // Single row whose value is null is left out.
                    if(filterItem.type == FilterType.Check || filterItem.type == FilterType.Single) {
                        if(filterItem.selectedValue != null)
                            params.put("search_data[" + filterItem.key + "]", filterItem.selectedValue);
                    } else if (filterItem.type == FilterType.Multiple) {
                        MultiOptionItem multiOptionItem = ((MultiOptionItem)filterItem);
                        // An empty multi-selection sends nothing for that row.
                        if(multiOptionItem.selectedIds != null && multiOptionItem.selectedIds.length() > 0) {
                            ArrayList<String> rez = new ArrayList<>();
                            // Example: question "3" gives "[questionids][3]", while "lookcity"
                            // stays "[lookcity]". The "search_data" prefix is not part of these
                            // keys; the task gets it separately through paramPrefix.
                            String key = "[" + filterItem.key + "]";
                            if( ! filterItem.key.equalsIgnoreCase("lookcity") &&
                                ! filterItem.key.equalsIgnoreCase("lookcountry")  &&
                                ! filterItem.key.equalsIgnoreCase("lookcountry_origin")  &&
                                ! filterItem.key.equalsIgnoreCase("looklangs")
                            )
                                key = "[questionids]" + key;
                            // A JSON error part way through keeps the ids read so far.
                            try {
                                for(int j = 0; j < multiOptionItem.selectedIds.length(); j++) {
                                    rez.add(multiOptionItem.selectedIds.getString(j));
                                }
                            } catch (JSONException e) {
                                Reports.logSearchException(e);
                            }
                            arrayParams.put(key, rez);
                        }
                    } else if (filterItem.type == FilterType.PICKER) {
                        // Ages come from the fragment fields, not from the PICKER item.
                        params.put("search_data[lookagestart]", String.valueOf(ageFrom));
                        params.put("search_data[lookageend]", String.valueOf(ageTo));
                    }
                }
                // Auth params are added to a copy, so the map built from filters stays as it was.
                HashMap<String, String> sendParams = new HashMap<>(params);
                RequestHelper.addAuthParams(getContext(), sendParams, "351");
                
                ServerRequestTask serverTask = new ServerRequestTask(sendParams, this, RequestType.SAVE_SEARCH);
                serverTask.arrayParams = arrayParams;
                serverTask.paramPrefix = "search_data";
                serverTask.execute();
            }
            // Returns true for the search item even when nothing was sent.
            return true;
        }
        else
            return false;
    }

    /**
     * Builds the row text for a Single or Multiple item; Check and PICKER rows get "".
     */
    public final String displayText(FilterItem item)  {
        if(item.type == FilterType.Single) {
            String result = "";
            if (item.selectedValue != null && ! item.selectedValue.equalsIgnoreCase("null")) {
                try {
                    // Returns the label of the first option object that has the selected id as a
                    // key, e.g. options [{"1":"A"},{"2":"B"}] with selectedValue "2" gives "B". No
                    // match, or a null or "null" value, gives "".
                    for (int i = 0; i < item.options.length(); i++) {
                        JSONObject opt = item.options.getJSONObject(i);
                        if (opt.has(item.selectedValue)) {
                            result = opt.getString(item.selectedValue);
                            return result;
                        }
                    }
                } catch (Exception e) {
                    Reports.logSearchException(e);
                }
            }
            return result; // no value
        } else if (item.type == FilterType.Multiple) {
            MultiOptionItem multiOptionItem = ((MultiOptionItem)item);
            try {
                // An empty or unmatched country selection reads as the all-countries string; other
                // rows show nothing.
                boolean is_country = item.key.equalsIgnoreCase("lookcountry") || item.key.equalsIgnoreCase("lookcountry_origin");
                if (multiOptionItem.selectedIds == null || multiOptionItem.selectedIds.length() == 0) {
                    return is_country ? getString(R.string.all_countries) : "";
                } else {
                    ArrayList<String> namesList = new ArrayList<>();
                    // At most the first three ids are looked up, since three names are enough to
                    // choose the two-names-plus-",..." form.
                    int max = multiOptionItem.selectedIds.length();
                    if(max >3)max=3;
                    for(int j = 0; j < max; j++) {
                        // Ids that match no option are skipped, so namesList can be shorter than
                        // max.
                        for (int i = 0; i < multiOptionItem.options.length(); i++) {
                            JSONObject opt = multiOptionItem.options.getJSONObject(i);
                            if (opt.has(multiOptionItem.selectedIds.getString(j))) {
                                String cname = opt.getString(multiOptionItem.selectedIds.getString(j));
                                namesList.add(cname);
                                break;
                            }
                        }
                    }
                    // Example: ids [x,y,z,w], all found, give "X, Y,..."; two found give "X, Y";
                    // one found gives "X".
                    if(namesList.size() == 0)
                        return is_country ? getString(R.string.all_countries) : "";
                    else if(namesList.size() == 1)
                        return namesList.get(0);
                    else if(namesList.size() == 2)
                        return namesList.get(0) + ", " + namesList.get(1);
                    else if (namesList.size() > 2)
                        return namesList.get(0) + ", " + namesList.get(1) + ",...";
                    else
                        return "";
                }
            } catch (JSONException e) {
                Reports.logSearchException(e);
            }
        }
        return "";
    }
    /**
     * Draws each filter row. The PICKER row reads ageFrom and ageTo straight from the fragment, so
     * they must be set before the list is shown.
     */
    public final class FilterAdapter extends ArrayAdapter<FilterItem> {
        @Override
        @SuppressLint("SetTextI18n")
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // The cast requires the adapter's context to be an Activity.
                convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.search_list_item, parent, false);
            }
            FilterItem filterItem = getItem(position);

            TextView titleTxt = (TextView) convertView.findViewById(R.id.title_txt);
            TextView valueTxt = (TextView) convertView.findViewById(R.id.value_txt);

            ImageView selected = (ImageView) convertView.findViewById(R.id.selected_indecator);

            // The check indicator is used only by Check rows; every other row hides it.
            if(filterItem.type == FilterType.Check) {
                if(filterItem.selectedValue != null && AppUtils.isTruthy(filterItem.selectedValue))
                    selected.setVisibility(View.VISIBLE);
                else
                    selected.setVisibility(View.INVISIBLE);
            } else {
                selected.setVisibility(View.INVISIBLE);
            }

            // A value above zero is used as a drawable resource id; otherwise the icon view is
            // removed from the layout with GONE.
            int icon = AppUtils.getFilterIcon(getContext(), filterItem.key);
            if(icon > 0) {
                ImageView iconView = (ImageView)convertView.findViewById(com.unity3d.ads.R.id.icon);
                iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
                iconView.setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(com.unity3d.ads.R.id.icon).setVisibility(View.GONE);
            }

            titleTxt.setText(filterItem.title);

            // Only Single and Multiple rows show their cached displayValue. The PICKER row shows
            // both ages around " - ", and every other row is blanked, which also clears text left
            // over in a recycled view.
            if(filterItem.displayValue != null && ! filterItem.displayValue.isEmpty() && (filterItem.type == FilterType.Single || filterItem.type == FilterType.Multiple)) {
                valueTxt.setText(filterItem.displayValue);
            } else if(filterItem.type == FilterType.PICKER) {
                String text = String.format("%s - %s", formatNumber(ageFrom), formatNumber(ageTo));
                valueTxt.setText(text);
            } else {
                valueTxt.setText("");
            }
            return convertView;
        }

        public FilterAdapter(Context context, ArrayList<FilterItem> participants) {
            super(context, R.layout.search_list_item, participants);
        }
    }

    @Override
    public final int getMenuResId() {
        return R.menu.search_menu;
    }

    /**
     * Joins the values, not the keys, of obj in its key iteration order: up to two values, plus
     * ",..." when there are more. Example: {"a":"X","b":"Y","c":"Z"} gives "X, Y,...". An empty
     * object gives "".
     */
    public static String summarizeKeys(JSONObject obj) {
        String rez = "";
        try {
            Iterator iterator = obj.keys();
            if(iterator.hasNext()) {
                String i1 = (String) iterator.next();
                rez += obj.getString(i1);
            }
            if(iterator.hasNext()) {
                String i2 = (String) iterator.next();
                rez += ", " + obj.getString(i2);
            }
            if(iterator.hasNext())
                rez += ",...";
        } catch (JSONException e) {
            Reports.logSearchException(e);
        }
        return rez;
    }
    // result of a selection activity started from the filter list
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent i) {
        // Cancelled results leave the row unchanged.
        if(resultCode == Activity.RESULT_OK) {
            // The request code is the row index at launch time.
            FilterItem item = filters.get(requestCode);
            if (item.type == FilterType.Single) {
                // A Single result returns the chosen id and its label, so no lookup in the options
                // is needed.
                item.selectedValue = i.getStringExtra("resultKey");
                item.displayValue = i.getStringExtra("resultValue");
            } else {
                MultiOptionItem multiOptionItem = ((MultiOptionItem) item);
                try {
                    // A Multiple result is a serializable ArrayList of ids. A missing or wrongly
                    // typed extra makes the selection empty.
                    ArrayList<String> list = (ArrayList<String>) i.getSerializableExtra("resultValue");
                    multiOptionItem.selectedIds = new JSONArray(list);
                } catch (Exception e) {
                    multiOptionItem.selectedIds = new JSONArray();
                }
                // The city row has no options to look names up in, so its text comes from the
                // "resultNames" extra instead of displayText.
                if(!item.key.equalsIgnoreCase("lookcity"))
                    item.displayValue = displayText(item);
                else
                    item.displayValue = i.getStringExtra("resultNames");

                if (item.key.equalsIgnoreCase("lookcountry")) {
                    // the city item is shown only while a single country is selected
                    boolean hasCity = false;
                    for (int j = 0; j < filters.size(); j++)
                        if (filters.get(j).key.equalsIgnoreCase("lookcity"))
                            hasCity = true;
                    try {
                        JSONArray selectedIds = multiOptionItem.selectedIds;
                        if (hasCity) { // maybe remove
                            // Exactly one id other than "AA" keeps or adds the city row; any other
                            // selection removes the row right after the country row. This relies
                            // on the city row only ever being placed at that position.
                            if (selectedIds.length() != 1 || selectedIds.getString(0).equalsIgnoreCase("AA"))
                                filters.remove(filters.indexOf(item) + 1);
                        } else { // maybe add
                            if (selectedIds.length() == 1 && ! selectedIds.getString(0).equalsIgnoreCase("AA"))
                                filters.add(filters.indexOf(item) + 1, cityItem);
                        }
                        // Any country change resets the city selection to "[-1]" with the
                        // all-cities text, so no city is kept from another country.
                        cityItem.selectedIds = new JSONArray("[-1]");
                        cityItem.displayValue = getString(R.string.all_cities);
                    } catch (Exception e329) {
                        Reports.logSearchException(e329);
                    }
                }
            }

            ((FilterAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public final void deliverResponse(Response resp, JSONObject mergeToData) {
        // Replies that arrive after the fragment is detached are dropped, since getString and the
        // list view need an attached fragment.
        if(! isAdded())
            return;

        refreshActivityState();
        if (resp.state == ResponseState.SUCCESS) {
            // A successful save calls showSearchFragment on the main activity. Any other
            // successful reply is parsed as the questions reply.
            if(resp.requestType == RequestType.SAVE_SEARCH) {
                getMainActivity().showSearchFragment();
            } else try{
                JSONObject data = resp.data.getJSONObject("data");
                JSONObject optionsMap = data.getJSONObject("questions");
                JSONObject strs;
                if(data.has("strs"))
                    strs = data.getJSONObject("strs");
                else
                    strs = null;

                // user_data holds the saved search. Most rows take a saved value first, then a
                // value from "defaults", and otherwise null.
                JSONObject user_data = Reports.hasValue("user_data", data) ? data.getJSONObject("user_data") : new JSONObject();

                JSONObject filterConfig = Reports.hasValue("defaults", user_data) ? user_data.getJSONObject("defaults") : null;

                //////////// gender selections
                filters = new ArrayList<>();
                // The two gender rows appear only when the reply has both option lists.
                if(data.has("gender_options") && data.has("gender_look_options")) {
                    String key = "lookgender";
                    String title = getString(R.string.show_me);
                    // Example: user_data with lookgender "2" preselects "2"; without it, the
                    // "gender" value from defaults is used.
                    String selKey = Reports.hasValue(key, user_data) ? user_data.getString(key) : (filterConfig != null ? filterConfig.getString("gender") : null);
                    JSONArray opt = data.getJSONArray("gender_options");
                    FilterItem item = new FilterItem(key, title, FilterType.Single, selKey, opt);
                    item.displayValue = displayText(item);
                    filters.add(item);

                    title = getString(R.string.who_looking_for);
                    key = "lookgenderlook";
                    selKey = Reports.hasValue(key, user_data) ? user_data.getString(key) : (filterConfig != null ? filterConfig.getString("gender_look") : null);
                    opt = data.getJSONArray("gender_look_options");
                    item = new FilterItem(key, title, FilterType.Single, selKey, opt);
                    item.displayValue = displayText(item);
                    filters.add(item);
                }

                //////////// age range
                filters.add(new FilterItem(getString(R.string.signup_pref_age_range),
                        data.getJSONArray("age_range"), FilterType.PICKER));
                // Must run before the adapter is created, because the PICKER row reads ageFrom and
                // ageTo when it is drawn.
                setAgeRange(user_data, filterConfig, data.getJSONArray("age_range"));

                //////////// checkboxes

                filters.add(new FilterItem("with_photo", getString(R.string.search_only_with_photo), FilterType.Check,
                        user_data.has("with_photo") ? user_data.getString("with_photo") : null));
                filters.add(new FilterItem("with_public_photo", getString(R.string.search_only_with_public_photo), FilterType.Check,
                        user_data.has("with_public_photo") ? user_data.getString("with_public_photo") : null));
                filters.add(new FilterItem("is_new", getString(R.string.search_only_new), FilterType.Check,
                        user_data.has("is_new") ? user_data.getString("is_new") : null));

                //////////// active range
                String key = "last_active";
                // When no value is saved, this row falls back to the "search_since" default.
                FilterItem item = new FilterItem(key, getString(R.string.last_active), FilterType.Single, Reports.hasValue(key, user_data) ? user_data.getString(key) : (filterConfig != null ? filterConfig.getString("search_since") : null), data.getJSONArray("active_range"));
                item.displayValue = displayText(item);
                filters.add(item);

                //////////// countries, cities

                JSONArray selectedCountries;
                // Saved countries win. Otherwise a single default country is wrapped in brackets
                // and parsed as a one-element array, and when neither exists the selection is
                // "[AA]".
                if(Reports.hasValue("lookcountry", user_data))
                    selectedCountries = user_data.getJSONArray("lookcountry");
                else if(filterConfig != null && filterConfig.opt("country") != null && ! filterConfig.opt("country").toString().equalsIgnoreCase("null"))
                        selectedCountries = new JSONArray("[" + filterConfig.getString("country") + "]");
                else
                    selectedCountries = new JSONArray("[AA]");
                item = new CountryOptionItem("lookcountry", getString(R.string.countries01), FilterType.Multiple, selectedCountries, countries);
                item.displayValue = displayText(item);
                filters.add(item);

                JSONArray selectedCities;
                if(Reports.hasValue("lookcity", user_data))
                    selectedCities = user_data.getJSONArray("lookcity");
                else
                    selectedCities = new JSONArray("[-1]");

                // Always built so onActivityResult can add it later, but listed now only when
                // exactly one country other than "AA" is selected.
                cityItem = new MultiOptionItem("lookcity", getString(R.string.Cities), FilterType.Multiple, selectedCities, null);
                if(Reports.hasValue("lookcity_names", user_data)) {
                    // The saved city names are summarized, since cityItem has no options
                    // displayText could use.
                    cityItem.displayValue = summarizeKeys(user_data.getJSONObject("lookcity_names"));
                } else {
                    cityItem.displayValue = getString(R.string.all_cities);
                }

                if(selectedCountries.length() == 1 && ! selectedCountries.getString(0).equalsIgnoreCase("AA"))
                    filters.add(cityItem);

                //////////// origin
                JSONObject origin = optionsMap.getJSONObject("48");
                JSONArray selectedOriginCountries;
                if(Reports.hasValue("lookcountry_origin", user_data))
                    selectedOriginCountries = user_data.getJSONArray("lookcountry_origin");
                else
                    selectedOriginCountries = new JSONArray("[AA]");
                item = new CountryOptionItem("lookcountry_origin", origin.getString("extsearchhead"), FilterType.Multiple, selectedOriginCountries, countries);
                item.displayValue = displayText(item);
                filters.add(item);

                //////////// sort
                JSONArray sortOptions = PrefsUtil.getJsonArray(getContext(), "filter_sort");
                String sort_key;
                if(Reports.hasValue("sort_by", user_data)) {
                    sort_key = user_data.getString("sort_by");
                } else {
                    try {
                        sort_key = sortOptions.getJSONObject(0).keys().next();
                    } catch (Exception e) {
                        Reports.logSearchException(e);
                        sort_key = null;
                    }
                }
                item = new FilterItem("sort_by", getString(R.string.sortby_spinner_txt), FilterType.Single, sort_key, sortOptions);
                item.displayValue = displayText(item);
                filters.add(item);

                // Built inside its own try, so a failure skips only the verification row.
                if(data.has("verify_options")) {
                    try {

                        item = new FilterItem("verified", strs.getString("verify"), FilterType.Single,
                                Reports.hasValue("verified", user_data) ? user_data.getString("verified") : filterConfig.getString("verified"),
                                data.getJSONArray("verify_options"));
                        item.displayValue = displayText(item);
                        filters.add(item);
                    } catch (Exception e) {
                        Reports.logSearchException(e);
                    }
                }

                // looklangs, lang_label,lang_options
                if(data.has("lang_options")) {
                    try {

                        // The language row defaults to "[-1]" when no languages are saved.
                        JSONArray availableLangs = data.getJSONArray("lang_options");

                        item = new MultiOptionItem("looklangs", data.getString("lang_label"), FilterType.Multiple,
                                Reports.hasValue("looklangs", user_data) ? user_data.getJSONArray("looklangs") : new JSONArray("[-1]"),
                                availableLangs);
                        item.displayValue = displayText(item);
                        filters.add(item);
                    } catch (Exception e) {
                        Reports.logSearchException(e);
                    }
                }

                //////////// [questionids]
                JSONObject questionsSelected = (Reports.hasValue("questionids", user_data) && (user_data.get("questionids") instanceof JSONObject)) ?
                        user_data.getJSONObject("questionids") : null;

                // Every id in questionIds that the reply contains becomes a Multiple row. A
                // failure on one id is logged and only that row is skipped.
                for(String id : questionIds) {
                    try {
                        if (optionsMap.has(id)) {
                            JSONObject question = optionsMap.getJSONObject(id);
                            item = new MultiOptionItem(id, question.getString("extsearchhead"), FilterType.Multiple,
                                    Reports.hasValue(id, questionsSelected) ? questionsSelected.getJSONArray(id) : new JSONArray("[-1]"),
                                    question.getJSONArray("options"));
                            item.displayValue = displayText(item);
                            filters.add(item);
                        }
                    } catch (JSONException e) {
                        Reports.logSearchException(e);
                    }
                }
                // The adapter wraps this same list object, so onActivityResult's inserts, removals
                // and edits show after notifyDataSetChanged.
                listView.setAdapter(new FilterAdapter(getContext(), filters));
                listView.setOnItemClickListener(new FilterItemClickListener());
            } catch (JSONException e) {
                Reports.logSearchException(e);
            }
        }
    }

    /**
     * Starts from -1 ages and 18..65 bounds, reads saved ages or the defaults, then takes the
     * bounds from the first and last entries of opt, and clamps both ages into those bounds. A
     * failure keeps whatever was set before it.
     */
    public final void setAgeRange(JSONObject user_data, JSONObject filterConfig, JSONArray opt) {
        ageFrom = -1;
        ageTo = -1;
        minAge = 18;
        // Fallback upper bound when opt cannot be read; it differs from the field's initial 70.
        maxAge = 65;
        try {
            if(user_data.has("lookagestart"))
                ageFrom = Integer.parseInt(user_data.getString("lookagestart"));
            else
                ageFrom = Integer.parseInt(filterConfig.getString("min_age"));

            if(user_data.has("lookageend"))
                ageTo = Integer.parseInt(user_data.getString("lookageend"));
            else
                ageTo = Integer.parseInt(filterConfig.getString("max_age"));

            minAge = Integer.parseInt(opt.get(0).toString());
            maxAge = Integer.parseInt(opt.get(opt.length() - 1).toString());
        } catch (Exception e) {
            Reports.logSearchException(e);
        }

        // Example: if parsing fails at once, both ages are -1 with bounds 18..65, so ageTo becomes
        // max(min(-1,65),18)=18 and ageFrom becomes 18, and the row shows 18 - 18. A saved
        // "16".."120" with bounds 18..99 gives 18..99.
        ageTo = Math.min(ageTo, maxAge);
        ageTo = Math.max(ageTo, minAge);
        ageFrom = Math.max(ageFrom, minAge);
        ageFrom = Math.min(ageFrom, maxAge);
    }

    @Override
    public final String getSession() {
        // Fixed name of this screen, returned to the base fragment.
        return "SearchFragment";
    }
}
