/*
 * Shows or suppresses a banner ad inside the fragment's layout. A preference picks the layout when
 * the view is inflated. Once the activity is created, the hide preference or a subclass's
 * shouldHide decides whether the banner is loaded or its border and view are collapsed. After
 * that, hosts toggle a loaded banner with hideAds and showAds.
 */
package com.brireza.Fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brireza.BaseClasses.BaseFragment;
import com.brireza.R;
import com.brireza.helper.Prefs;
import com.brireza.helper.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CustomAdFragment extends BaseFragment {
    private AdView adView;
    private LinearLayout adBorder;
    private boolean adsHidden = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        adBorder = (LinearLayout) getView().findViewById(R.id.ads_border);
        // adsHidden is set once here and never changes afterwards, so showAds can never bring back
        // a banner that was hidden at creation.
        adsHidden = Prefs.isHideAdPref(adBorder.getContext()) || shouldHide();
        if(!adsHidden) {
            // The id comes from getAdViewID so a subclass can load a different AdView in its
            // layout; the hidden branch below still collapses R.id.adView.
            adView = (AdView) getView().findViewById(getAdViewID());
            adView.setVisibility(View.VISIBLE);
            AdRequest request = Utilities.getAdRequest(getContext());
            adView.loadAd(request);
        }
        else {
            adBorder.setVisibility(View.GONE);
            getView().findViewById(R.id.adView).setVisibility(View.GONE);
            hideAds();
        }
    }

    /**
     * Subclasses override this when their layout places the banner under another id.
     */
    public int getAdViewID() {
        return R.id.adView;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Prefs.isNohaAds(getActivity())?R.layout.ads_fragment_noha:R.layout.ads_fragment, container, false);
    }

    /**
     * Pausing stops the banner's ad activity while it is off screen; nothing happens until a
     * banner has been loaded.
     */
    public void hideAds() {
        if(adView != null) {
            adView.pause();
            adView.setVisibility(View.GONE);
            adBorder.setVisibility(View.GONE);
        }
    }

    public void showAds() {
        if(!adsHidden && adView != null) {
            adView.resume();
            adView.setVisibility(View.VISIBLE);
            adBorder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subclasses return true to suppress the banner even when the hide preference is off.
     */
    public boolean shouldHide() {
        return false;
    }

}
