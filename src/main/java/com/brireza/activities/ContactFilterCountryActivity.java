/*
 * Lets the user pick several countries from a searchable list and returns the chosen codes.
 * onCreate parses the current selection, a JSON array of codes, into selectedCodes. It parses the
 * options, a JSON array of single-key code-to-name objects, into allItems, and addCountry moves
 * already-selected codes forward. CountryAdapter ticks each row whose code is in selectedCodes,
 * and CountryClickListener edits that list and redraws. "AA" means all countries and is kept apart
 * from individual codes. Save returns the list, while back and home cancel.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.activity.Reports;

import app.base.SearchListActivity;
import app.base.SelectionListAdapter;
import com.brireza.Data.ItemData;
import app.util.AppUtils;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFilterCountryActivity extends SearchListActivity {

    /**
     * The ticked codes, shared by the adapter and the click listener. The same list object is
     * placed in the result intent on Save or on an "AA" tap.
     */
    public ArrayList<String> selectedCodes = null;

    public static final int DEFAULT_POSITION = 0;

    /**
     * Insert position in allItems for the next already-selected country. It starts at 1 so the
     * first item added stays ahead of the selected block.
     */
    public int nextIndex = 1;

    /**
     * Appends the country unless its code is selected and isn't "AA"; in that case it inserts it
     * at nextIndex. Example with selection {DE, FR} and options AA, IT, FR, DE: AA and IT are
     * appended, FR goes to index 1 and DE to index 2, giving AA, FR, DE, IT.
     */
    public final void addCountry(String countryCode, String countryName) {

        ItemData countryOption = new ItemData(countryCode, countryName, false);

        // Already selected countries are listed right after the first entry
        if (selectedCodes.size() > 0 && !countryCode.equalsIgnoreCase("AA") && selectedCodes.contains(countryCode)) {
            // Clamps the index to the list size so an insert into a shorter list can't go out of
            // range. For example, when no "AA" row was added and the first option is selected, it
            // is inserted at 0.
            nextIndex = Math.min(nextIndex, allItems.size());
            allItems.add(nextIndex, countryOption);
            nextIndex += 1;
        }
        else {
            allItems.add(countryOption);
        }
    }

    @Override
    public final void onBackPressed() {
        Intent result = new Intent();
        setResult(RESULT_CANCELED, result);
        finish();
    }

    public boolean searchMode = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_filter_country_layout);

        showHomeUpButton2();

        // getString with a default returns "" for a missing key, so a title is set even when the
        // caller gave none, possibly an empty one.
        String title = getIntent().getExtras().getString("title", "");

        if (title != null) {
            setActionBarTitle(title);
        }

        selectedCodes = new ArrayList<String>();
        // A missing or malformed "selected_item" extra is logged and leaves selectedCodes empty.
        try {
            String selectedItemString = getIntent().getExtras().getString("selected_item");
            JSONArray selectedItemJSON = new JSONArray(selectedItemString);
            for (int i = 0; i < selectedItemJSON.length(); i++) {
                selectedCodes.add(selectedItemJSON.getString(i));
            }
        }
        catch (Exception exception) {
            Reports.logContactFilterException(exception);
        }

        // An empty selection is stored as "AA", so the all-countries row shows ticked and Save
        // returns ["AA"].
        if (selectedCodes.size() == 0) {
            selectedCodes.clear();
            selectedCodes.add("AA");
        }

        this.allItems = new ArrayList<ItemData>();

        try {
            searchMode = getIntent().getExtras().getBoolean("is_search", false);

            JSONArray options = new JSONArray(getIntent().getExtras().getString("options_list"));

            // The all-countries row is added only in search mode. Being the first item added, with
            // code "AA", it always lands at index 0.
            if (searchMode) {
                addCountry("AA", getString(R.string.all_countries));
            }

            for (int i = 0; i < options.length(); i++) {

                JSONObject countryObject = options.getJSONObject(i);

                // Only the first key of each option object is read, and objects with no keys are
                // skipped.
                Iterator<String> codeIterator = countryObject.keys();
                if (codeIterator.hasNext()) {
                    String countryCode = codeIterator.next();
                    String countryName = countryObject.getString(countryCode);

                    addCountry(countryCode, countryName);
                }
            }
        }
        catch (JSONException exception) {
            // A parse error stops reading the options and keeps the countries already added.
            Reports.logListingException(exception);
        }

        listView = (ListView)findViewById(R.id.list_view);

        try {
            // Block descendant focus on Xiaomi devices with API 31 or 32
            if (Build.MANUFACTURER.contains("Xiaomi")) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2)
                    listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }
        catch (Exception ex) {
            Reports.logException("logDescendantFocusabilityException", ex);
        }

        // The adapter and listView fields come from SearchListActivity. This activity also serves
        // as the SearchView's query listener.
        adapter = new CountryAdapter(this, this.allItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CountryClickListener());

        ((SearchView)findViewById(R.id.search)).setOnQueryTextListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.generic_save_menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent result = new Intent();
            setResult(RESULT_CANCELED, result);
            finish();
            return true;
        }
        else if (item.getItemId() == R.id.save_btn) {
            Intent result = new Intent();
            // The whole ArrayList goes into the result under "resultValue". An empty list is
            // possible here if the user unticked every code.
            result.putExtra("resultValue", selectedCodes);
            setResult(RESULT_OK, result);
            finish();
            return true;
        }

        return false;
    }

    public final class CountryAdapter extends SelectionListAdapter {

        public CountryAdapter(Context context, ArrayList<ItemData> originalData) {
            super(ContactFilterCountryActivity.this, context, originalData, true);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;

            if (itemView == null) {
                LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
                itemView = inflater.inflate(R.layout.selection_list_item, parent, false);
            }

            // Rows come from the host activity's displayed list, the filtered view, rather than
            // allItems. This keeps the rows in step with the current search.
            ItemData country = this.host.displayed.get(position);

            TextView text = (TextView)itemView.findViewById(com.unity3d.ads.R.id.text);
            text.setText(country.itemText);

            ImageView selectedFlag = (ImageView)itemView.findViewById(R.id.selected_indecator);

            if (selectedCodes.contains(country.itemKey)) {
                selectedFlag.setVisibility(View.VISIBLE);
            }
            else {
                selectedFlag.setVisibility(View.INVISIBLE);
            }

            loadFlag(itemView, true, country);

            return itemView;
        }
    }

    public final class CountryClickListener implements ListView.OnItemClickListener {

        @Override
        public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

            ArrayList<ItemData> originalList = allItems;

            // Uses the filtered list when it has rows and the full list otherwise, so that
            // position resolves against the rows on screen.
            if (displayed != null && displayed.size() > 0) {
                originalList = displayed;
            }

            ItemData item = originalList.get(position);

            // Choosing all countries replaces the selection with "AA" and returns it at once with
            // RESULT_OK, with no Save needed.
            if (item.itemKey.equalsIgnoreCase("AA")) {

                selectedCodes.clear();
                selectedCodes.add(item.itemKey);

                Intent result = new Intent();
                result.putExtra("resultValue", selectedCodes);
                setResult(RESULT_OK, result);
                finish();
                return;
            }

            // Any other code is toggled. Adding one drops "AA", so {AA} plus a tap on FR gives
            // {FR}, and tapping FR again gives an empty list.
            if (selectedCodes.contains(item.itemKey)) {
                selectedCodes.remove(item.itemKey);
            }
            else {
                if (item.itemKey.equalsIgnoreCase("AA")) {
                    selectedCodes.clear();
                }
                else {
                    selectedCodes.remove("AA");
                }

                selectedCodes.add(item.itemKey);
            }

            ((CountryAdapter)listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
