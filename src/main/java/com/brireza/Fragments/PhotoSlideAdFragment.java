/*
 * Fills one slide page with a Facebook native ad taken from the application's ad supply. The ad is
 * rendered at a fixed 400 height, with custom colours when a preference asks for them, and added
 * to the page's container. Any failure is logged and the page is returned empty.
 */
package com.brireza.Fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireza.BaseClasses.BaseFragment;
import com.brireza.R;
import com.brireza.helper.Log;
import com.brireza.helper.MyApplication;
import com.brireza.helper.Prefs;
import com.brireza.helper.Utilities;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

public class PhotoSlideAdFragment extends BaseFragment {

    public PhotoSlideAdFragment() {
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_photo_slide_ad_page, container, false);
        try {
            MyApplication app = (MyApplication)getActivity().getApplication();

            // Each page takes the next ad from the shared MyApplication, so separate pages show
            // different ads.
            NativeAd ad = app.getNextAd();
            View adView;
            NativeAdView.Type adType = NativeAdView.Type.HEIGHT_400;

            if(Prefs.isPhotoAdCustomColors(getContext())) {
                adView = NativeAdView.render(getContext(), ad, adType, Utilities.getFBSwipeNativeAttributes(getContext()));
            }
            else {
                adView = NativeAdView.render(getContext(), ad, adType);
            }

            ViewGroup uiContainer = (ViewGroup) rootView.findViewById(R.id.FBAdView);
            uiContainer.addView(adView);
        } catch (Exception e) {
            Log.logToFabric(e);
        }
        return rootView;
    }

    /**
     * The "page" argument is stored but not read by this class.
     */
    public static PhotoSlideAdFragment create(int position) {
        PhotoSlideAdFragment f = new PhotoSlideAdFragment();

        Bundle args = new Bundle();
        args.putInt("page", position);
        f.setArguments(args);

        return f;
    }
}
