/*
 * A photo-slider page that holds an ad: it inflates the page, then lets the host
 * UserPhotosActivity place its ad into the FBAdView container.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.Reports;

import app.dialogs.BaseNumberFragment;

import com.brireza.activities.UserPhotosActivity;
import com.turkiye.turkiye.R;

public class PhotoSlideAdFragment extends BaseNumberFragment {

    /**
     * Must be set before the view is created; nothing here assigns it.
     */
    public UserPhotosActivity photosActivity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_photo_slide_ad_page, container, false);

        try {
            ViewGroup adView = rootView.findViewById(R.id.FBAdView);
            // Emptied first so the activity's ad goes into a clean container. Any failure is
            // reported and the page is still returned.
            adView.removeAllViews();
            photosActivity.attachAd(adView);
        } catch (Exception e) {
            Reports.reportException("", e);
        }

        return rootView;
    }
}
