/*
 * Lets the user choose who may contact them. On create it requests the stored contact filter from
 * the server, and deliverResponse parses the reply into fields (filter type, age bounds, photo
 * flag, countries, per-question answers) before populateLists builds two ListViews from them. The
 * top list picks one of three filter types. The bottom list of eleven constraint rows is shown
 * only for type 2, and its rows launch picker activities whose results return through
 * onActivityResult, keyed by a request code equal to the row position. Saving sends either the
 * full constraint set or just the type, and the save reply either shows a suggestions dialog or
 * leaves the screen.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Reports;

import app.base.DeactivatedRedirectActivity;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.turkiye.turkiye.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.widget.ImageViewCompat;
import androidx.appcompat.content.res.AppCompatResources;

public class ContactFilterActivity extends DeactivatedRedirectActivity {
    public static final int NO_OPTION = 0;

    /**
     * filterList holds the three filter-type rows; constraintList holds the eleven constraint rows
     * and is made visible only while filterType is 2.
     */
    public ListView filterList, constraintList;

    public ArrayList<FilterItem> filterItems;
    public ArrayList<FilterItem> constraintItems;
    public FilterOptionAdapter filterAdapter;
    public ConstraintAdapter constraintAdapter;

    /**
     * Index into filterItems, 0 to 2 in the UI; a server value of 3 is shown as 1 on load, and 1
     * is sent back as 3 on save.
     */
    public int filterType;
    public boolean withPhoto;
    /**
     * -1 means no age bound; the row then shows the "any" text, and a picker result without a
     * value also falls back to -1.
     */
    public int youngerAge = -1;
    public int olderAge = -1;
    /**
     * selectedCountries holds the chosen country keys; countryOptions holds option objects, each
     * mapping such a key to its label, which summarizeValues looks up.
     */
    public JSONArray selectedCountries, countryOptions;
    public JSONObject questionsData;
    /**
     * Keys are question ids wrapped in brackets, such as "[25]"; each value is the array of chosen
     * option keys, or the placeholder [-1] when nothing was chosen.
     */
    public HashMap<String, JSONArray> selectedAnswers;
    public boolean isRegister;

    /**
     * Row model for both lists. The four-argument form is used for the type rows with icon and
     * background; the one-argument form is used for constraint rows, whose title and icon
     * ConstraintAdapter computes itself, so only selected matters there.
     */
    public final class FilterItem {
        public String title;
        public boolean selected;
        public int iconRes;
        public int backgroundRes;

        public FilterItem(String title, boolean selected, int icon, int background) {
            this.title = title;
            this.selected = selected;
            this.iconRes = icon;
            this.backgroundRes = background;
        }

        /**
         * iconRes stays 0 here, and the one-argument form is only used for constraint rows.
         */
        public FilterItem(boolean s) {
            backgroundRes = 0;
            title = "";
            this.selected = s;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.who_contact_me_layout);
        setBarTitle(getString(R.string.who_can_contact_me));
        showHomeUpButton();

        filterList = findViewById(R.id.contact_filter_list);
        constraintList = findViewById(R.id.filter_constrains_list);

        // The starting intent must carry extras; getBoolean returns false when is_register is
        // absent from them.
        isRegister = getIntent().getExtras().getBoolean("is_register");
        if (isRegister)
            AppUtils.logFirebaseEvent(this, "signup_filter");

        //make request
        HashMap<String, String> params = new HashMap<String, String>();
        // The request runs asynchronously; its reply reaches deliverResponse as CONTACT_FILTER,
        // which dismisses the progress dialog shown below, and the lists stay empty until then.
        RequestHelper.addAuthParams(this, params, "220");
        new ServerRequestTask(params, this, RequestType.CONTACT_FILTER).execute();
        showProgressDialog();
        //init containers
        selectedCountries = new JSONArray();
        countryOptions = new JSONArray();
    }

    /**
     * Builds a row's summary from the label of the first selected key, adding ", ..." when more
     * than one is selected. Example: options [{"AA":"Any"},{"12":"France"}] with selected
     * ["12","7"] gives "France, ...". An empty selection returns the first option's "AA" value, or
     * "" if it has none or the list is empty. The placeholder [-1] is looked up like any other
     * key, so it only yields a label if some option has the key "-1".
     */
    public static String summarizeValues(JSONArray optionsList, JSONArray selectedList) {
        int selectedLen = selectedList.length();
        if (selectedLen == 0)
            try {//check for none option
                JSONObject obj = optionsList.getJSONObject(0);
                if (obj.has("AA")) {
                    return obj.getString("AA");
                } else {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }
        // If no option contains the first key, summary stays "", and no ellipsis is added even
        // when several keys are selected.
        String summary = "";
        try {
            for (int i = 0; i < optionsList.length(); i++) {
                JSONObject obj = optionsList.getJSONObject(i);
                // Only the first selected key is looked up, and options are matched by containing
                // that key rather than by their position.
                if (obj.has(selectedList.getString(0))) {
                    summary = obj.getString(selectedList.getString(0));
                    break;
                }
            }
            if (summary.length() > 0 && selectedList.length() > 1) {
                summary += String.format(", ...");
            }
        } catch (Exception e) {
            // On a parse failure the exception is logged and whatever summary was built so far is
            // returned.
            Reports.logContactFilterException(e);
        }
        return summary;
    }

    /**
     * Maps constraint row positions 4 to 10 to server question ids. Example: row 6 gives "25".
     * Positions 0 to 3 return null. The same seven ids are seeded in deliverResponse, and
     * onActivityResult relies on this mapping because its request code equals the row position.
     */
    public static String questionIdForOption(int optionNumber) {
        switch (optionNumber) {
            case 4:
                return "1";
            case 5:
                return "3";
            case 6:
                return "25";
            case 7:
                return "26";
            case 8:
                return "20";
            case 9:
                return "21";
            case 10:
                return "6";
        }
        return null; //means not found
    }

    /**
     * Rebuilds both adapters from the current fields, so it must run only after deliverResponse
     * has set questionsData and selectedAnswers, which the constraint rows read.
     */
    public final void populateLists() {
        //to filterTypes
        filterItems = new ArrayList<>();
        // Row order must match the filterType values 0, 1 and 2, since the click listener indexes
        // filterItems by filterType.
        filterItems.add(new FilterItem(getString(R.string.contactfilter_auto), filterType == 0, R.drawable.ic_baseline_close_fullscreen_24, R.drawable.icon_back_blue));
        filterItems.add(new FilterItem(getString(R.string.contactfilter_country), filterType == 1, R.drawable.globe, R.drawable.icon_back_yellow));
        filterItems.add(new FilterItem(getString(R.string.contactfilter_custom), filterType == 2, R.drawable.ic_filter_white, R.drawable.icon_back_green));
        filterAdapter = new FilterOptionAdapter(this, filterItems);
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(new OptionClickListener(0));

        //populate constraints
        constraintItems = new ArrayList<>();
        boolean v;
        // Rows are 0 younger age, 1 older age, 2 photo, 3 countries, and 4 to 10 questions via
        // questionIdForOption; only row 2 carries a selected flag, the photo check mark.
        for (int i = 0; i < 11; i++) { //fixed 11 items;
            v = false;
            if (i == 2) {
                v = withPhoto;
            }
            constraintItems.add(new FilterItem(v));
        }
        constraintAdapter = new ConstraintAdapter(this, constraintItems);
        constraintList.setAdapter(constraintAdapter);
        constraintList.setOnItemClickListener(new OptionClickListener(1));

        // Only the custom type reveals the constraint list; for other types its visibility is left
        // as the layout defines it.
        if (filterType == 2)
            constraintList.setVisibility(View.VISIBLE);
    }

    /**
     * For type 2 it converts each answer array to a string list and sends every constraint. For
     * other types it sends only the type, mapping 1 to 3, with ages -1, no photo and null lists.
     * The reply arrives in deliverResponse as SAVE_CONTACT_FILTER. For type 2 it needs
     * selectedAnswers to be non-null, which only deliverResponse sets.
     */
    public final void saveFilter(boolean showHUD) {
        if (filterType == 2) {
            HashMap<String, ArrayList<String>> s = new HashMap<>();
            Gson gson = new Gson();
            ArrayList<String> v = null;
            for (Map.Entry<String, JSONArray> entry : selectedAnswers.entrySet()) {
                JSONArray jArray = entry.getValue();
                Type listType = new StringListTypeToken().getType();
                // Gson reads the array's JSON text into strings, so a numeric entry such as the -1
                // placeholder is sent as "-1".
                v = (ArrayList<String>) gson.fromJson(jArray.toString(), listType);
                s.put(entry.getKey(), v);
            }
            RequestHelper.saveContactFilter(this, filterType, youngerAge, olderAge, withPhoto, selectedCountries, s, showHUD, isRegister);
        } else
            RequestHelper.saveContactFilter(this, filterType == 1 ? 3 : filterType, -1, -1, false, null, null, showHUD, isRegister);
        // The dialog is dismissed at the start of deliverResponse when the save reply arrives.
        showProgressDialog();
    }

    /**
     * The request code is the constraint row position: 0 younger age, 1 older age, 3 countries, 4
     * to 10 question answers. Cancelled pickers change nothing. The adapter is refreshed
     * afterwards so the row labels are summarized again.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 0)
            youngerAge = data.getIntExtra("resultValue", -1);
        else if (requestCode == 1)
            olderAge = data.getIntExtra("resultValue", -1);
        else if (requestCode == 3)
            try {
                // Expects an ArrayList<String> under resultValue; on any failure the country
                // selection is cleared rather than kept.
                ArrayList<String> values = (ArrayList<String>) data.getSerializableExtra("resultValue");
                //converting multi select string array value in to JSONArray
                JSONArray jArray = new JSONArray(values);
                selectedCountries = jArray;
            } catch (Exception e) {
                Reports.logContactFilterException(e);
                selectedCountries = new JSONArray();
            }
        else {
            Serializable selectedObject = data.getSerializableExtra("resultValue");
            // Example: request code 6 gives question id "25", and the picked keys replace the
            // entry stored under "[25]".
            String questionId = questionIdForOption(requestCode);
            ArrayList<String> selectedItems = (ArrayList<String>) selectedObject;
            JSONArray jArray = new JSONArray(selectedItems);
            selectedAnswers.put("[" + questionId + "]", jArray);
        }
        constraintAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (isRegister) {
            AppUtils.inflateSingleMenuItem(this, menu, R.menu.register_menu);
        } else {
            AppUtils.inflateSingleMenuItem(this, menu, R.menu.generic_save_menu);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.save_btn || item.getItemId() == R.id.continue_item) {
            saveFilter(true);
            return true;
        }
        return false;
    }

    @Override
    public final void deliverResponse(Response resp, JSONObject json) {
        dismissProgress();
        if (resp.state != ResponseState.SUCCESS) {
            return;
        }
        if (resp.requestType == RequestType.CONTACT_FILTER) {
            //extract contact filter
            try {
                // Both contact_filter and its user object are required; a missing one throws
                // JSONException to the outer catch, and populateLists is skipped. Each field below
                // is read in its own try, so a bad field only logs and keeps its previous value.
                JSONObject contactFilter = json.getJSONObject("contact_filter");
                JSONObject userFilters = contactFilter.getJSONObject("user");
                boolean t = false;
                try {
                    filterType = userFilters.getInt("type");
                    // Server type 3 is shown as the country row, index 1; saveFilter maps it back
                    // to 3.
                    if (filterType == 3)
                        filterType = 1; //patch
                } catch (Exception e) {
                    Reports.logContactFilterException(e);
                }
                try {
                    if (userFilters.has("younger")) {
                        youngerAge = userFilters.getInt("younger");
                    }
                } catch (Exception e) {
                    Reports.logContactFilterException(e);
                }
                try {
                    if (userFilters.has("older"))
                        olderAge = userFilters.getInt("older");
                } catch (Exception e) {
                    Reports.logContactFilterException(e);
                }
                try {
                    // Reset first, so a missing photo key means no photo constraint.
                    withPhoto = false;
                    if (userFilters.has("photo")) {
                        t = AppUtils.isJsonTrue("photo", userFilters);
                        withPhoto = t;
                    }
                } catch (Exception e) {
                    Reports.logContactFilterException(e);
                }
                try {
                    // countries arrives as a string holding a JSON object; only its values become
                    // the selection and its keys are discarded. A null or zero string leaves the
                    // selection empty, and on a parse failure the selection is cleared and the raw
                    // string is reported.
                    selectedCountries = new JSONArray();
                    if (userFilters.has("countries")) {
                        String countries = userFilters.getString("countries");
                        if (!AppUtils.isNullOrZero(countries)) {
                            Gson gson = new Gson();
                            Type listType = new StringMapTypeToken().getType(); //JSON to selected countries list
                            HashMap<String, String> v = (HashMap<String, String>) gson.fromJson(countries, listType);
                            selectedCountries = new JSONArray(v.values());
                        }
                    }
                } catch (Exception e) {
                    selectedCountries = new JSONArray();
                    if (userFilters.has("countries")) {
                        String countries = userFilters.getString("countries");
                        Reports.reportProblem(countries, "");
                    }
                    Reports.logContactFilterException(e);
                }
                try {
                    // The option list comes from contact_filter itself, not from its user object.
                    countryOptions = contactFilter.getJSONArray("countries");
                } catch (Exception e) {
                    Reports.logContactFilterException(e);
                    countryOptions = new JSONArray();
                }
                selectedAnswers = new HashMap<>();
                // questions_data is required; without it a JSONException goes to the outer catch
                // and the lists are never built.
                questionsData = userFilters.getJSONObject("questions_data");
                JSONObject workingAnswers = null;
                // The answer object may be absent, JSON null or the text "null"; in each case
                // workingAnswers stays null and every question gets the placeholder.
                if (userFilters.has("question") && userFilters.get("question") != null && !userFilters.get("question").toString().equalsIgnoreCase("null")) {
                    try {
                        workingAnswers = userFilters.getJSONObject("question");
                    } catch (Exception e) {
                        Reports.logContactFilterException(e);
                    }
                }
                //picks from user object a set of answer set and identify them to selectedAnswers
                String[] pickedKeys = new String[]{"1", "3", "25", "26", "20", "21", "6"};
                for (String pickedKey : pickedKeys) {
                    JSONArray answers = null;
                    try {
                        if (workingAnswers != null && workingAnswers.has(pickedKey)) {
                            answers = workingAnswers.getJSONArray(pickedKey);
                        }
                        if (answers == null || answers.length() == 0) {
                            answers = new JSONArray("[-1]");
                        }
                        selectedAnswers.put("[" + pickedKey + "]", answers);
                    } catch (Exception e) {
                        Reports.logContactFilterException(e);
                    }
                }
                // Runs only after every field is set, because the adapters read them while
                // rendering.
                populateLists();
            } catch (JSONException e) {
                Reports.logContactFilterException(e);
            }
        } else if (resp.requestType == RequestType.SAVE_CONTACT_FILTER) {
            try {//notify the all constraint changes,
                // With cf_notify, each suggestion is shown as a bullet line followed by the
                // proceed text in a yes/no dialog, and the screen stays open. Without it, or if
                // parsing fails, the flow continues to leave the screen.
                if (json != null && json.has("cf_notify")) {
                    JSONObject obj = json.getJSONObject("cf_notify");
                    JSONArray suggestions = obj.getJSONArray("suggestions");
                    String proceedDialog = obj.getString("proceed");
                    StringBuilder msg = new StringBuilder();
                    for (int i = 0; i < suggestions.length(); i++) {
                        String s = suggestions.getString(i);
                        msg.append("\u2022 ")
                                .append(s).append("\n\n");
                    }
                    msg.append(proceedDialog);
                    // The yes action is the object built with this activity; no action is given
                    // for no.
                    DialogUtils.showFullDialog(this, msg.toString(), null,
                            R.drawable.question, getString(R.string.yes_txt), getString(R.string.no_txt),
                            new com.applovin.mediation.nativeAds.a_2(this, 1), null);
                    return;
                }
            } catch (Exception e) {
                Reports.logContactFilterException(e);
            }
            // During registration, saving moves on to the home screen; otherwise the activity just
            // closes.
            if (isRegister) {
                AppUtils.startHome(this);
            } else {
                finish();
            }
        }
    }

    /**
     * Renders type rows: the title, an optional icon tinted white over a coloured background when
     * one is set, and a check indicator for the selected row. Recycled views are reused.
     */
    public final class FilterOptionAdapter extends ArrayAdapter<FilterItem> {
        public FilterOptionAdapter(Context context, ArrayList<FilterItem> tasks) {
            super(context, R.layout.contact_filter_options_list_item, tasks);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                convertView = inflater.inflate(R.layout.contact_filter_options_list_item, parent, false);
            }
            FilterItem obj = getItem(position);
            TextView titleTxt = convertView.findViewById(R.id.text);
            TextView valueTxt = convertView.findViewById(R.id.value_txt);
            ImageView selectionView = convertView.findViewById(R.id.selected_indecator);
            titleTxt.setText(obj.title);
            ImageView icon = convertView.findViewById(R.id.icon);
            // Resource ids of 0 or below mean no icon, so the view is hidden.
            if (obj.iconRes > 0) {
                icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), obj.iconRes));
                icon.setVisibility(View.VISIBLE);
            } else icon.setVisibility(View.GONE);
            // The tint and background are cleared explicitly because a recycled view may still
            // carry another row's settings.
            if (obj.backgroundRes > 0) {
                icon.setBackgroundResource(obj.backgroundRes);
                ImageViewCompat.setImageTintList(icon,
                        ColorStateList.valueOf(getContext().getResources().getColor(R.color.always_white)));
            } else {
                icon.setBackgroundResource(0);
                ImageViewCompat.setImageTintList(icon, null);
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so rows keep the same
            // layout.
            if (obj.selected)
                selectionView.setVisibility(View.VISIBLE);
            else selectionView.setVisibility(View.INVISIBLE);
            return convertView;
        }
    }

    /**
     * Computes each row's title, value and icon from the activity's fields by position; from
     * FilterItem only the selected flag is read.
     */
    public final class ConstraintAdapter extends ArrayAdapter<FilterItem> {

        public ConstraintAdapter(Context context, ArrayList<FilterItem> constraintItems) {
            super(context, R.layout.search_list_item_smaller, constraintItems);
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                convertView = inflater.inflate(R.layout.search_list_item_smaller, parent, false);
            }

            FilterItem obj = getItem(position);

            TextView titleTxt = convertView.findViewById(R.id.title_txt);
            TextView valueTxt = convertView.findViewById(R.id.value_txt);
            ImageView selectionView = convertView.findViewById(R.id.selected_indecator);

            int selectionIconRes = -1;
            String title = "";
            String value = "";

            if (position == 0) {
                String valueText;
                // Example: youngerAge 25 renders the younger label, then "25", then the years
                // label; -1 renders the lowercased "any" text instead.
                if (youngerAge == -1)
                    valueText = getString(R.string.any_txt).toLowerCase();
                else
                    valueText = youngerAge + "";
                title = getString(R.string.contactfilter_younger) + " " + valueText + " "
                        + getString(R.string.years_txt);
                selectionIconRes = AppUtils.getFilterIcon(getContext(), "age");
            } else if (position == 1) {
                String valueText;
                if (olderAge == -1)
                    valueText = getString(R.string.any_txt).toLowerCase();
                else
                    valueText = olderAge + "";
                title = getString(R.string.contactfilter_older) + " " + valueText + " "
                        + getString(R.string.years_txt);
                selectionIconRes = AppUtils.getFilterIcon(getContext(), "age");
            } else if (position == 2) {
                title = getString(R.string.search_only_with_public_photo);
                selectionIconRes = AppUtils.getFilterIcon(getContext(), "with_photo");
            } else if (position == 3) {
                title = getString(R.string.countries01);
                value = summarizeValues(countryOptions, selectedCountries);
                selectionIconRes = AppUtils.getFilterIcon(getContext(), "100");
            } else {
                // Positions 4 to 10 only. If questionsData lacks the id the title is left empty,
                // and if the options or selection are missing the value stays "".
                String questionId = questionIdForOption(position);
                selectionIconRes = AppUtils.getFilterIcon(getContext(), questionId);
                try {
                    JSONObject questionParams = questionsData.getJSONObject(questionId);
                    title = questionParams.getString("extsearchhead");
                } catch (JSONException e) {
                    Reports.logContactFilterException(e);
                    title = "";
                }
                try {
                    JSONObject questionParams = questionsData.getJSONObject(questionId);
                    JSONArray selectedList = selectedAnswers.get("[" + questionId + "]");
                    value = summarizeValues(questionParams.getJSONArray("options"), selectedList);
                } catch (Exception e) {
                    Reports.logContactFilterException(e);
                }
            }
            valueTxt.setText(value);
            titleTxt.setText(title);

            ImageView icon = convertView.findViewById(R.id.icon);
            if (selectionIconRes > 0) {
                icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), selectionIconRes));
                icon.setVisibility(View.VISIBLE);
            } else icon.setVisibility(View.GONE);
            if (obj.selected)
                selectionView.setVisibility(View.VISIBLE);
            else
                selectionView.setVisibility(View.INVISIBLE);
            return convertView;
        }
    }

    /**
     * listId 0 handles the filter-type list and 1 handles the constraint list.
     */
    public final class OptionClickListener implements AdapterView.OnItemClickListener {
        public int listId;

        public OptionClickListener(int listId) {
            this.listId = listId;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listId == 0) {
                // Clears the current row's mark before switching; filterType must be 0 to 2 here,
                // since it is used as an index.
                filterItems.get(filterType).selected = false;

                // Leaving the custom type hides the constraint list; entering it below shows the
                // list again.
                if (filterType == 2)
                    constraintList.setVisibility(View.INVISIBLE);//hide constraint list

                filterType = position;
                filterItems.get(position).selected = true;

                if (filterType == 2)
                    constraintList.setVisibility(View.VISIBLE);

                filterAdapter.notifyDataSetChanged();
            } else if (listId == 1) {
                // Each picker is started with a request code equal to its row position, which
                // onActivityResult uses to route the result.
                if (position == 0) { //youngerAge
                    Intent intent = new Intent(ContactFilterActivity.this, ContactFilterAgeSelectActivity.class);
                    intent.putExtra("selected_item", youngerAge);
                    intent.putExtra("mode", 0);
                    startActivityForResult(intent, 0);
                } else if (position == 1) { //OlderAge
                    Intent intent = new Intent(ContactFilterActivity.this, ContactFilterAgeSelectActivity.class);
                    intent.putExtra("selected_item", olderAge);
                    intent.putExtra("mode", 1);
                    startActivityForResult(intent, 1);
                } else if (position == 2) { //photo select
                    // Photo is toggled in place without a picker, and row 2's check mark is kept
                    // in step with it.
                    withPhoto = !withPhoto;
                    constraintItems.get(2).selected = withPhoto;
                    constraintAdapter.notifyDataSetChanged();
                } else if (position == 3) { //3rd row is country selector
                    Intent intent = new Intent(ContactFilterActivity.this, ContactFilterCountryActivity.class);
                    intent.putExtra("options_list", countryOptions.toString());
                    intent.putExtra("selected_item", selectedCountries.toString());
                    intent.putExtra("title", getString(R.string.countries01));
                    startActivityForResult(intent, 3);
                } else {
                    String questionId = questionIdForOption(position);
                    Intent intent = new Intent(ContactFilterActivity.this, MultiSelectActivity.class);
                    String title;
                    try {
                        title = questionsData.getJSONObject(questionId).getString("extsearchhead");
                    } catch (JSONException e) {
                        Reports.logContactFilterException(e);
                        title = "";
                    }
                    intent.putExtra("title", title);
                    // Relies on deliverResponse having seeded an entry for every question id; the
                    // selection is passed as JSON text.
                    intent.putExtra("selected_item", selectedAnswers.get("[" + questionId + "]").toString());
                    try {
                        intent.putExtra("options_list",
                                questionsData.getJSONObject(questionId).getJSONArray("options").toString());
                    } catch (JSONException e) {
                        Reports.logContactFilterException(e);
                    }
                    // The request code is the row position, 4 to 10, which onActivityResult maps
                    // back to the question id.
                    startActivityForResult(intent, position);
                }
            }
        }
    }

}
