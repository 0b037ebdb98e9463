/*
 * Handles the options-menu actions of a screen that shows one user, identified by userId:
 * messaging, favoriting, blocking and reporting. Server-backed actions show a progress dialog and
 * call RequestsManager. The result comes back through Response, which hides the dialog, flips the
 * matching relationship flag and updates the menu item's title and icon. Subclasses must set
 * userId and the menu item fields first, and blockMenuItem must be set before any block or unblock
 * response arrives.
 */
package com.brireza.ActivitiesSuper;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.helper.Session;

import org.json.JSONObject;

/**
 * UserActivity - Base class for activities that display user profiles
 * 
 * Features:
 * - Provides common menu actions for user interactions (like, message, favorite, block, report)
 * - Manages user relationship states (isLiked, isFavorite, isBlocked)
 * - Validates user approval status before allowing interactions
 */
public abstract class UserActivity extends CustomFragmentActivity {

    /**
     * Sent to the server as its decimal string (42 becomes "42") and also used as the breadcrumb
     * suffix.
     */
    protected long userId;
    protected String userName;

    private boolean isLiked = false;
    protected boolean isFavorite = false;
    protected boolean isBlocked = false;
    protected boolean isMyProfile = false;

    /**
     * Forwarded to MessageDetailsActivity only when true, so otherwise the extra is absent rather
     * than false.
     */
    protected boolean needsReward = false;

    protected MenuItem messageMenuItem, addFavoriteMenuItem, blockMenuItem, reportMenuItem;

    private MenuItem likeMenuItem;

    @Override
    protected String breadcrumbSuffix() {
        return String.valueOf(userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled by setActionBarSettings in onCreate acts the same as the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if (item.getItemId() == R.id.send_message) {
            sendMessage();
            return true;
        } else if (item.getItemId() == R.id.add_favorite) {
            toggleFavorite();
            return true;
        } else if (item.getItemId() == R.id.action_block) {
            // The dialog stays up until Response hides it, and isBlocked picks block or unblock,
            // so the same item works as a toggle.
            showProgressDialog();
            if (!isBlocked) {
                RequestsManager.blockUser(this, String.valueOf(userId));
            }
            else {
                RequestsManager.unblockUser(this, String.valueOf(userId));
            }
            return true;
        } else if (item.getItemId() == R.id.action_report) {
            reportUser(userId, userName);
            return true;
        }
        // Returning false leaves unhandled items to other handlers.
        return false;
    }

    protected void toggleLike() {
        // Users whose session is not active get the unapproved notice, and no request is sent and
        // no dialog is shown.
        if (!Session.isActiveStatus(this)) {
            showUnapproved();
            return;
        }
        showProgressDialog();
        if (!isLiked) {
            RequestsManager.like(this, String.valueOf(userId));
        }
        else {
            RequestsManager.unlike(this, String.valueOf(userId));
        }
    }

    protected void sendMessage() {
        if (!Session.isActiveStatus(this)) {
            showUnapproved();
            return;
        }
        Intent intent = new Intent(this, MessageDetailsActivity.class);
        intent.putExtra("user_id", String.valueOf(userId));
        if (needsReward) {
            intent.putExtra("needsReward", true);
        }
        startActivity(intent);
    }

    /**
     * Unlike liking and messaging, this does not check the active session status.
     */
    protected void toggleFavorite() {
        showProgressDialog();
        if (!isFavorite) {
            RequestsManager.addFavorite(this, String.valueOf(userId));
        }
        else {
            RequestsManager.removeFavorite(this, String.valueOf(userId));

        }
    }

    @Override
    public void Response(Response response, JSONObject responseJson) {
        // The dialog is hidden for every response, including failures, so it never stays stuck; a
        // failed response leaves the flags and menu unchanged.
        hideProgressDialog();
        if (response.state != ResponseState.SUCCESS) {
            return;
        }
        // Flags change only after the server confirms, so a failed request keeps the toggle in its
        // previous state and the next tap sends the same request again.
        if (response.requestType == RequestType.BLOCK_USER) {
            isBlocked = true;
            blockMenuItem.setTitle(getString(R.string.unblock_user));
            blockMenuItem.setIcon(R.drawable.ic_not_interested_red_24dp);
        } else if (response.requestType == RequestType.UNBLOCK_USER) {
            isBlocked = false;
            blockMenuItem.setTitle(getString(R.string.block_user));
            blockMenuItem.setIcon(R.drawable.ic_not_interested_white_24dp);
        }
        else if (response.requestType == RequestType.LIKE_USER) {
            isLiked = true;
            if (likeMenuItem != null) {
                likeMenuItem.setTitle(getString(R.string.unlike_action));
                likeMenuItem.setIcon(R.drawable.ic_thumb_up_blue_36dp);
            }
        }
        else if (response.requestType == RequestType.UNLIKE_USER) {
            isLiked = false;
            if (likeMenuItem != null) {
                likeMenuItem.setTitle(getString(R.string.like_action));
                likeMenuItem.setIcon(R.drawable.ic_thumb_up_white_24dp);
            }
        }
        else if (response.requestType == RequestType.FAVORITE_USER) {
            isFavorite = true;
            if (addFavoriteMenuItem != null) {
                addFavoriteMenuItem.setTitle(getString(R.string.remove_from_favorites));
                addFavoriteMenuItem.setIcon(R.drawable.ic_star_orange_24dp);
            }
            // The favorite branch shows its toast and returns early; the other matched branches
            // reach the shared toast at the end, while unknown request types return without one.
            responseToast(responseJson);
            return;
        }
        else if (response.requestType == RequestType.REMOVE_FAVORITE_USER) {
            isFavorite = false;
            if (addFavoriteMenuItem != null) {
                addFavoriteMenuItem.setTitle(getString(R.string.add_to_favourites));
                addFavoriteMenuItem.setIcon(R.drawable.ic_star_white_24dp);
            }
        }
        else {
            return;
        }
        responseToast(responseJson);
    }
}
