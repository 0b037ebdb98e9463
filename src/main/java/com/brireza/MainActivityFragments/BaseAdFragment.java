/*
 * Base for list fragments that interleave ads. loadAds decides once whether listing ads are on and
 * how often they appear, then fills two banner slots, A and B, from AppLovin, AdMob or Chartboost.
 * It falls back to Chartboost when AppLovin returns no view or AdMob failures exceed ten.
 * Chartboost banners refresh automatically only while the fragment is resumed and the app-wide
 * Chartboost error count stays below 30. AdViewHolder moves a prepared banner into a list row, and
 * the fragment also caches its MainActivity host for getContext and opens user profiles.
 */
package com.brireza.MainActivityFragments;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.Reports;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AdAwareActivity;
import app.dialogs.BaseNumberFragment;
import app.text.HtmlUtils;
import app.request.ResponseCallback;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.applovin.mediation.ads.MaxAdView;
import com.brireza.activities.MainActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.helper.MyApplication;
import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.ChartboostBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.turkiye.turkiye.R;

public abstract class BaseAdFragment extends BaseNumberFragment implements ResponseCallback {
    /**
     * Set in onAttach only when the host is a MainActivity; getContext prefers it over
     * getActivity.
     */
    public AdAwareActivity mainActivity;
    public MaxAdView applovinAdA = null, applovinAdB = null;
    /**
     * Zero disables listing ads; otherwise it is at least 8, as returned by getAdFrequency.
     */
    public int listingAdFrequency = 0;
    public AdView adViewA = null, adViewB = null;
    public ChartboostBanner chartboostBannerA = null, chartboostBannerB = null;
    /**
     * chartboostEnabled gates every use of the two Chartboost banners, which are dereferenced
     * without null checks whenever it is true.
     */
    public boolean adsEnabled = false, applovinEnabled = false, chartboostEnabled = false;

    /**
     * Each failed load increments the application-wide AdMob failure count that loadAds checks. It
     * also logs an analytics event whose name carries the cause's code when there is one. The
     * returned view has already started loading.
     */
    public final AdView createAdView(final MyApplication application, String adUnitID) {
        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(adUnitID);
        adView.setAdListener(new AdListener() {
            @Override public void onAdFailedToLoad(LoadAdError adError) {
                try {
                    application.admobFailCount++;
                    if (adError.getCause() != null) {
                        AppUtils.logFirebaseEventWithParam(getContext(),"admob_fail_listing_" + adError.getCause().getCode(), "error", adError.toString());
                    } else {
                        AppUtils.logFirebaseEventWithParam(getContext(), "admob_fail_listing", "error", adError.toString());
                    }
                } catch (Exception ex) {
                    Reports.logBannerException(ex);
                }
            }
        });

        // getContext() reports a missing activity as a side effect.
        getContext();
        adView.loadAd(AppUtils.buildAdRequest());
        return adView;
    }


    /**
     * A stored 0 means no ads, and any other value is raised to at least 8. For example, 5 gives
     * 8, 12 gives 12, and -3 also gives 8.
     */
    public int getAdFrequency() {
        int frequency = PrefsUtil.getInt2(getContext(),
                0, "listing_ads_freq");

        if (frequency != 0) {
            return Math.max(8, frequency);
        }
        return 0;
    }

    /**
     * Null until onAttach has seen a MainActivity host.
     */
    public final MainActivity getMainActivity() {
        if (mainActivity instanceof MainActivity) {
            return (MainActivity) mainActivity;
        }
        return null;
    }

