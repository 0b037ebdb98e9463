/*
 * Keeps the host's items whose text contains the typed text, after both pass through
 * AppUtils.removeDiacritics, and publishes the matches as the host's displayed list. As with any
 * android.widget.Filter, performFiltering runs on a worker thread and publishResults runs on the
 * main thread, so displayed changes only in publishResults.
 */
package app.base;

import android.widget.Filter;

import com.brireza.Data.ItemData;
import app.util.AppUtils;

import java.util.ArrayList;

public final class SelectionFilter extends Filter {
    public final SelectionListAdapter adapter;

    public SelectionFilter(SelectionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Null or empty text returns allItems itself, so after clearing the search, displayed and
        // allItems are the same list object.
        if (constraint != null && constraint.length() > 0) {
            ArrayList<ItemData> filtered = new ArrayList<>();
            for (ItemData item : adapter.host.allItems) {
                String query = AppUtils.removeDiacritics(adapter.getContext(), constraint.toString(), adapter.showFlags);
                // contains is case-sensitive on whatever removeDiacritics returns, with the
                // adapter's showFlags passed to both calls.
                if (AppUtils.removeDiacritics(adapter.getContext(), item.itemText, adapter.showFlags).contains(query)) {
                    filtered.add(item);
                }
            }
            results.count = filtered.size();
            results.values = filtered;
            return results;
        }
        results.count = adapter.host.allItems.size();
        results.values = adapter.host.allItems;
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        adapter.host.displayed = (ArrayList<ItemData>) results.values;
        adapter.notifyDataSetChanged();
    }
}
