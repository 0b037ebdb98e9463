package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.r;

import app.dialogs.BaseNumberFragment;

import com.turkiye.turkiye.R;

public class PhotoSlideFragment extends BaseNumberFragment {

    public String imageUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "image" argument leaves imageUrl null, and the page then shows no image.
        imageUrl = getArguments().getString("image");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_photo_slide_page, container, false);
        ImageView imageView = rootView.findViewById(R.id.image_view);

        // Without a URL nothing is loaded and the progress bar stays as laid out.
        if (imageUrl != null) {
            View progressBar = rootView.findViewById(R.id.progressBar1);
            if (imageView != null && imageView.getContext() != null) {
                try {
                    k3.h_2 response = k3.c_2.e(this)
                            .k(imageUrl);
                    // load the image at its original size
                    response.a(new g4.e_2().j(Integer.MIN_VALUE, Integer.MIN_VALUE));
                    // The listener is assigned before the load is started with the image view, so
                    // the progress bar is hidden on success and on failure.
                    response.i = new PhotoLoadListener(progressBar);
                    response.c(imageView);
                } catch (Exception ex) {
                    r.S(ex);
                }
            }
        }

        return rootView;
    }
}
