package ImageLibrary.gestures;

import ImageLibrary.Compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Tracks one active pointer by id, so drag coordinates keep following the same finger while others
 * touch or lift.
 */
@TargetApi(5)
public class EclairGestureDetector extends CupcakeGestureDetector {

    private static final int INVALID_POINTER_ID = -1;

    private int activePointerId = INVALID_POINTER_ID;
    private int activePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    final float getActiveX(MotionEvent event) {
        // A stale or out-of-range index throws here; the catch falls back to the first pointer
        // instead of aborting the event.
        try {
            return event.getX(activePointerIndex);
        }
        catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    final float getActiveY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        }
        catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = Compat.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // The active pointer went up; switch to the other one
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Only indices 0 and 1 are chosen from. Resetting lastTouchX/Y to the new
                    // finger keeps the next drag delta from jumping.
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                }
                break;
            }
        }
        // findPointerIndex gives -1 when the id is absent; getActiveX/Y then use their fallback.
        activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return super.onTouchEvent(event);
    }

}
