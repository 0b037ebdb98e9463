package e0;

import com.google.android.gms.tasks.OnSuccessListener;

import util.TextSuccessHandler;

/**
 * a picks the action and b holds the target for that case; b must have the type its case casts
 * to.
 */
public final class b_2 implements OnSuccessListener<Object> {
    public final Object b;
    public final int a;

    public b_2(Object target, int action) {
        this.b = target;
        this.a = action;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (a) {
            case 8:
                // Recognized text of a photo.
                ((TextSuccessHandler) b).onText((bf.a_2) result);
                return;
            default:
        }
    }
}
