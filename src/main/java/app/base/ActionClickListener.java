/*
 * Dispatches one click to one of four screens: kind picks the branch, and target and payload are
 * cast to the types that branch expects. Kind 0 is the watch button of the rewarded-video dialog
 * built by RewardedActivity.showRewardAd. It stores the placement on the activity and tries the
 * rewarded ad. When no ad shows, it either falls back to a photos interstitial or ends the reward
 * flow without a grant. Kind 1 and any other kind open bottom-sheet pickers for a sort spinner or
 * a country spinner, and kind 2 hides a contact-filter notice and opens the filter screen.
 */
package app.base;

import android.content.Intent;
import android.view.View;

import androidx.activity.Reports;

import app.util.AppUtils;
import app.util.PrefsUtil;

import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.MainActivityFragments.PhotoGalleryFragment;
import com.brireza.activities.ContactFilterActivity;
import com.brireza.helper.MyApplication;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector; any value other than 0, 1 or 2 takes the photo gallery branch, which casts
     * target to PhotoGalleryFragment.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        // kind selects which screen the click belongs to and how target and payload are read
        switch (kind) {
            case 0: {
                final RewardedActivity activity = (RewardedActivity) target;
                final String placement = (String) payload;
                // Stored before showing the ad because RewardEarnedListener and the ad callbacks
                // receive only the activity, and they read the placement to grant or skip from
                // this field.
                activity.pendingPlacement = placement;
                boolean shown = false;
                try {
                    if (activity.rewardedAd != null) {
                        activity.rewardedAd.show(activity, new RewardEarnedListener(activity));
                        // Set only after show returns normally; an exception from show leaves it
                        // false and sends the click down the fallback path below.
                        shown = true;
                    } else {
                        AppUtils.logFirebaseEvent(activity, "rewarded_none");
                    }
                } catch (Exception e) {
                    Reports.logRewardedException(e);
                }
                if (!shown) {
                    // Without a rewarded ad, an interstitial is used instead when the backup flag is set
                    if (!PrefsUtil.getBoolean2(activity, "rw_backup", false)) {
                        // With the backup flag off, the flow ends as a skip: onRewardDone runs and
                        // pendingPlacement is cleared, but nothing is logged or stored.
                        activity.skipReward(activity.pendingPlacement);
                        break;
                    }
                    // The interstitial is held by the application object; once it is shown,
                    // InterstitialFallbackCallback receives its outcome.
                    final InterstitialAd interstitial = ((MyApplication) activity.getApplication()).photosInterstitialAd;
                    if (interstitial != null) {
                        interstitial.setFullScreenContentCallback(new InterstitialFallbackCallback(activity));
                        interstitial.show(activity);
                        break;
                    } else {
                        // No ad of either kind: failAdWith logs this event, asks the application
                        // to load a photos interstitial and finishes the stored placement without
                        // a grant.
                        activity.failAdWith("admob_fail_rewarded_interstitial", false);
                        break;
                    }
                }
                break;
            }
            case 1: {
                final AbstractContactListFragment fragment = (AbstractContactListFragment) target;
                final ArrayList<String> sortLabels = (ArrayList<String>) payload;
                // AppUtils.buildIconItems pairs the labels with fragment.sortValues; a fresh
                // picker listener is built on each click and invoked at once with the same view.
                fragment.new BottomSheetClickListener<>(fragment.sortSpinner,
                        AppUtils.buildIconItems(fragment.sortValues, sortLabels)).onClick(v);
                break;
            }
            case 2: {
                final MessagesFragment2 fragment = (MessagesFragment2) target;
                final View contactFilters = (View) payload;
                // The click is logged and its time saved under cf_notify_msg before the notice
                // view is hidden.
                AppUtils.logFirebaseEvent(fragment.getContext(), "cf_notify");
                AppUtils.saveTimestamp(fragment.getContext(), "cf_notify_msg");
                contactFilters.setVisibility(View.GONE);
                // Uses the context of the fragment's view, so the fragment must still have a view
                // when this click arrives.
                Intent filterIntent = new Intent(fragment.getView().getContext(), ContactFilterActivity.class);
                filterIntent.putExtra("is_register", false);
                fragment.startActivity(filterIntent);
                break;
            }
            default: {
                // Same pattern as kind 1, pairing country names with fragment.countryIds for the
                // countries spinner.
                final PhotoGalleryFragment fragment = (PhotoGalleryFragment) target;
                final ArrayList<String> countryNames = (ArrayList<String>) payload;
                fragment.new ListBottomSheetClickListener<>(fragment.countriesSpinner,
                        AppUtils.buildCountryItems(fragment.countryIds, countryNames)).onClick(v);
                break;
            }
        }
    }
}
