package app.model;

import android.graphics.Bitmap;

/**
 * A picked photo waiting for upload; id is the storage key it is uploaded under.
 */
public final class PhotoItem {
    public final String id;
    public final Bitmap bitmap;

    public PhotoItem(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }
}
