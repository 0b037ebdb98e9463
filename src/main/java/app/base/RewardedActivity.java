/*
 * Base activity for screens that put a feature behind a rewarded video. showRewardAd checks
 * eligibility with canShowReward and attaches dismissal and failure callbacks to the rewarded ad
 * held by RewardedAdManager. It then shows a confirmation dialog whose watch button is an
 * ActionClickListener of kind 0. Granting, skipping and failing all end in finishReward.
 * finishReward logs and stores reward data only when granting, then calls the subclass's
 * onRewardDone and clears pendingPlacement. pendingPlacement is the state shared by the dialog
 * click, the ad callbacks and finishReward.
 */
package app.base;

import androidx.activity.Reports;

import app.ads.RewardedAdManager;
import app.appcore.CallPermissionActivity;
import com.brireza.Data.Session;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.brireza.helper.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.turkiye.turkiye.R;

import java.util.Date;

public abstract class RewardedActivity extends CallPermissionActivity {
    /**
     * Placement of the flow in progress; the dialog click sets it and finishReward clears it, so
     * callbacks that arrive afterwards see null.
     */
    public String pendingPlacement;
    /**
     * Copied from RewardedAdManager in showRewardAd; the dialog click reads it to choose between
     * the rewarded and fallback paths.
     */
    public RewardedAd rewardedAd;

    public abstract void onRewardDone(String placement);

    /**
     * Called with FALSE from the dismissal callback. A new rewarded ad is then preloaded while
     * launchCount is at most 3, so a count of 4 stops preloading. Each granted Msg reward also
     * raises launchCount.
     */
    public final void onAdClosed(Boolean closedManually) {
        onBeforeClose(closedManually);
        if (!closedManually) {
            RewardedAdManager.getInstance();
            MyApplication application = (MyApplication) getApplicationContext();
            if (application.launchCount <= 3) {
                RewardedAdManager.loadAd(this);
            }
        }
    }

    /**
     * Runs before the reload check; empty here, so subclasses override it only when they need it.
     */
    public void onBeforeClose(Boolean closedManually) {

    }

    public final void finishReward(String placement, boolean showReward) {
        // When AppUtils.isNullOrZero accepts the placement, the method returns before onRewardDone
        // and leaves pendingPlacement unchanged.
        if (AppUtils.isNullOrZero(placement)) {
            return;
        }
        if (showReward) {
            // A grant for these three placements sets consentGiven and stores 0 for
            // page_ads_show_counter. From then on canShowReward returns false for Newest, Gallery
            // and Visitors.
            if (placement.equalsIgnoreCase("Visitors") || placement.equalsIgnoreCase("Newest") || placement.equalsIgnoreCase("Gallery")) {
                try {
                    MyApplication application = (MyApplication) getApplicationContext();
                    application.consentGiven = true;
                    PrefsUtil.setInt(application, 0, "page_ads_show_counter");
                } catch (Exception e) {
                    Reports.reportException("logRewardException", e);
                }
            }
            String event;
            if (placement.equalsIgnoreCase("Visitors")) {
                event = "rewarded_visitors";
            } else if (placement.equalsIgnoreCase("Newest")) {
                event = "rewarded_newest";
            } else if (placement.equalsIgnoreCase("Gallery")) {
                event = "rewarded_gallery";
            } else {
                event = "rewarded_video";
            }
            AppUtils.logFirebaseEvent(this, event);
            // Other placements store the grant time in whole seconds under "reward" plus the
            // placement. For example, a Gallery grant at 1700000000500 ms stores "1700000000"
            // under rewardGallery. Msg instead raises launchCount.
            if (!placement.equalsIgnoreCase("Msg")) {
                Session.setPersistPref(this, "reward".concat(placement), String.valueOf(new Date().getTime() / 1000));
            } else {
                try {
                    MyApplication application = (MyApplication) getApplicationContext();
                    application.launchCount++;
                } catch (Exception e) {
                    Reports.logRewardedException(e);
                }
            }
        }
        // Runs for grants and skips alike, so a subclass cannot tell the two apart from this call
        // alone.
        onRewardDone(placement);
        pendingPlacement = null;
    }

    public void grantReward(String placement) {
        finishReward(placement, true);
    }

    public void skipReward(String placement) {
        finishReward(placement, false);
    }

    /**
     * Finishes pendingPlacement rather than an argument, so the dialog click must already have
     * stored it. The photos interstitial load is requested first.
     */
    public final void failAdWith(String event, boolean showReward) {
        AppUtils.logFirebaseEvent(this, event);
        ((MyApplication) getApplication()).loadPhotosInterstitial(this);
        finishReward(pendingPlacement, showReward);
    }

