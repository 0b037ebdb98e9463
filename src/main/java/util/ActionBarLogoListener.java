package util;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Puts a loaded profile photo into the action bar as its logo.
 */
public final class ActionBarLogoListener implements RequestListener<Drawable> {
    public final ActionBar actionBar;

    public ActionBarLogoListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setLogo(resource);
        return false;
    }
}
