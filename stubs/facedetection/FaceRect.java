// Stands for ML Kit's Face: one detected face, bounds = its bounding box in image pixels.
package facedetection;

import android.graphics.Rect;

public final class FaceRect {
    public final Rect bounds;

    public FaceRect(Rect bounds) {
        this.bounds = bounds;
    }
}
