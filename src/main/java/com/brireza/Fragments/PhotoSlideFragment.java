/*
 * Shows one full-size photo in a slide pager. The image URL travels through the fragment arguments
 * from create to onCreate. onCreateView then starts a Glide load into the page's ImageView and
 * hides the progress spinner once the load ends either way.
 */
package com.brireza.Fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brireza.BaseClasses.BaseFragment;
import com.brireza.R;
import com.brireza.helper.Log;

public class PhotoSlideFragment extends BaseFragment {

    private String imageUrl;

    public PhotoSlideFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Arguments must exist, so the fragment has to be built through create or given a Bundle
        // some other way; a missing "image" key just leaves the page without a picture.
        imageUrl = getArguments().getString("image");
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_photo_slide_page, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_view);
        if(imageUrl != null) {
            String url = imageUrl;
            final View progressBar = rootView.findViewById(R.id.progressBar1);
            if (url != null && imageView != null && imageView.getContext() != null) {
                try {
                    // SIZE_ORIGINAL stops Glide from downscaling to the view's bounds, so the
                    // full-resolution image is decoded, for example for zooming.
                    Glide.with(this).load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (progressBar != null)
                                progressBar.setVisibility(View.INVISIBLE);
                            // Returning false lets Glide go on with its usual handling of the
                            // failure instead of treating it as consumed.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (progressBar != null)
                                progressBar.setVisibility(View.INVISIBLE);
                            // Returning false lets Glide put the resource into the ImageView
                            // itself.
                            return false;
                        }
                    }).into(imageView);
                } catch (Exception e) {
                    // A synchronous Glide error, such as a request started against an unusable
                    // fragment, is logged; the page then shows only the spinner.
                    Log.glideException(e);
                }
            }
        }
        return rootView;
    }

    /**
     * position is stored as "page" for callers. image becomes the URL loaded in onCreate.
     */
    public static PhotoSlideFragment create(int position, String image) {
        PhotoSlideFragment f = new PhotoSlideFragment();

        Bundle args = new Bundle();
        args.putInt("page", position);
        args.putString("image", image);
        f.setArguments(args);

        return f;
    }
}