    /**
     * hasNoAds rules out every placement; placements without a case below, such as Call or Favs,
     * return false.
     */
    public final boolean canShowReward(String placement) {
        if (PrefsUtil.hasNoAds(this, (MyApplication) getApplication())) {
            return false;
        }
        switch (placement) {
            case "Newest":
                // Newest is also ruled out when R.string.lang is nl.
                return !getString(R.string.lang).equalsIgnoreCase("nl") && !((MyApplication) getApplication()).consentGiven
                        && !PrefsUtil.hasNoAds(this, (MyApplication) getApplication())
                        && !PrefsUtil.getBoolean2(this, "hide_newest_rewarded", false)
                        && AppUtils.canClaimReward(this, placement);
            case "Gallery":
                return !((MyApplication) getApplication()).consentGiven
                        && !PrefsUtil.hasNoAds(this, (MyApplication) getApplication())
                        && !PrefsUtil.getBoolean2(this, "hide_gallery_rewarded", false)
                        && AppUtils.canClaimReward(this, placement);
            case "Visitors":
                if (((MyApplication) getApplication()).consentGiven || !PrefsUtil.shouldShowInterstitial(this, (MyApplication) getApplication())) {
                    return false;
                }
                // A missing or non-numeric new_views value counts as 0, so Visitors is offered
                // only when at least one new view is recorded.
                int newViews = 0;
                try {
                    newViews = Integer.parseInt(PrefsUtil.getString2(this, "new_views", "session_Prefs"));
                } catch (NumberFormatException ignored) {
                }
                return newViews > 0 && AppUtils.canClaimReward(this, placement);
            case "Msg":
                // Msg depends only on the has_rewarded_msg flag, not on consent or claim timing.
                if (PrefsUtil.getBoolean2(this, "has_rewarded_msg", false)) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public final void showRewardAd(final String placement) {
        try {
            // An ineligible placement is skipped at once, so onRewardDone still runs and no dialog
            // appears.
            if (!canShowReward(placement)) {
                skipReward(placement);
                return;
            }
            // May be null here; the dialog is still shown, and the watch click then takes the
            // fallback path.
            rewardedAd = RewardedAdManager.getInstance().rewardedAd;
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            public final void onAdDismissedFullScreenContent() {
                                // Dismissal only leads to the reload check; the grant comes
                                // separately through RewardEarnedListener.
                                onAdClosed(Boolean.FALSE);
                            }

                            public final void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Guarded because finishReward clears pendingPlacement once it has
                                // run.
                                if (pendingPlacement != null) {
                                    skipReward(pendingPlacement);
                                }
                            }

                            public final void onAdShowedFullScreenContent() {
                            }
                        });
            }
        } catch (Exception e) {
            // Any failure during setup ends the flow as a skip and shows no dialog.
            Reports.logRewardedException(e);
            skipReward(placement);
            return;
        }
        String message;
        String positiveText;
        String title = null;
        // Maps the placement to a message; a placement not listed leaves message null.
        int placementIndex = -1;
        switch (placement) {
            case "Newest":
                placementIndex = 0;
                break;
            case "Msg":
                placementIndex = 1;
                break;
            case "Call":
                placementIndex = 2;
                break;
            case "Favs":
                placementIndex = 3;
                break;
            case "Gallery":
                placementIndex = 4;
                break;
            case "Visitors":
                placementIndex = 5;
                break;
        }
        switch (placementIndex) {
            case 0:
                message = getString(R.string.newest_rewarded);
                break;
            case 1:
                message = getString(R.string.msg_rewarded);
                break;
            case 2:
                message = getString(R.string.call_rewarded);
                break;
            case 3:
                message = getString(R.string.favs_rewarded);
                break;
            case 4:
                message = getString(R.string.gallery_rewarded);
                break;
            case 5:
                message = getString(R.string.visitors_rewarded);
                break;
            default:
                message = null;
                break;
        }
        // Msg has no title entry, so its dialog gets a null title.
        int titleIndex = -1;
        switch (placement) {
            case "Newest":
                titleIndex = 0;
                break;
            case "Call":
                titleIndex = 1;
                break;
            case "Favs":
                titleIndex = 2;
                break;
            case "Gallery":
                titleIndex = 3;
                break;
            case "Visitors":
                titleIndex = 4;
                break;
        }
        switch (titleIndex) {
            case 0:
                title = getString(R.string.newest_members_fragment_title);
                break;
            case 1:
                title = getString(R.string.call_user);
                break;
            case 2:
                title = getString(R.string.who_fav_me);
                break;
            case 3:
                title = getString(R.string.photo_gallery);
                break;
            case 4:
                title = getString(R.string.who_viewed_me_fragment_title);
                break;
        }
        positiveText = getString(R.string.watch_video);
        // The watch button gets an ActionClickListener of kind 0 carrying this placement; the
        // cancel listener is built with this activity and 2.
        DialogUtils.createDialog(this, message, title, R.drawable.ic_video, positiveText, getString(R.string.action_cancel), new ActionClickListener(0, this, placement), new com.applovin.impl.a.a.b.a.d_2(this, 2), false, false, false, false);
    }
}
