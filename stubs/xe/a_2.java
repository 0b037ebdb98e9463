// Stands for ML Kit's InputImage (obfuscated xe.a_2): a(bitmap) = fromBitmap(bitmap, 0).
package xe;

import android.graphics.Bitmap;

public final class a_2 {
    public final Bitmap bitmap;

    private a_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static a_2 a(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap can not be null");
        }
        return new a_2(bitmap);
    }
}
