/*
 * Base for screens that act on another user, with block, hide and report menu actions and a
 * Chartboost banner. onCreate gets the banner from the application when ad preferences allow it,
 * and showBanner later moves it into a given container. The menu toggles flip local flags and
 * icons at once, then send the matching request for userId2 before any reply arrives.
 * deliverResponse shows the server's message only for successful block, unblock, favorite,
 * unfavorite, hide and unhide replies. Subclasses must set userId2 and the menu item fields before
 * menu actions run.
 */
package app.base;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.appcore.CallPermissionActivity;
import app.request.RequestHelper;
import app.util.PrefsUtil;

import com.brireza.helper.MyApplication;
import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.ChartboostBanner;
import com.turkiye.turkiye.R;

import org.json.JSONObject;

public abstract class UserActionActivity extends CallPermissionActivity {
    public boolean loaded = false;
    /**
     * blocked and hidden decide which way the toggles go, and they change as soon as the item is
     * tapped.
     */
    public boolean blocked = false;
    public boolean hidden = false;
    public boolean visible = false;
    public boolean bannerShown = false;
    /**
     * Id of the user acted on, sent as a string with each request.
     */
    public long userId2;
    public MenuItem favoriteItem;
    public MenuItem blockItem;
    public MenuItem hideItem;
    public String reportReason;
    public ChartboostBanner banner;

    /**
     * Does nothing unless onCreate created a banner and ad preferences still allow it.
     */
    public final void showBanner(ViewGroup viewGroup) {
        try {
            if (PrefsUtil.shouldShowChartboost(this, (MyApplication) getApplication())
                    && !PrefsUtil.hasNoBannerAds(this, (MyApplication) getApplication())
                    && banner != null) {
                if (viewGroup != null) {
                    // A view can have only one parent, so the banner is detached from any earlier
                    // container before being added here.
                    if (banner.getParent() != null) {
                        ((ViewGroup) banner.getParent()).removeView(banner);
                    }

                    viewGroup.removeAllViews();
                    viewGroup.addView(banner);
                    banner.show();
                    viewGroup.setVisibility(View.VISIBLE);
                    banner.cache();
                }
            }
        } catch (Exception e) {
            Reports.logAdException(e);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onOptionsItemSelected maps the home button to back navigation.
        showHomeUpButton();
        try {
            if (PrefsUtil.shouldShowChartboost(this, (MyApplication) getApplication())
                    && !PrefsUtil.hasNoBannerAds(this, (MyApplication) getApplication())) {
                // The banner is requested by this subclass's simple class name at medium size.
                banner = ((MyApplication) getApplication()).getChartboostBanner(getClass().getSimpleName(), BannerSize.MEDIUM);
            }
        } catch (Exception e) {
            Reports.logAdException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_block) {
            if (!blocked) {
                blocked = true;
                blockItem.setTitle(getString(R.string.unblock_user));
                // mutate stops the red filter from reaching other drawables loaded from the same
                // resource.
                blockItem.getIcon().mutate();
                blockItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                RequestHelper.sendRequest(this, String.valueOf(userId2), "70", RequestType.BLOCK_USER, false);
            } else {
                blocked = false;
                blockItem.setTitle(getString(R.string.block_user));
                blockItem.setIcon(2131231577);
                RequestHelper.sendRequest(this, String.valueOf(userId2), "71", RequestType.UNBLOCK_USER, false);
            }
            return true;
        }
        if (item.getItemId() == R.id.action_hide) {
            if (!hidden) {
                hidden = true;
                hideItem.setTitle(getString(R.string.unhide_user));
                hideItem.setIcon(R.drawable.show);
                hideItem.getIcon().mutate();
                hideItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                RequestHelper.sendRequest(this, String.valueOf(userId2), "801", RequestType.HIDE_USER, false);
            } else {
                hidden = false;
                hideItem.setTitle(getString(R.string.hide_user));
                hideItem.setIcon(R.drawable.hide);
                hideItem.getIcon().mutate();
                hideItem.getIcon().clearColorFilter();
                // Unhiding goes through its own helper instead of sendRequest.
                RequestHelper.unhideUser(this, String.valueOf(userId2));
            }
            return true;
        }
        if (item.getItemId() == R.id.action_report) {
            // Only opens the reason picker with the stored reportReason; this method sends no
            // request.
            openReportReason(reportReason, false, userId2);
            return true;
        }
        // false lets other handlers process the item.
        return false;
    }

    public final String getUserIdString() {
        return String.valueOf(userId2);
    }

    @Override
    public void deliverResponse(Response response, JSONObject jsonObject) {
        // Progress is dismissed for every response, failures included, before the success check.
        dismissProgress();
        if (response.state != ResponseState.SUCCESS) {
            return;
        }
        if (response.requestType == RequestType.BLOCK_USER
                || response.requestType == RequestType.UNBLOCK_USER
                || response.requestType == RequestType.FAVORITE_USER
                || response.requestType == RequestType.REMOVE_FAVORITE_USER
                || response.requestType == RequestType.HIDE_USER
                || response.requestType == RequestType.UNHIDE_USER) {
            showToastFromJson(jsonObject);
        }
    }
}
