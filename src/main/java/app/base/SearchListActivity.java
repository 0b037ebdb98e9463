/*
 * Base for list screens with a SearchView. allItems holds the full list and displayed holds the
 * rows now shown; the adapter reads its count and rows from displayed. Typing runs a
 * SelectionFilter that replaces displayed and refreshes the adapter, while submitting only takes
 * focus off the search field.
 */
package app.base;

import android.widget.ListView;
import android.widget.SearchView;

import com.brireza.Data.ItemData;

import com.turkiye.turkiye.R;

import java.util.ArrayList;

public abstract class SearchListActivity extends SessionActivity implements SearchView.OnQueryTextListener {
    public SelectionListAdapter adapter;
    public ListView listView;
    public ArrayList<ItemData> allItems;
    public ArrayList<ItemData> displayed;
    private SelectionFilter selectionFilter;
    private SelectionListAdapter filterAdapter;

    /**
     * Each change reuses one filter per adapter. Typing before an adapter exists does nothing but is still
     * reported as handled.
     */
    public final boolean onQueryTextChange(String newText) {
        if (adapter != null) {
            // A new filter is made when the adapter has been swapped, so results are never
            // published to an old adapter.
            if (selectionFilter == null || filterAdapter != adapter) {
                selectionFilter = new SelectionFilter(adapter);
                filterAdapter = adapter;
            }
            selectionFilter.filter(newText);
        }
        return true;
    }

    public final boolean onQueryTextSubmit(String query) {
        SearchView searchView = (SearchView) findViewById(R.id.search);
        // Returning false when the layout has no R.id.search view leaves the submit to
        // SearchView's default handling.
        if (searchView == null) {
            return false;
        }
        searchView.clearFocus();
        return true;
    }
}
