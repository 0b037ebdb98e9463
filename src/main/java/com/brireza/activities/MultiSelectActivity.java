/*
 * Lets the user pick several entries from a list and returns the chosen keys to the calling
 * activity. onCreate reads the pre-selected keys from the intent as a JSON string list. It then
 * fills allItems either from an options_list JSON array or, for type lookcity, from a server reply
 * that arrives later in deliverResponse. addItem keeps pre-selected entries near the top,
 * ItemClickListener keeps selectedItems and each ItemData's isSelected flag in step, and
 * saveSelection packs the keys into a RESULT_OK intent. The key "-1" marks an all entry that is
 * never selected together with other keys by a click.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import app.util.AppUtils;

import com.turkiye.turkiye.R;

import com.brireza.Data.ItemData;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;

import app.request.RequestHelper;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class MultiSelectActivity extends SearchListActivity {
    public static final int defaultIndex = 0;
    /**
     * Keys of the chosen entries in the order they were picked; onCreate replaces this list with
     * the one decoded from the selected_item extra.
     */
    public ArrayList<String> selectedItems = new ArrayList<String>();

    /**
     * Next slot for a pre-selected entry when allItems starts with the "-1" entry; it starts at 1
     * so such entries land right after it in arrival order, and it only ever grows.
     */
    public int insertIndex = 1;

    // Selected items go to the top of the list, after the "all" entry if there is one.
    public final void addItem(String id, ItemData item) {
        // An item is moved up only when something was pre-selected, it is not the all entry, and
        // its key is in selectedItems. Example: with selectedItems [7] and allItems [-1, 3],
        // adding 7 puts it at index 1 and bumps insertIndex to 2. Without a leading -1 each such
        // item goes to index 0, so later ones end up before earlier ones.
        if (this.selectedItems.size() > 0 && !id.equalsIgnoreCase("-1") && this.selectedItems.contains(id)) {
            if (!allItems.isEmpty() && allItems.get(0).itemKey.equals("-1"))
                allItems.add(insertIndex++, item);
            else
                allItems.add(0, item);
        } else {
            allItems.add(item);
        }
    }

    // Get ItemData name given the id.
    public final String getItemName(String id) {
        String name_ = "";

        // Linear, case-insensitive match on the key; the first match's text wins, and an empty
        // string comes back when nothing matches.
        for (ItemData item_ : allItems) {
            if (item_.itemKey.equalsIgnoreCase(id)) {
                name_ = item_.itemText;
                break;
            }
        }

        return name_;
    }

    // Save selection and return a result.
    public final void saveSelection() {
        // Logging and reporting of the current selection only; the result below does not depend on
        // it.
        if (selectedItems == null) {
            Reports.reportProblem("MultiSelectActivity.selectedItems is null", "");
            Log.e("buzzx", "MultiSelectActivity.selectedItems is null");
        } else {
            Reports.reportProblem("MultiSelectActivity.selectedItems is " + selectedItems.toString(), "");
            Log.e("buzzx", "MultiSelectActivity.selectedItems is " + selectedItems.toString());
        }

        Intent resultIntent = new Intent();
        // The ArrayList itself goes in as a serializable extra, so the caller receives the keys,
        // not the names.
        resultIntent.putExtra("resultValue", selectedItems);

        // Like onCreate, this requires the launching intent to carry extras; a missing type simply
        // skips the names.
        String title_ = getIntent().getExtras().getString("type", "");

        if (title_.equalsIgnoreCase("lookcity")) {
            // Get the city names..
            String cityName = "";

            // Builds a short label from at most two names: keys [4, 9, 12] give "Name4, Name9,..."
            // and one key gives just its name. A key not found in allItems adds an empty string.
            if (!selectedItems.isEmpty()) {
                if (selectedItems.size() > 0) {
                    cityName = getItemName(selectedItems.get(0));
                }

                if (selectedItems.size() > 1) {
                    cityName += ", ";
                    cityName += getItemName(selectedItems.get(1));
                }

                if (selectedItems.size() > 2) cityName += ",...";
            }

            resultIntent.putExtra("resultNames", cityName);
        }

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        // Back always cancels, so toggled choices are dropped rather than returned.
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_list_layout);
        showHomeUpButton2();

        // Requires the launching intent to carry extras; without them this line throws before the
        // list is built.
        String title = getIntent().getExtras().getString("title", "");
        if (title != null) setActionBarTitle(title);

        // The mere presence of the searchable extra, whatever its value, shows the search box and
        // sends query changes to the inherited listener.
        if (getIntent().hasExtra("searchable")) {
            SearchView searchView = (SearchView) findViewById(R.id.search);
            searchView.setOnQueryTextListener(this);
            searchView.setVisibility(View.VISIBLE);
        }

        listView = (ListView) findViewById(R.id.list_view);

        // Any decoding or parsing failure is logged and leaves allItems with whatever was added so
        // far, so the list still gets an adapter below.
        try {
            allItems = new ArrayList<ItemData>();
            selectedItems = new ArrayList<String>();

            String selected_item_ = getIntent().getExtras().getString("selected_item");

            if (selected_item_ != null) {
                Gson gson = new Gson();

                // The extra must be a JSON array of strings, e.g. ["3","7"]; StringListTypeToken
                // supplies the generic list type Gson needs.
                selectedItems = (ArrayList<String>) gson.fromJson(
                        selected_item_, new StringListTypeToken().getType());
            }

            try {
                Reports.reportProblem("MultiSelectActivity.parseItems.selected is " + selected_item_, "");

                if (selectedItems == null) {
                    Reports.reportProblem("MultiSelectActivity.parseItems.selectedItems is null", "");
                    Log.e("buzzx", "MultiSelectActivity.parseItems.selectedItems is null");
                } else {
                    Reports.reportProblem("MultiSelectActivity.parseItems.selectedItems is " + selectedItems.toString(), "");
                    Log.e("buzzx", "MultiSelectActivity.parseItems.selectedItems is " + selectedItems.toString());
                }
            } catch (Exception e) {}

            String type = getIntent().getExtras().getString("type");

            // For lookcity the list starts empty and is filled by deliverResponse once the server
            // answers.
            if (type != null && type.equalsIgnoreCase("lookcity")) {
                showProgressDialog();
                RequestHelper.fetchUser(this, getIntent().getExtras().getString("country"));
            } else {

                // options_list is an array of one-key objects such as [{"3":"Red"},{"7":"Blue"}];
                // only the first key of each object is read.
                JSONArray optionList_ = new JSONArray(getIntent().getExtras().getString("options_list"));

                for (int i = 0; i < optionList_.length(); i++) {
                    JSONObject object_ = optionList_.getJSONObject(i);
                    Iterator<String> iterator_ = object_.keys();

                    if (iterator_.hasNext()) {
                        String key_ = iterator_.next();
                        addItem(key_, new ItemData(key_, object_.getString(key_), selectedItems.contains(key_)));
                    }
                }
            }

        } catch (Exception e) {
            Reports.logSearchException(e);
        }

        // The click listener is attached once here and stays in place when deliverResponse swaps
        // in a new adapter.
        adapter = new SelectionAdapter(this, allItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.generic_save_menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id_ = item.getItemId();

        // Up cancels like back; the save item returns the selection, yet the method still reports
        // false.
        if (id_ == android.R.id.home) {
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, resultIntent);
            finish();
            return true;
        } else if (id_ == R.id.save_btn) {
            saveSelection();
        }

        return false;
    }

    public final class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // While a search shows results, positions refer to the filtered displayed list; an
            // empty displayed list falls back to allItems.
            ArrayList<ItemData> newList_ = allItems;

            if (displayed != null && displayed.size() > 0) {
                newList_ = displayed;
            }

            ItemData item_ = newList_.get(position);

            // Choosing the all entry clears every flag in the shown list, leaves selectedItems as
            // just [-1] and saves at once.
            if (item_.itemKey.equalsIgnoreCase("-1")) {
                for (ItemData item : newList_)
                    item.isSelected = false;

                selectedItems.clear();
                selectedItems.add(item_.itemKey);

                saveSelection();
            }

            // An unselected key is appended and a selected one removed; picking any ordinary key
            // also drops -1 from the selection and clears its flag in the shown list.
            if (!selectedItems.contains(item_.itemKey)) {

                if (!item_.itemKey.equalsIgnoreCase("-1")) {
                    for (ItemData item : newList_)
                        if (item.itemKey.equalsIgnoreCase("-1")) {
                            item.isSelected = false;
                        }

                    selectedItems.remove("-1");
                }

                selectedItems.add(item_.itemKey);
            } else {
                selectedItems.remove(item_.itemKey);
            }

            // The flag flip mirrors the list change above so the indicator matches selectedItems.
            item_.isSelected = !item_.isSelected;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row adapter that draws each entry's text and shows the indicator image only for entries
     * whose isSelected flag is set.
     */
    public final class SelectionAdapter extends SelectionListAdapter {

        public SelectionAdapter(Context context, ArrayList<ItemData> items) {
            super(MultiSelectActivity.this, context, items);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view_ = convertView;

            if (view_ == null)
                view_ = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.selection_list_item, parent, false);

            // Rows are read from the host activity's displayed list, not from the items given to
            // the constructor.
            ItemData item_ = host.displayed.get(position);
            TextView label_ = (TextView) view_.findViewById(com.unity3d.ads.R.id.text);
            label_.setText(item_.itemText);

            ImageView selectedIndecator_ = (ImageView) view_.findViewById(R.id.selected_indecator);

            // INVISIBLE rather than GONE keeps the row layout the same whether or not the item is
            // selected.
            if (item_.isSelected) {
                selectedIndecator_.setVisibility(View.VISIBLE);
            } else {
                selectedIndecator_.setVisibility(View.INVISIBLE);
            }

            return view_;
        }
    }

    /* Activity parsing events */
    @Override
    public final void deliverResponse(Response response_, JSONObject json_) {
        // Reply to the city request made in onCreate; on failure the list stays empty.
        dismissProgressDialog();

        if (response_.state != ResponseState.SUCCESS) return;

        try {
            // The all entry is added first, so pre-selected cities are placed right after it
            // through insertIndex.
            addItem("-1", new ItemData("-1", getString(R.string.all_cities), selectedItems.contains("-1")));

            // Expects an array of objects, each with string id and name fields.
            JSONArray cities_ = json_.getJSONArray("cities");

            for (int i = 0; i < cities_.length(); i++) {
                JSONObject city_ = cities_.getJSONObject(i);
                String id_ = city_.getString("id");
                addItem(id_, new ItemData(id_, city_.getString("name"), selectedItems.contains(id_)));
            }

            // A fresh adapter is set over the now-filled allItems.
            adapter = new SelectionAdapter(this, allItems);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            Reports.logSearchException(e);
        }
    }

}
