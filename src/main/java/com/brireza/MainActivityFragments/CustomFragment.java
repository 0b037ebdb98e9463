/*
 * Base for main-screen fragments that talk to the REST layer. It resolves a context that prefers
 * the attached main activity, inflates an optional menu chosen by subclasses, and forwards
 * progress and banner calls to the host. It also prepares listing ads: initListingAds reads
 * preferences and the application's ad state to decide whether ads appear, whether they come from
 * AdMob, and how often. Subclasses call it and then read the package-visible flags and AdViews.
 */
package com.brireza.MainActivityFragments;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brireza.ActivitiesSuper.CustomFragmentActivity;
import com.brireza.BaseClasses.BaseFragment;
import com.brireza.R;
import com.brireza.RestClient.RestRequestInterface;
import com.brireza.activities.MainActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.helper.Log;
import com.brireza.helper.MyApplication;
import com.brireza.helper.Prefs;
import com.brireza.helper.Utilities;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public abstract class CustomFragment extends BaseFragment implements RestRequestInterface {

    /**
     * Spacing between inserted listing ads, as given by getAdShowCount; 0 disables listing ads.
     */
    int adShowCount = 0;
    boolean adsEnabled = false;
    boolean horizScroll = false;
    boolean admobListing = false;

    AdView listingAdSecondary;
    AdView listingAdPrimary;

    /**
     * Set only when the fragment attaches to a MainActivity; for any other host it stays null and
     * the host-forwarding helpers do nothing.
     */
    private CustomFragmentActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context!= null && context instanceof MainActivity) {
            this.hostActivity = (CustomFragmentActivity) context;
        }

        // Subclasses get an options menu only by returning a positive resource id from
        // getMenuResId.
        if(getMenuResId() > 0){
            setHasOptionsMenu(true);
        }

        // The class name is left as a Crashlytics breadcrumb so crash reports show which screen
        // was attached.
        Crashlytics.log(getClass().toString());
    }

    final void openUserProfile(long contactId){
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        // contactId is sent as a long extra under "user_id", and the profile is always opened as
        // someone else's profile.
        intent.putExtra("user_id", contactId);
        intent.putExtra("is_my_profile", false);
        intent.putExtra("is_from_similars", false);
        startActivity(intent);
    }

    /**
     * Defaults to the frequency preference; subclasses may compute it from their layout instead.
     */
    int getAdShowCount() {
        return Prefs.getListingAdsFreq(getContext());
    }

    final void initListingAds(){
        adShowCount = getAdShowCount();
        // Ads need a positive frequency and the hide preference off; facebook and admobListing can
        // only narrow this further.
        adsEnabled = adShowCount > 0 && !Prefs.isHideAdPref(getContext());
        horizScroll = Prefs.hasHorizScroll(getContext());
        try {
            if(adsEnabled) {
                MyApplication app = (MyApplication) getActivity().getApplication();
                boolean facebook = app.canFbAd();
                // AdMob is considered when Facebook ads are unavailable or when the force
                // preference asks for it, and it is used only if the AdMob listing preference is
                // also set. For example, with Facebook available and no force, admobListing stays
                // false and Facebook ads are used.
                if(!facebook || Prefs.hasAdmobListingForce(getContext())) {
                    admobListing = Prefs.hasAdmobListing(getContext());
                }
                adsEnabled = facebook || admobListing;
                // Both banners are created and start loading now, so they are ready when list
                // cells bind; they are then reused for every ad cell of their kind.
                if(admobListing) {
                    listingAdSecondary = createAdView(getString(R.string.noha_banner_ad_unit_id_listing_2));
                    listingAdPrimary = createAdView(getString(R.string.noha_banner_ad_unit_id_listing));
                }
            }
        }
        catch (Exception e) {
            // Any failure during setup turns listing ads off for this fragment rather than leaving
            // them half set up.
            adsEnabled = false;
            Log.logScrollAdException(e);
        }
    }

    private AdView createAdView(String id) {
        AdView adView = new AdView(getActivity());
        // Medium rectangle (300x250 dp) fits the listing ad cells.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(id);
        AdRequest request = Utilities.getAdRequest(getContext());
        adView.loadAd(request);
        return adView;
    }

    /**
     * Prefers the attached main activity and falls back to getActivity. It returns null when both
     * are missing and leaves a breadcrumb for each fallback, so callers must handle null.
     */
    @Override
    public Context getContext() {
        Context context = null;
        if(hostActivity != null) {
            context = hostActivity;
        }
        else {
            Crashlytics.log("mainActivity is null");
            if(getActivity() != null) {
                context = getActivity();
            }
            else {
                Crashlytics.log("mainActivity and getActivity both is null");
            }
        }
        return context;
    }

    @Override
    public Context getApplicationContext(){
        // Checked first so a detached fragment returns null instead of throwing.
        if(getContext() == null) {
            return null;
        }
        return getContext().getApplicationContext();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(getMenuResId() > 0) {
            inflater.inflate(getMenuResId(), menu);
        }
    }

    final CustomFragmentActivity getMainActivity(){
        CustomFragmentActivity mainActivity = null;
        // The Object cast allows the instanceof check against MainActivity; the result is null
        // when the host is not a MainActivity.
        if(((Object) hostActivity) instanceof MainActivity) {
            mainActivity = hostActivity;
        }
        return mainActivity;
    }

    final void showProgress(){
        // The activity is cast to CustomFragmentActivity, so this helper assumes every host
        // extends it.
        if(getActivity() != null) {
            ((CustomFragmentActivity) getActivity()).showProgressDialog();
        }
    }

    final void hideProgress(){
        if(getActivity() != null) {
            ((CustomFragmentActivity) getActivity()).hideProgressDialog();
        }
    }

    int getMenuResId() {
        return 0;
    }

    final void showActivityAds() {
        if(hostActivity != null) {
            hostActivity.showAds();
        }
    }

    final void hideActivityAds() {
        if(hostActivity != null) {
            hostActivity.hideAds();
        }
    }

    static final class FragmentAdViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout adWrap;

        FragmentAdViewHolder(View cell) {
            super(cell);
            adWrap = (RelativeLayout) cell.findViewById(R.id.ad_wrap_inner);
        }

        /**
         * A view can have only one parent, and the same ad view may still sit in another cell, so
         * it is detached first. A null view just leaves the slot empty.
         */
        final void setAdView(View view) {
            try {
                adWrap.removeAllViews();
                if (view != null) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    adWrap.addView(view);
                }
            }
            catch (Exception e){
                Log.logScrollAdException(e);
            }
        }
    }

}
