package image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a photo upright from its EXIF orientation (1 to 8).
 */
public final class ExifRotator {
    public static Matrix rotationMatrix(int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1f, 1f);
                break;
            case 3:
                matrix.setRotate(180f);
                break;
            case 4:
                matrix.setRotate(180f);
                matrix.postScale(-1f, 1f);
                break;
            case 5:
                matrix.setRotate(90f);
                matrix.postScale(-1f, 1f);
                break;
            case 6:
                matrix.setRotate(90f);
                break;
            case 7:
                matrix.setRotate(-90f);
                matrix.postScale(-1f, 1f);
                break;
            case 8:
                matrix.setRotate(-90f);
                break;
            default:
                break;
        }
        return matrix;
    }

    /**
     * The bitmap drawn through matrix; an identity matrix returns it unchanged.
     */
    public static Bitmap rotate(Bitmap bitmap, Matrix matrix) {
        if (matrix.isIdentity()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
