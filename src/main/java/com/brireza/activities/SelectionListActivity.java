/*
 * Single-choice picker that returns a key and its text to the calling screen. onCreate calls
 * loadOptions, which fills allItems from one source picked by the "selection_type" extra: "100"
 * reads the sorted countries from prefs, "48" reads the countries list, "101" asks the server for
 * cities, which arrive later in deliverResponse, and any other value parses the "options_list"
 * extra. setupAdapter then binds SelectionAdapter and ItemClickListener. A tap marks the item and
 * calls submitSelection, which sets RESULT_OK with "resultKey" and "resultValue". Back and the
 * home arrow instead go through submitSelection(true), which returns RESULT_CANCELED.
 * selectedIndex is shared by loading, tapping and submitting, and -1 means nothing is chosen.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.activity.Reports;

import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.base.SearchListActivity;
import app.base.SelectionListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.RequestHelper;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;

import com.brireza.Data.ItemData;

import app.ui.ListPositionRunnable;

public class SelectionListActivity extends SearchListActivity {
  /**
   * Row index of the chosen item, or -1 for none. Loading sets it from a matching extra, a tap
   * sets it to the tapped position, and back resets it.
   */
  public int selectedIndex = -1;
  public enum SelectionType { COUNTRY, CITY, NONE }

  public final void addOption(
      int index, String optionKey, String optionValue, String selectedItem) {
    // The match ignores case, so a selected item "tr" picks the key "TR". With duplicate keys,
    // every match is flagged selected and the last one keeps the index.
    boolean selected =
        selectedItem != null && selectedItem.equalsIgnoreCase(optionKey);
    if (selected)
      selectedIndex = index;
    allItems.add(new ItemData(optionKey, optionValue, selected));
  }

  /**
   * Overridable hooks: layout, title and exit step.
   */
  public int getLayoutId() { return R.layout.selection_list_layout; }

  public String readTitle() {
    return getIntent().getExtras().getString("title", "");
  }

  /**
   * Calls super.onBackPressed, not this class's override, because that override calls
   * submitSelection and would loop back here.
   */
  public void exitSelection(String resultKey) { super.onBackPressed(); }

  public void loadOptions() {
    String selectionType =
        getIntent().getExtras().getString("selection_type", "");
    // A new list on each load, so earlier options never carry over.
    allItems = new ArrayList<ItemData>();
    if (selectionType.equalsIgnoreCase("100")) {
      enableSearch();
      String country = getIntent().getExtras().getString("country");
      JSONArray countriesArray =
          PrefsUtil.getJsonArray(this, "countries_sorted");
      try {
        for (int i = 0; i < countriesArray.length(); i++) {
          JSONObject countryJson = countriesArray.getJSONObject(i);
          Iterator<String> keysIter = countryJson.keys();
          if (keysIter.hasNext()) {
            String curKey = keysIter.next();
            boolean selected = country != null && country.equalsIgnoreCase(curKey);
            if (selected)
              selectedIndex = i;
            allItems.add(
                new ItemData(curKey, countryJson.getString(curKey), selected));
          }
        }
        setupAdapter(SelectionType.COUNTRY);
      } catch (Exception e) {
        Reports.logSearchException(e);
      }
    } else if (selectionType.equalsIgnoreCase("48")) {
      enableSearch();
      String country = getIntent().getExtras().getString("country");
      // An empty or missing "country" falls back to "selected_item".
      if (country == null || country.length() == 0)
        country = getIntent().getExtras().getString("selected_item");
      JSONArray countriesArray = PrefsUtil.getJsonArray(this, "countries");
      try {
        for (int i = 0; i < countriesArray.length(); i++) {
          JSONObject countryJson = countriesArray.getJSONObject(i);
          Iterator<String> keysIter = countryJson.keys();
          if (keysIter.hasNext()) {
            String curKey = keysIter.next();
            boolean selected = country != null && country.equalsIgnoreCase(curKey);
            if (selected)
              selectedIndex = i;
            allItems.add(
                new ItemData(curKey, countryJson.getString(curKey), selected));
          }
        }
        setupAdapter(SelectionType.COUNTRY);
      } catch (Exception e) {
        Reports.logSearchException(e);
      }
    } else if (selectionType.equalsIgnoreCase("101")) {
      // cities
      enableSearch();
      // The dialog is dismissed in deliverResponse, and the city rows are only added there.
      showProgressDialog();
      RequestHelper.fetchUser(this, getIntent().getExtras().getString("country"));
    } else {
      String selectedItem =
          getIntent().getExtras().getString("selected_item");
      try {
        // When is_search is false, the options are an array of one-key objects; otherwise they are
        // one flat object of key-to-text pairs.
        if (!getIntent().getExtras().getBoolean("is_search")) {
          JSONArray array =
              new JSONArray(getIntent().getExtras().getString("options_list"));
          for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            Iterator<String> keysIter = jsonObject.keys();
            if (keysIter.hasNext()) {
              String curKey = keysIter.next();
              addOption(i, curKey, jsonObject.getString(curKey), selectedItem);
            }
          } // end for
          // A search box appears only for long lists, for example 51 entries but not 50.
          if (array.length() > 50) {
            enableSearch();
          }
        } else {
          int index = 0;
          JSONObject optionsMap = new JSONObject(
              getIntent().getExtras().getString("options_list"));
          for (Iterator<String> iter = optionsMap.keys(); iter.hasNext();
               index++) {
            String curKey = iter.next();
            addOption(index, curKey, optionsMap.getString(curKey), selectedItem);
          }
        }
        // "100" was handled earlier, so this branch always passes NONE and rows get no country
        // flag.
        setupAdapter(selectionType.equalsIgnoreCase("100")
                         ? SelectionType.COUNTRY
                         : SelectionType.NONE);
      } catch (JSONException e) {
        Reports.logSearchException(e);
      }
    }
  }

  public final void submitSelection(boolean backPressed) {
    if (backPressed) {
      // Back always cancels, even after a row was highlighted during loading.
      selectedIndex = -1;
    }
    String resultKey = null;
    SearchView sv = (SearchView)findViewById(R.id.search);
    // The search box loses focus and the soft keyboard is hidden before the screen closes.
    if (sv != null) {
      sv.clearFocus();
      InputMethodManager imm =
          (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(sv.getWindowToken(), 0);
    }
    if (selectedIndex != -1) {
      Intent returnIntent = new Intent();
      ArrayList<ItemData> source = allItems;
      // Reads from the filtered list when it has entries, otherwise from the full list.
      if (displayed != null && displayed.size() > 0)
        source = displayed;
      resultKey = source.get(selectedIndex).itemKey;
      returnIntent.putExtra("resultKey", resultKey);
      returnIntent.putExtra("resultValue", source.get(selectedIndex).itemText);
      setResult(Activity.RESULT_OK, returnIntent);
    } else {
      Intent returnIntent = new Intent();
      setResult(Activity.RESULT_CANCELED, returnIntent);
    }
    // Called on both paths, after setResult, so the caller always receives a result.
    exitSelection(resultKey);
  }

  public final void setupAdapter(SelectionType selectionType) {
    // Replaces any earlier adapter. adapter and listView are inherited fields that the search
    // handling also uses.
    adapter = new SelectionAdapter(this, allItems, selectionType);
    listView.setAdapter((SelectionAdapter)adapter);
    listView.setOnItemClickListener(new ItemClickListener());
    // Posted so it runs after the adapter is attached, on the list's message queue.
    listView.post(new ListPositionRunnable(this));
  }

  @Override
  public final void onBackPressed() {
    submitSelection(true);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set and listView found before loadOptions, because setupAdapter uses
    // listView.
    setContentView(getLayoutId());
    showHomeUpButton2();
    String title = readTitle();
    if (title != null)
      setActionBarTitle(title);
    listView = (ListView)findViewById(R.id.list_view);
    loadOptions();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // handle arrow click here
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return false;
  }

  /**
   * Does nothing if the layout has no search view; otherwise the activity itself receives query
   * changes.
   */
  public final void enableSearch() {
    SearchView sv = (SearchView)findViewById(R.id.search);
    if (sv == null) {
      return;
    }
    sv.setOnQueryTextListener(this);
    sv.setVisibility(View.VISIBLE);
  }

  public final class SelectionAdapter extends SelectionListAdapter {
    public SelectionType selectionType;

    public SelectionAdapter(Context context,
        ArrayList<ItemData> allOptions,
        SelectionType selectionType) {
      // The last argument is true only for the CITY and COUNTRY types.
      super(SelectionListActivity.this, context, allOptions,
            selectionType == SelectionType.CITY ||
                selectionType == SelectionType.COUNTRY);
      this.selectionType = selectionType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      // Try to recycle the view
      if (convertView == null) {
        convertView = ((Activity)getContext())
                          .getLayoutInflater()
                          .inflate(R.layout.selection_list_item, parent, false);
      }
      // Reads from the displayed list, so a row reflects the current filter.
      ItemData option = host.displayed.get(position);
      // inflate the option data
      TextView tv = (TextView)convertView.findViewById(com.unity3d.ads.R.id.text);
      tv.setText(option.itemText);
      ImageView selectedImg =
          (ImageView)convertView.findViewById(R.id.selected_indecator);
      ImageView unselectedImg =
          (ImageView)convertView.findViewById(R.id.unselected_indecator);
      // Both icons and the background are set on each bind, so a recycled row never keeps the
      // previous row's selection look.
      if (option.isSelected) {
        selectedImg.setVisibility(View.VISIBLE);
        unselectedImg.setVisibility(View.INVISIBLE);
        convertView.setBackgroundResource(
            R.drawable.edit_text_rounded_corners_selected);
      } else {
        selectedImg.setVisibility(View.INVISIBLE);
        unselectedImg.setVisibility(View.VISIBLE);
        convertView.setBackgroundResource(R.drawable.edit_text_rounded_corners);
      }
      // True only for COUNTRY rows.
      loadFlag(convertView, selectionType == SelectionType.COUNTRY, option);
      return convertView;
    }
  }// end SelectionAdapter class

  public final class ItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(
        AdapterView<?> parent, View view, int position, long id) {
      // clear the previous selection
      if (selectedIndex != -1) {
        allItems.get(selectedIndex).isSelected = false;
      }
      selectedIndex = position;
      allItems.get(selectedIndex).isSelected = true;
      // One tap both selects and returns the result; there is no separate confirm step.
      submitSelection(false);
    }
  }

  @Override
  public void deliverResponse(Response response, JSONObject json) {
    dismissProgressDialog();
    if (response.state == ResponseState.SUCCESS) {
      String city = getIntent().getExtras().getString("city");
      try {
        // Expects a "cities" array of objects with "id" and "name". The "city" extra is compared
        // to each id while ignoring case.
        JSONArray citiesArray = json.getJSONArray("cities");
        for (int i = 0; i < citiesArray.length(); i++) {
          JSONObject cityJson = citiesArray.getJSONObject(i);
          String cityId = cityJson.getString("id");
          boolean selected = city != null && city.equalsIgnoreCase(cityId);
          if (selected) {
            selectedIndex = i;
          }
          allItems.add(
              new ItemData(cityId, cityJson.getString("name"), selected));
        }
        setupAdapter(SelectionType.CITY);
      } catch (JSONException e) {
        Reports.logSearchException(e);
      }
    }
  }
}
