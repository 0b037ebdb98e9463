// Stands for ML Kit's text-recognizer task (obfuscated cf.c_2): checks the image as ML Kit does and
// reads it. No text model runs here, so a valid image gives a result with no text.
package cf;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class c_2 {
    public bf.a_2 run(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("The bitmap is recycled");
        }
        if (bitmap.getWidth() < 32 || bitmap.getHeight() < 32) {
            throw new IllegalArgumentException("InputImage width and height should be at least 32!");
        }
        return new bf.a_2("", new ArrayList<>());
    }
}
