/*
 * Shows one photo in a slider. The URL comes from the "image" argument, and Glide loads it into
 * the page's ImageView at full size. PhotoLoadListener hides the progress bar when the request
 * ends.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.Reports;

import app.dialogs.BaseNumberFragment;

import com.turkiye.turkiye.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class PhotoSlideFragment extends BaseNumberFragment {

    public String imageUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "image" entry gives null, and onCreateView then skips loading altogether.
        imageUrl = getArguments().getString("image");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_photo_slide_page, container, false);
        ImageView imageView = rootView.findViewById(R.id.image_view);

        if (imageUrl != null) {
            View progressBar = rootView.findViewById(R.id.progressBar1);
            if (imageView != null && imageView.getContext() != null) {
                try {
                    RequestBuilder response = Glide.with(this)
                            .load(imageUrl);
                    // load the image at its original size
                    response.apply(new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE));
                    // The listener hides the spinner on success and failure alike.
                    response.listener(new PhotoLoadListener(progressBar));
                    response.into(imageView);
                } catch (Exception ex) {
                    // Glide errors are logged and the page is still returned without its image.
                    Reports.logGlideException(ex);
                }
            }
        }

        return rootView;
    }
}
