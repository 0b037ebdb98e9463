/*
 * Places one banner ad in the fragment's layout. The source is picked once the activity exists: an
 * AppLovin banner built by the application object, or an AdMob AdView from the layout, with a
 * Chartboost banner in the shared fan_native container as the fallback. onActivityCreated reads
 * preferences into the flags, fetches the Chartboost banner and then calls loadBanner. The AdMob
 * failure callback and the AppLovin path both call showChartboostBanner when their own ad is
 * missing. bannerLoaded and chartboostShown record which source fills the slot, adsHidden keeps a
 * late AdMob load hidden, and onDestroy stops refresh on all three.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.Reports;

import app.dialogs.BaseNumberFragment;
import app.text.HtmlUtils;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.applovin.mediation.ads.MaxAdView;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.SearchGuestActivity;
import com.brireza.helper.MyApplication;
import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.ChartboostBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.turkiye.turkiye.R;

public class BannerAdFragment extends BaseNumberFragment {

    public AdView adView;
    public LinearLayout adBorderLayout;
    public ViewGroup fanNativeContainer;
    public ChartboostBanner chartboostBanner;
    public boolean adsDisabled = false;
    public MaxAdView maxAdView;
    /**
     * Set by hideAds and checked in onAdLoaded, so an AdMob ad that arrives after hiding stays
     * hidden.
     */
    public boolean adsHidden;
    public boolean nativeAdEnabled = false;
    public boolean useAppLovin = false;
    /**
     * True after AdMob reports a load. It blocks further loadAdmobBanner calls until
     * showChartboostBanner clears it.
     */
    public boolean bannerLoaded = false;
    /**
     * True while the Chartboost banner fills the container. It stops showChartboostBanner from
     * adding the banner twice, and onAdLoaded clears it.
     */
    public boolean chartboostShown = false;

    public String getAppLovinPlacement(Context context) {
        return context.getString(R.string.applovin_banner);
    }

    /**
     * The view id as a string is the key under which the application returns the Chartboost
     * banner, so a subclass that overrides getAdViewId also gets its own banner.
     */
    public String getAdViewKey() {
        return String.valueOf(getAdViewId());
    }

    /**
     * AppLovin takes priority; only when it is off does HtmlUtils choose between the two AdMob
     * layouts.
     */
    public int getLayoutResId() {
        return shouldUseAppLovin()
                ? R.layout.ads_al_fragment
                : (HtmlUtils.isNoSmartBanner(getContext()) ? R.layout.ads_fragment_no_smart : R.layout.ads_fragment);
    }

    public boolean shouldUseAppLovin() {
        return PrefsUtil.isAlBannerEnabled(getContext());
    }

    /**
     * Each branch hides the views whatever the argument is. The argument only sets adsHidden, so
     * hideAds(false) hides the slot now but lets a later AdMob load show it again.
     */
    public final void hideAds(boolean hideAds) {
        adsHidden = hideAds;
        if (adView != null) {
            adView.pause();
            adView.setVisibility(View.GONE);
        }
        if (fanNativeContainer != null) {
            fanNativeContainer.setVisibility(View.GONE);
        }
        if (adBorderLayout != null) {
            adBorderLayout.setVisibility(View.GONE);
        }
    }

    public final void loadAdmobBanner() {
        if (!bannerLoaded && !useAppLovin) {
            try {
                // Breadcrumb logging is opt-in through the admob_ex_log preference.
                if (adView != null && PrefsUtil.getBoolean2(getContext(), "admob_ex_log", false)) {
                    Reports.breadcrumb("loadAdmobBannerAd_" + adView.getId());
                }
                AdRequest adRequest = AppUtils.buildAdRequest();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                Reports.logBannerException(e);
            }
        }
    }

    public final void showChartboostBanner() {
        try {
            // Runs only when the fallback is allowed, is not already on screen, and both views
            // exist.
            if (nativeAdEnabled && !chartboostShown && chartboostBanner != null && fanNativeContainer != null) {
                chartboostBanner.setAutomaticallyRefreshesContent(true);
                // An Android view can have only one parent, so the banner is detached from any
                // earlier container before addView.
                if (chartboostBanner.getParent() != null) {
                    ((ViewGroup) chartboostBanner.getParent()).removeView(chartboostBanner);
                }
                fanNativeContainer.removeAllViews();
                fanNativeContainer.addView(chartboostBanner);
                chartboostBanner.show();
                fanNativeContainer.setVisibility(View.VISIBLE);
                try {
                    if (adView != null) {
                        // INVISIBLE rather than GONE keeps the AdMob view's space in the layout
                        // while the fallback shows.
                        adView.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    Reports.logBannerException(e);
                }
                chartboostShown = true;
                // Clearing bannerLoaded lets loadAdmobBanner request a new AdMob ad later.
                bannerLoaded = false;
            }
        } catch (Exception e) {
            Reports.logAdException(e);
        }
    }

    public final void loadAppLovinBanner() {
        if (useAppLovin && fanNativeContainer != null) {
            MyApplication application = (MyApplication) getActivity().getApplication();
            // The application object builds the banner inside fanNativeContainer; a null result
            // means there is no AppLovin banner, so the Chartboost fallback is tried.
            maxAdView = application.showAppLovinBanner(getAppLovinPlacement(getContext()), getActivity(), fanNativeContainer);
            try {
                if (adView != null) {
                    adView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                Reports.logBannerException(e);
            }
            if (maxAdView == null) {
                showChartboostBanner();
            }
        }
    }

    /**
     * Picks its path from flags set in onActivityCreated, so it must run after them. With ads
     * disabled it hides the slot, and with AppLovin it skips AdMob entirely. Otherwise it sets the
     * listener before the request so that neither callback is missed.
     */
    public void loadBanner() {
        if (!adsDisabled) {
            if (useAppLovin) {
                loadAppLovinBanner();
            } else if (this.adView != null) {
                this.adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (adView != null) {
                            // The event name carries the view id, for example "admob_fail_banner_"
                            // plus the id, so failures can be told apart per slot.
                            AppUtils.logFirebaseEventWithParam(getContext(), "admob_fail_banner_" + adView.getId(), "error", loadAdError.toString());
                        } else {
                            AppUtils.logFirebaseEventWithParam(getContext(), "admob_fail_banner", "error", loadAdError.toString());
                        }
                        showChartboostBanner();
                    }

                    @Override
                    public void onAdLoaded() {
                        if (adView != null && PrefsUtil.getBoolean2(getContext(), "admob_ex_log", false)) {
                            Reports.breadcrumb("loadedAdmobBannerAd_" + adView.getId());
                        }
                        // Reset so that a later AdMob failure can bring the Chartboost banner
                        // back.
                        chartboostShown = false;
                        if (chartboostBanner != null) {
                            // Chartboost stops refreshing behind the AdMob ad but stays cached,
                            // ready for a later fallback.
                            chartboostBanner.setAutomaticallyRefreshesContent(false);
                            if (!chartboostBanner.isCached()) {
                                chartboostBanner.cache();
                            }
                        }
                        if (fanNativeContainer != null) {
                            try {
                                // The fallback container is emptied; showChartboostBanner adds the
                                // banner back if it is needed again.
                                fanNativeContainer.setVisibility(View.INVISIBLE);
                                fanNativeContainer.removeAllViews();
                            } catch (Exception e) {
                                Reports.logAdException(e);
                            }
                        }

                        bannerLoaded = true;

                        // Honours a hideAds call made while the request was in flight.
                        if (adsHidden) {
                            hideAds(true);
                        } else {
                            try {
                                adView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Reports.logBannerException(e);
                            }
                        }
                    }

                });
                loadAdmobBanner();
            }
        } else {
            // This branch looks up R.id.adView directly rather than through getAdViewId.
            adBorderLayout.setVisibility(View.GONE);
            getView().findViewById(R.id.adView).setVisibility(View.GONE);
            hideAds(false);
        }
    }

    public int getAdViewId() {
        return R.id.adView;
    }

    public boolean supportsFanNative() {
        // A MessageDetailsActivity.AdFragment instance never gets the Chartboost fallback.
        return !(this instanceof MessageDetailsActivity.AdFragment);
    }

    public boolean isSearchGuest() {
        return getActivity() != null && getActivity() instanceof SearchGuestActivity;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The border is looked up first because its context feeds the no-ads check below.
        adBorderLayout = getView().findViewById(R.id.ads_border);
        // Cached for loadBanner and loadAdmobBanner; getLayoutResId read the same preference on
        // its own in onCreateView.
        useAppLovin = shouldUseAppLovin();
        MyApplication app = (MyApplication) getActivity().getApplication();

        // Ads are off when the preference check reports no banner ads or when the host is a
        // SearchGuestActivity.
        adsDisabled = PrefsUtil.hasNoBannerAds(adBorderLayout.getContext(), app) || isSearchGuest();
        adView = getView().findViewById(getAdViewId());
        try {
            if (adView == null && !adsDisabled)
                AppUtils.logFirebaseEvent(getContext(), "mAdView_null");
        } catch (Exception e) {
            Reports.logBannerException(e);
        }
        try {
            fanNativeContainer = getView().findViewById(R.id.fan_native);
            // The fallback is allowed only with ads on, a container present, a subclass that
            // supports it, and the Chartboost preference set.
            nativeAdEnabled = !adsDisabled && fanNativeContainer != null && supportsFanNative() && PrefsUtil.shouldShowChartboost(getContext(), app);
        } catch (Exception e) {
            Reports.logAdException(e);
        }
        try {
            if (!nativeAdEnabled) {
                chartboostBanner = null;
            } else {
                MyApplication application = (MyApplication) getActivity().getApplication();
                if (!PrefsUtil.hasNoBannerAds(getContext(), application)) {
                    // Fetched before loadBanner so that an AdMob failure callback has a banner to
                    // fall back to.
                    chartboostBanner = application.getChartboostBanner(getAdViewKey(), BannerSize.STANDARD);
                }
            }
        } catch (Exception e) {
            Reports.logAdException(e);
        }
        // Runs last, after every flag and view it reads has been set.
        loadBanner();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public final void onDestroy() {
        try {
            if (maxAdView != null) {
                // Stops AppLovin auto-refresh so the banner does not keep refreshing after the
                // fragment is gone.
                maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                maxAdView.stopAutoRefresh();
            }
        } catch (Exception e) {
            Reports.logAdLoadException(e);
        }
        if (chartboostBanner != null) {
            chartboostBanner.setAutomaticallyRefreshesContent(false);
        }
        if (adView != null) {
            // The AdMob view is destroyed before super.onDestroy.
            adView.destroy();
        }
        super.onDestroy();
    }
}
