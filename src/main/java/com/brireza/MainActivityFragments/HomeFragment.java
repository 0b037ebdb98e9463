/*
 * Home grid of users. On activity creation it either parses users handed in through pendingUsers
 * or requests them from the server, and deliverResponse parses the returned locals array. Each
 * parsed entry is followed by an ad slot, and the adapter is refreshed once per batch.
 */
package com.brireza.MainActivityFragments;

import android.os.Bundle;

import androidx.activity.Reports;

import app.analytics.Analytics;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.AdAwareActivity;
import com.brireza.Data.Contact;
import app.profiles.UserGridFragment;
import app.request.RequestHelper;
import app.request.ServerRequestTask;

import com.turkiye.turkiye.R;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends UserGridFragment {
    /**
     * When set before onActivityCreated, these users are shown instead of making a server request,
     * and the field is cleared after the adapter refresh.
     */
    public JSONArray pendingUsers;

    @Override public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingUsers != null) {
            try {
                int listSize = pendingUsers.length();
                // A failure reading an element stops the rest of the loop, but the adapter is
                // still refreshed in the separate block below.
                for (int i = 0; i < listSize; i++) {
                    parseUserJson(pendingUsers.getJSONObject(i));
                    appendAdSlot();
                }
            } catch (Exception ex) {
                Reports.logHomeException(ex);
            }
            try {
                refreshAdapter();
                pendingUsers = null;
            } catch (Exception ex) {
                Reports.logHomeException(ex);
            }
        } else {
            requestMainRefresh();
            HashMap urlMap = new HashMap<>();
            RequestHelper.addRewardParams(this, "200", urlMap);
            new ServerRequestTask(this, urlMap).execute();
        }
    }

    /**
     * Builds a Contact and adds it to users, with a title that joins age and city, so 28 and Paris
     * give "28, Paris". A missing required field skips the user and logs the raw JSON; the flag
     * fields c and co are optional.
     */
    public final void parseUserJson(JSONObject obj) {
        try {
            Contact item = new Contact();
            item.urlSnap = obj.getString("userdata_snap");
            item.title = String.format(Locale.US, "%s, %s", obj.getString("age"), obj.getString("city_name"));
            item.country = obj.getString("country_name");
            item.contactId = String.valueOf(obj.getLong("id"));
            item.userName = obj.getString("username");
            item.isOnline = obj.getInt("is_online") > 0;
            if (obj.has("c")) {
                item.countryFlag = obj.getString("c");
            }
            if (obj.has("co")) {
                item.countryOriginFlag = obj.getString("co");
            }
            users.add(item);
        } catch (Exception e) {
            if (obj != null) {
                Analytics.getInstance().log(obj.toString());
            } else {
                Analytics.getInstance().log("obj is null");
            }
            Reports.logHomeException(e);
        }
    }

    @Override public final String getSession() {
        return "HomeFragment";
    }

    @Override public final void deliverResponse(Response response, JSONObject resultJson) {
        AdAwareActivity mainActivity = getMainActivity();
        // Runs before the state check, so the banner and progress dialog are reset for failed
        // responses too.
        mainActivity.updateApprovalBanner(false);
        refreshActivityState();
        if (response.state != ResponseState.SUCCESS) return;

        try {
            JSONArray resultArray = resultJson.getJSONArray("locals");
            try {
                int listSize = resultArray.length();
                for (int i = 0; i < listSize; i++) {
                    // parseUserJson catches its own errors, so a malformed user still gets an ad
                    // slot after it.
                    parseUserJson(resultArray.getJSONObject(i));
                    appendAdSlot();
                }
            } catch (Exception e) {
                Reports.logHomeException(e);
            }
            refreshAdapter();
        } catch (Exception e) {
            Reports.logHomeException(e);
        }
    }

    @Override public final int getLayoutId() {
        return R.layout.home_fragment;
    }
}
