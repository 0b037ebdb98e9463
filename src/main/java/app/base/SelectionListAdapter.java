/*
 * Base array adapter whose size and rows come from the host's displayed list, not from
 * ArrayAdapter's own storage. The constructor makes the given list the host's displayed list, and
 * SelectionFilter later replaces that list. getCount and getItem therefore follow the filter.
 * loadFlag shows a flag image on a row only during search.
 */
package app.base;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;

import androidx.activity.Reports;

import com.brireza.Data.ItemData;
import app.util.AppUtils;

import com.turkiye.turkiye.R;

import java.util.ArrayList;

public abstract class SelectionListAdapter extends ArrayAdapter {
    public final Context context;
    public SearchListActivity host;
    public boolean showFlags;

    public SelectionListAdapter(SearchListActivity host, Context context, ArrayList<ItemData> objects, boolean... showFlags) {
        super(context, R.layout.selection_list_item, objects);
        this.context = context;
        this.host = host;
        host.displayed = objects;
        // showFlags is optional; without an argument it stays false. It is passed to
        // removeDiacritics while filtering.
        if (showFlags.length > 0) {
            this.showFlags = showFlags[0];
        }
    }

    public final void loadFlag(View view, boolean isSearch, final ItemData object) {
        ImageView imageView = (ImageView) view.findViewById(R.id.flagIV);
        try {

            // Items keyed AA never get a flag; any exception while loading hides the image instead
            // of failing the row.
            if (isSearch && !object.itemKey.equalsIgnoreCase("AA")) {
                AppUtils.setFlagImage(context, object.itemKey, imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Reports.reportException("flagException", e);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final int getCount() {
        return host.displayed.size();
    }

    @Override
    public final Object getItem(int position) {
        return host.displayed.get(position);
    }

    @Override
    public final Filter getFilter() {
        // Each call returns a new filter; SearchListActivity keeps and reuses its own instance
        // instead.
        return new SelectionFilter(this);
    }
}
