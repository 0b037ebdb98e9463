package app.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Hides the given view, usually a progress indicator, on both the resource callback and the
 * GlideException callback. A null view is ignored.
 */
public final class PhotoLoadListener implements g4.d_2<Drawable> {

    public final View view;

    public PhotoLoadListener(View view) {
        this.view = view;
    }

    @Override
    public final void h(Object resource) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void a(GlideException e) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
