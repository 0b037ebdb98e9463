package app.util;

import android.graphics.drawable.Drawable;

import app.image.ImageLoadListener;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Puts a loaded drawable onto the target. On failure the error is only reported and the target is
 * left untouched.
 */
public final class ImageLoadCallback implements ImageLoadListener<Drawable> {
    public final androidx.appcompat.app.a_2 target;

    public ImageLoadCallback(androidx.appcompat.app.a_2 actionBar) {
        target = actionBar;
    }

    @Override
    public final void onLoadFailed(GlideException e) {
        androidx.activity.r.S(e);
    }

    @Override
    public final void onResourceReady(Object obj) {
        Drawable drawable = (Drawable) obj;
        target.v(drawable);
        target.q(true);
    }
}
