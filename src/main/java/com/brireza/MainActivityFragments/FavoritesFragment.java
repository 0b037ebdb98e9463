/*
 * Favorites listing built on the contact-list base. fetchPage requests one page of favorites, and
 * the menu opens the who-favorited-me screen or a delete-all confirmation. clearFavorites sends
 * the clear request whose response empties the local list.
 */
package com.brireza.MainActivityFragments;

import android.content.Intent;
import android.view.MenuItem;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.Data.Contact;
import com.brireza.activities.FavouritedMeActivity;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.DialogUtils;

import com.applovin.impl.mediation.debugger.ui.a.m_2;
import com.turkiye.turkiye.R;

import java.util.HashMap;

import org.json.JSONObject;

public class FavoritesFragment extends AbstractContactListFragment {

    @Override
    public final int getMenuResId() {
        return R.menu.my_favorites_menu;
    }

    @Override
    public final void fetchPage(int start, String filterType, String arg1, String arg2, String arg3) {
        // Only start is used, as the page id; the filter arguments are ignored.
        HashMap urlEntity = new HashMap<>();
        urlEntity.put("pageID", String.format("%s", start));
        RequestHelper.addRewardParams(this, "62", urlEntity);
        new ServerRequestTask(this, urlEntity).execute();
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_who_fav_me) {
            // Outside MainActivity the screen launches as its own activity; inside, the host
            // switches fragments instead.
            if (getMainActivity() == null) {
                startActivity(new Intent(getActivity(), FavouritedMeActivity.class));
                return true;
            }
            getMainActivity().showFavoritesFragment();
            return true;
        } else if (item.getItemId() == R.id.action_delete_all) {
            DialogUtils.showDeleteDialog(getContext(), getString(R.string.delete_all_favs), getString(R.string.favorites_fragment_title),
                    new m_2(this, 2));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the host's progress dialog, then sends a request tagged CLEAR_FAVS so deliverResponse
     * can tell it apart.
     */
    public static void clearFavorites(final FavoritesFragment fragment) {
        fragment.requestMainRefresh();
        HashMap urlEntity = new HashMap<>();

        RequestHelper.addAuthParams(fragment.getContext(), urlEntity, "870");
        new ServerRequestTask(urlEntity, fragment, RequestType.CLEAR_FAVS).execute();
    }

    @Override
    public final void deliverResponse(Response response, JSONObject resultJson) {
        // The base handling runs first for every response; a CLEAR_FAVS response then empties the
        // list whatever its state.
        handleResponse(response, resultJson);
        if (response.requestType == RequestType.CLEAR_FAVS) {
            items.clear();
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Reports.logListingException(e);
            }
        }
    }

    @Override public final String getEmptyMessage() {
        return getString(R.string.no_watched_profiles);
    }
    @Override public final void hideUser(Contact item) {
        // Asks the server to drop this contact from favorites, tagged REMOVE_FAVORITE_USER.
        RequestHelper.sendRequest(this, item.contactId, "35", RequestType.REMOVE_FAVORITE_USER, false);
    }

    @Override public final String getSession() {
        return "FavoritesFragment";
    }

    @Override public final boolean shouldCheckRequestTime() { return true; }
}
