package app.conversion;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Context whose package manager reports a Google Play services version in this app's meta-data
 * and whose resources return empty strings.
 */
public final class WrappedContext extends ContextWrapper {
    public final EmptyStringResources resources;
    public final WrappedPackageManager packageManager;

    public WrappedContext(Context base) {
        // The wrapper gets base, not this, because packageManager is still null at this point and
        // the wrapper's delegate must be the real manager.
        super(base);
        this.packageManager = new WrappedPackageManager(base);
        this.resources = new EmptyStringResources(base.getResources());
    }

    @Override
    public PackageManager getPackageManager() {
        return this.packageManager;
    }

    @Override
    public Resources getResources() {
        return this.resources;
    }
}
