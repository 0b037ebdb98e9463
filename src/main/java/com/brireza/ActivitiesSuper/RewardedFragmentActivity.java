package com.brireza.ActivitiesSuper;

import android.content.DialogInterface;

import com.brireza.Data.Session;
import com.brireza.R;
import com.brireza.helper.Log;
import com.brireza.helper.MyApplication;
import com.brireza.helper.Prefs;
import com.brireza.helper.Utilities;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * RewardedFragmentActivity - Base class for activities that support rewarded ads
 * 
 * Features:
 * - Manages rewarded video ad lifecycle
 * - Controls access to features based on ad watching
 * - Provides callbacks for successful/failed rewarded actions
 * 
 * Usage:
 * - Subclasses must implement rewardedSuccess() to handle successful ad viewing
 * - Call initRewarded() to load the ad
 * - Call showRewardedIfNeeded(type) before accessing rewarded features
 * 
 * Feature Types:
 * - "Gallery" - Access to full photo gallery
 * - "Visitors" - See who viewed your profile
 * - "Msg" - Send messages
 */
public abstract class RewardedFragmentActivity extends CustomFragmentActivity implements RewardedVideoAdListener {

    /**
     * Stays null unless initRewarded found the user eligible. Every method here treats null as "no
     * ad gating" and grants the feature directly.
     */
    private RewardedVideoAd rewardedVideoAd;

    private boolean hasRewarded = false;
    private boolean hasRewardedMsg = false;
    private String pendingRewardType; // Non-null while waiting for ad load/show

    protected static final String REWARD_MSG = "Msg";

    /**
     * Callback when user succeeds in watching rewarded ad
     * Implement this to grant access to the feature
     * 
     * @param type Feature type that was unlocked
     */
    public abstract void rewardedSuccess(String type);

    /**
     * Callback when user cancels rewarded ad
     * Override this to handle cancellation (optional)
     */
    public void rewardedCancelFail() { }

    /**
     * Handle user cancelling the rewarded video
     */
    private void handleRewardCancel() {
        Utilities.logToBoth(this, "rewarded_video_cancel_fail");
        rewardedCancelFail();
    }

    /**
     * Grant reward for the given type, notify listeners, and update stats
     */
    private void grantReward(final String type) {
        // Null means nothing is pending, so a second onRewarded or a late load failure after a
        // grant does nothing.
        if (type == null) {
            return;
        }
        // The grant for this type is recorded before the subclass callback runs.
        Utilities.setRewardShown(this, type);
        rewardedSuccess(type);

        // A failure to count the show is only logged. The reward has already been granted by this
        // point.
        try {
            ((MyApplication) getApplicationContext()).incrementRewardShowCount();
        } catch (Exception e) {
            Log.rewardedException(e);
        }

        // Cleared after every grant, so later ad callbacks find nothing pending and cannot grant
        // twice.
        pendingRewardType = null;
    }

    /**
     * Initialize rewarded video ads
     * 
     * Checks:
     * - Maximum reward show count
     * - Reward preferences
     * - User gender (rewards only for males)
     * 
     * Only loads ads if user is eligible for rewards
     */
    protected void initRewarded() {
        try {
            // Skip if already at maximum reward show limit
            if (((MyApplication) getApplicationContext()).isMaxRewardShowCount()) {
                return;
            }

            hasRewarded = Prefs.hasRewarded(this);
            hasRewardedMsg = Prefs.hasRewardedMsg(this);

            // Only load ads if a reward is enabled and the user is male
            if ((hasRewarded || hasRewardedMsg) && Utilities.amIMale(this)) {

                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedVideoAd.setRewardedVideoAdListener(this);

                // A fresh load starts with no feature waiting for it.
                pendingRewardType = null;

                // Start loading the rewarded video ad
                if (rewardedVideoAd != null) {
                    try {
                        rewardedVideoAd.loadAd(getString(R.string.noha_ad_reward),
                                Utilities.getAdRequest(this));
                    } catch (Exception e) {
                        Log.rewardedException(e);
                    }
                }
            }
        } catch (Exception e) {
            Log.rewardedException(e);
        }
    }

