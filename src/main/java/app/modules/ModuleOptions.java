package app.modules;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * Deprecated: the options half of a module (Glide's AppliesOptions): it may change the builder before
 * Glide is made.
 */
@Deprecated
public interface ModuleOptions {
    void applyOptions(Context context, GlideBuilder builder);
}
