/*
 * Glide request listener that makes a given view invisible once an image either loads or fails;
 * PhotoSlideFragment passes its progress bar.
 */
package app.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PhotoLoadListener implements RequestListener<Drawable> {

    /**
     * May be null, in which case both callbacks leave the views alone.
     */
    public final View view;

    public PhotoLoadListener(View view) {
        this.view = view;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        // Returning false leaves Glide to put the image or error drawable on the target as usual.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        return false;
    }
}
