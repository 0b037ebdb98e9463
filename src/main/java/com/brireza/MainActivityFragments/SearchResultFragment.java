/*
 * Loads search results one page at a time and shows them in the inherited contact list. Each page
 * request sends only the page number plus reward parameters, and the reply comes back through
 * deliverResponse. That method either hands a successful reply to the list handling or opens the
 * user search screen when the server reports that no saved search exists.
 */
package com.brireza.MainActivityFragments;

import android.view.MenuItem;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import app.dialogs.ClickActionHandler;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.turkiye.turkiye.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends AbstractContactListFragment {

	public static final int DEFAULT_INT = 0;

	@Override
	public final void onEmptyList() {
		// Shown when the list ends up with no items, so the user learns the search matched
		// nothing.
		String popup = getString(R.string.no_search_results);
		DialogUtils.showInfoWithListener(getContext(), popup, new ClickActionHandler(this, 1));
	}

	@Override
	public final void fetchPage(int page, String sort, String country, String since, String online) {
		HashMap<String, String> params = new HashMap<>();
		// Only the page number goes into the request, as a string (page 3 becomes "3"). The sort,
		// country, since and online arguments are not sent.
		params.put("pageID", "" + page);
		RequestHelper.addRewardParams(SearchResultFragment.this, "350", params);

		new ServerRequestTask(this, params).execute();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case (R.id.search_item):
				getMainActivity().showUserSearchFragment();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void deliverResponse(Response response, JSONObject json) {
		// The loading flag is cleared and the activity state refreshed before the isAdded check,
		// so a detached fragment still resets its loading state.
		pageLoading = false;
		refreshActivityState();
		if (!isAdded()) return;

		if (response.state == ResponseState.SUCCESS) {
			try {
			    if (getContext() != null) {
                    AppUtils.logFirebaseEvent(getContext(), "view_search_results");
                }
			}catch(Exception e) {
				Reports.logSearchException(e);
			}

			// Defaults to true, so a reply without the key is shown as results. A value of true
			// for "has_no_saved_search" makes hasSearch false and redirects to the search screen.
			boolean hasSearch = true;
			try {
				if (json.has("has_no_saved_search")) {
					hasSearch = !json.getBoolean("has_no_saved_search");
				}
			} catch (JSONException e) {
				Reports.logSearchException(e);
			} catch (NullPointerException e) {
				return;
			}
			if (hasSearch) {
				handleResponse(response, null);
			} else {
				getMainActivity().showUserSearchFragment();
			}
		}
	}

	@Override
	public final int getMenuResId() {
		return R.menu.search_result_menu;
	}

	@Override
	public final String getSession() {
		return "SearchResultFragment";
	}

}
