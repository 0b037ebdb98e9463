package ImageLibrary.gestures;

import android.view.MotionEvent;

/**
 * Implementations take raw touch events and report gestures to the listener set here.
 */
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
