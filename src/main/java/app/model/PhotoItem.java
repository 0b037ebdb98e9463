package app.model;

import android.graphics.Bitmap;

/**
 * A picked photo waiting for upload: id names it on the server, bitmap is what is shown and sent.
 */
public final class PhotoItem {
    public final String id;
    public final Bitmap bitmap;

    public PhotoItem(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }
}
