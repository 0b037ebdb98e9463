/*
 * A Glide listener that places a loaded image in an ActionBar as its icon.
 */
package app.util;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadCallback implements RequestListener<Drawable> {
    public final ActionBar target;

    public ImageLoadCallback(ActionBar actionBar) {
        target = actionBar;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Failures are only logged, and returning false leaves Glide's normal error handling in
        // place.
        androidx.activity.Reports.logGlideException(e);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) obj;
        // Home display is enabled so the icon shows; returning false lets Glide also deliver the
        // drawable to its target.
        this.target.setIcon(drawable);
        this.target.setDisplayShowHomeEnabled(true);
        return false;
    }
}