    /**
     * Try to show the rewarded ad if it's loaded
     */
    private boolean tryShowRewardedAd() {
        try {
            if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
                return true;
            }
        } catch (Exception e) {
            Log.rewardedException(e);
        }
        return false;
    }

    /**
     * Show rewarded ad if needed for a feature
     * 
     * Flow:
     * 1. Check if reward is eligible (expired, feature enabled)
     * 2. Show dialog with explanation
     * 3. User can watch ad or cancel
     * 4. On reward earned: Grant access via rewardedSuccess()
     * 5. On close: Handle via rewardedCancelFail()
     * 
     * @param rewardType Feature type ("Gallery", "Visitors", "Msg")
     */
    protected void showRewardedIfNeeded(final String rewardType) {
        // If no rewarded ad available, just grant reward immediately
        if (rewardedVideoAd == null) {
            grantReward(rewardType);
            return;
        }

        // Check if reward is eligible based on type and time
        boolean showRewarded = false;
        // A String switch throws NullPointerException on null, so rewardType must be non-null
        // whenever an ad instance exists.
        switch (rewardType) {
            case "Gallery":
                // Gallery asks for an ad only after the previous grant for it has expired.
                showRewarded = hasRewarded && Utilities.isRewardExpired(this, rewardType);
                break;
            case "Visitors":
                // Only if the user has new views
                showRewarded = hasRewarded && (Utilities.safeParseInt(Session.getUserSessionPref(this, "new_views")) > 0)
                        && Utilities.isRewardExpired(this, rewardType);
                break;
            // Msg is gated whenever the message reward preference is on, with no expiry check.
            case REWARD_MSG:
                showRewarded = hasRewardedMsg;
                break;
            // Unknown types are granted without an ad.
            default:
                showRewarded = false;
        }

        // If not eligible for reward, grant access immediately
        if (!showRewarded) {
            grantReward(rewardType);
            return;
        }

        // Build dialog message based on feature type
        String msg = null;
        String title = null;
        switch (rewardType) {
            case "Gallery":
                msg = getString(R.string.photo_gallery);
                title = getString(R.string.gallery_rewarded);
                break;
            case "Visitors":
                msg = getString(R.string.who_viewed_me_fragment_title);
                title = getString(R.string.visitors_rewarded);
                break;
            case "Favs":
                msg = getString(R.string.who_fav_me);
                title = getString(R.string.favs_rewarded);
                break;
            case "Call":
                msg = getString(R.string.call_user);
                title = getString(R.string.call_rewarded);
                break;
            case REWARD_MSG:
                // With a null message the dialog shows only the title.
                msg = null;
                title = getString(R.string.msg_rewarded);
                break;
        }
        
        // User can choose to watch video or cancel
        Utilities.showAlertDialogFull(this, 0, title, msg,
                getString(R.string.watch_video),
                getString(R.string.action_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Stored because the ad callbacks (onRewarded,
                        // onRewardedVideoAdFailedToLoad) do not carry the feature type.
                        pendingRewardType = rewardType;

                        // If the ad has not finished loading, access is granted now rather than
                        // waiting for it.
                        boolean shown = tryShowRewardedAd();
                        if (!shown) {
                            grantReward(pendingRewardType);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        handleRewardCancel();
                    }
                });
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Invoked when the reward is being rewarded to the user.
        grantReward(pendingRewardType);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Invoked when the reward video ad is closed.
        if (pendingRewardType != null) {
            handleRewardCancel();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Invoked when the user has left the app.
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Invoked when the rewarded video ad has been loaded.
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // If we have a pending reward type, fall back to granting it when load fails
        if (pendingRewardType != null) {
            grantReward(pendingRewardType);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Invoked when the reward video ad is opened.
    }

    @Override
    public void onRewardedVideoStarted() {
        // Invoked when the reward video ad starts to play.
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Invoked when the reward video ad has completed playing.
    }

    @Override
    public void onResume() {
        try {
            if (rewardedVideoAd != null) {
                // The ad is resumed and paused before the superclass handles the lifecycle.
                rewardedVideoAd.resume(this);
            }
        } catch (Exception e) {
            Log.rewardedException(e);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.pause(this);
            }
        } catch (Exception e) {
            Log.rewardedException(e);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            if (rewardedVideoAd != null) {
                // Failure here is reported through a different logger than the other ad calls.
                rewardedVideoAd.destroy(this);
            }
        } catch (Exception e) {
            Log.logToFabric(e);
        }
        super.onDestroy();
    }
}