    /**
     * True only when neither the hide_listing_ads flag nor PrefsUtil.hasNoAds applies. Any
     * exception, such as a missing activity, yields false, so no ads load.
     */
    public boolean shouldShowAds() {
        boolean result = false;
        try {
            Context ctx = getContext();
            MyApplication application = (MyApplication) getActivity().getApplication();

            boolean hideValue = PrefsUtil.getBoolean2(ctx,
                    "hide_listing_ads", false);
            result = hideValue || PrefsUtil.hasNoAds(ctx, application);
        } catch (Exception ex) {
            Reports.logBannerException(ex);
            return false;
        }
        return !result;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        // Other host types leave mainActivity null, so getContext then reports a problem and falls
        // back to getActivity.
        if (context != null && context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }

        // Subclasses opt into an options menu by returning a positive resource id from
        // getMenuResId; onCreateOptionsMenu inflates that same id.
        if (getMenuResId() > 0) {
            setHasOptionsMenu(true);
        }
        Reports.breadcrumb(this.getClass().toString());
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getMenuResId() > 0) {
            inflater.inflate(getMenuResId(), menu);
        }
    }

    @Override public void onPause() {
        super.onPause();
        try {
            // Auto-refresh is turned off while paused and turned back on by updateBannerRefresh in
            // onResume.
            if (chartboostEnabled) {
                chartboostBannerA.setAutomaticallyRefreshesContent(false);
                chartboostBannerB.setAutomaticallyRefreshesContent(false);
            }
        } catch (Exception ex) {
            Reports.logAdException(ex);
        }
    }


    @Override public void onResume() {
        super.onResume();
        updateBannerRefresh();
    }

    public final void requestMainRefresh() {
        // The host must be an AdAwareActivity because the cast is unchecked; a finishing or
        // destroyed host gets no dialog.
        if (getActivity() != null && isActivityAlive()) {
            ((AdAwareActivity)getActivity()).showProgressDialog();
        }
    }

    /**
     * The else branch runs only when getActivity is null, falling back to the MainActivity cached
     * at attach time.
     */
    public final void refreshActivityState() {
        if (getActivity() != null) {
            ((AdAwareActivity)getActivity()).dismissProgress();
        }

        else if (getMainActivity() != null)  {
            getMainActivity().dismissProgress();
        }
    }


    public final void loadAds() {
        if (!shouldShowAds()) {
            return;
        }

        // The frequency is read before any network is chosen; zero leaves adsEnabled false and
        // nothing else happens.
        listingAdFrequency = getAdFrequency();
        MyApplication application = (MyApplication) getActivity().getApplication();
        adsEnabled = listingAdFrequency > 0 && !PrefsUtil.hasNoAds(getContext(), application);
        if (adsEnabled) {
            try {

                if (mainActivity != null) {
                    mainActivity.setAdVisible(true);
                }

                // AppLovin is tried first when the al_listing flag is on; otherwise AdMob is used,
                // unless it has failed more than ten times.
                applovinEnabled = PrefsUtil.getBoolean2(getContext(), "al_listing", false);
                if (applovinEnabled) {
                    String adUnitA = getString(R.string.applovin_listing);
                    applovinAdA = application.getALMRECAd(adUnitA, null);
                    String adUnitB = getString(R.string.applovin_listing2);
                    applovinAdB = application.getALMRECAd(adUnitB, null);

                    // If either AppLovin view is missing, the fragment falls back to Chartboost.
                    // The diagnostic is logged unless AppLovin is initialized and has over ten
                    // errors, so initialized with 12 errors logs nothing but still falls back.
                    if (applovinAdA == null || applovinAdB == null) {
                        String debug = null;
                        boolean atLeastErrors = application.appLovinInitialized && (application.appLovinErrorCount > 10);
                        if (!atLeastErrors) {
                            try {
                                debug = "/applovinInitialized:" + application.appLovinInitialized +
                                        "/applovinFailed" + application.appLovinErrorCount;
                            } catch (Exception ex) {
                                debug = "getApplovinDebugString Exception";
                            }
                        }
                        if (debug != null) {
                            Exception ex = new IllegalArgumentException("Either al1 or al2 is null/" + debug);
                            Reports.logAdLoadException(ex);
                        }

                        loadChartboostAds(application);
                    }
                }

                else {
                    boolean atLeastErrors = application.admobFailCount > 10;
                    if (atLeastErrors) {
                        loadChartboostAds(application);
                    } else {
                        // Slot A takes the listing_2 unit and slot B the plain listing unit. Each
                        // uses the set B variant only when set B is allowed and the ads_set_b flag
                        // is on.
                        Context ctxA = getContext();
                        adViewA = createAdView(application, ctxA.getString(
                                (HtmlUtils.isAdsSetBAllowed(ctxA) && PrefsUtil.getBoolean2(ctxA, "ads_set_b", false))
                                        ? R.string.banner_set_b_listing_2 : R.string.banner_ad_unit_id_listing_2));
                        Context ctxB = getContext();
                        adViewB = createAdView(application, ctxB.getString(
                                (HtmlUtils.isAdsSetBAllowed(ctxB) && PrefsUtil.getBoolean2(ctxB, "ads_set_b", false))
                                        ? R.string.banner_set_b_listing : R.string.banner_ad_unit_id_listing));
                    }
                }
            } catch (Exception ex) {
                // Any failure during setup disables listing ads for this fragment.
                adsEnabled = false;
                Reports.logScrollAdException(ex);
            }
        }
    }

    /**
     * Acts only when both the Chartboost gate and the chartboost_listing flag pass. It then clears
     * applovinEnabled, picks units the same way as the AdMob path, and starts auto-refresh through
     * updateBannerRefresh.
     */
    public final void loadChartboostAds(MyApplication application) {
        try {
            Context ctx = getContext();
            boolean shouldShowChartboost = PrefsUtil.shouldShowChartboost(ctx, application) && PrefsUtil.getBoolean2(ctx, "chartboost_listing", false);
            if (shouldShowChartboost) {
                chartboostEnabled = true;
                applovinEnabled = false;
                Context ctxA = getContext();
                chartboostBannerA = application.getChartboostBanner(ctxA.getString(
                        (HtmlUtils.isAdsSetBAllowed(ctxA) && PrefsUtil.getBoolean2(ctxA, "ads_set_b", false))
                                ? R.string.banner_set_b_listing_2 : R.string.banner_ad_unit_id_listing_2), BannerSize.MEDIUM);
                Context ctxB = getContext();
                chartboostBannerB = application.getChartboostBanner(ctxB.getString(
                        (HtmlUtils.isAdsSetBAllowed(ctxB) && PrefsUtil.getBoolean2(ctxB, "ads_set_b", false))
                                ? R.string.banner_set_b_listing : R.string.banner_ad_unit_id_listing), BannerSize.MEDIUM);
                updateBannerRefresh();
            }
        } catch (Exception ex) {
            Reports.logAdException(ex);
        }
    }

    public final boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /**
     * The default 0 means no options menu; subclasses override it to supply one.
     */
    public int getMenuResId() {
        return 0;
    }


    public static final class AdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;
        public AdViewHolder(View itemView) {
            super(itemView);
            this.adContainer = (RelativeLayout) itemView.findViewById(R.id.ad_wrap_inner);
        }
        /**
         * A null adView just empties the container. A view still attached elsewhere is detached
         * first, since Android rejects adding a child that already has a parent.
         */
        public final void setAdView(ViewGroup adView) {
            try {
                adContainer.removeAllViews();
                if (adView != null) {
                    if (adView.getParent() != null) { ((ViewGroup) adView.getParent()).removeView(adView); }

                    adContainer.addView(adView);
                }
            } catch (Exception ex) {
                Reports.logScrollAdException(ex);
            }
        }
    }

    @Override
    public final Context getApplicationContext() {
        // Null when getContext finds no activity.
        return getContext() == null ? null : getContext().getApplicationContext();
    }

    /**
     * Returns the cached MainActivity, else the current activity, else null. Each fallback step
     * sends a problem report, so a host that is not a MainActivity reports on every call.
     */
    @Override
    public final Context getContext() {
        if (mainActivity != null) {
            return mainActivity;
        } else {
            Reports.reportProblem("mainActivity is null", "");
            if (getActivity() != null) {
                return getActivity();
            }
            Reports.reportProblem("mainActivity and getActivity both is null", "");
            return null;
        }
    }

    /**
     * Opens another user's profile screen. The user name extra is added only when non-null, and
     * fromName carries this fragment's session tag.
     */
    public void openUserProfile(long userId, String userName) {
        Intent profileIntent = new Intent(getContext(), UserProfileActivity.class);
        profileIntent.putExtra("user_id", userId);
        if (userName != null) profileIntent.putExtra("user_name", userName);

        profileIntent.putExtra("is_my_profile", false);
        profileIntent.putExtra("is_from_similars", false);
        profileIntent.putExtra("pop_on_finish", shouldPopOnFinish());
        profileIntent.putExtra("fromName", getSession());
        startActivity(profileIntent);
    }

    /**
     * Only favorites listings ask the profile screen to pop on finish.
     */
    public boolean shouldPopOnFinish() {
        return (this instanceof FavoritesFragment);
    }

    /**
     * Turns Chartboost auto-refresh on only while the app's Chartboost error count is below 30. At
     * 30 or more the banners are left as they are, which after onPause means off.
     */
    public final void updateBannerRefresh() {
        try {
            if (chartboostEnabled) {
                long firstVal = ((MyApplication)getActivity().getApplication()).chartboostErrorCount;
                boolean overClear = firstVal < 30;
                if (!overClear) return;
                chartboostBannerA.setAutomaticallyRefreshesContent(true);
                chartboostBannerB.setAutomaticallyRefreshesContent(true);
            }
        } catch (Exception ex) {
            Reports.logAdException(ex);
        }
    }
}
