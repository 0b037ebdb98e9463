package app.conversion;

import android.content.res.Resources;

/**
 * Resources that return an empty string for every string id.
 */
public final class EmptyStringResources extends Resources {
    public EmptyStringResources(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    /**
     * Any id, even one that does not exist, yields "" instead of throwing NotFoundException.
     */
    @Override
    public String getString(int id) {
        return "";
    }
}
