package e0;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener: a picks the action and b is the target it casts to.
 */
public final class b_2 implements OnSuccessListener {
    public final int a;
    public final Object b;

    public b_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.a) {
            case 8:
                // The recognised text goes to the photo editor's text handler.
                ((OnSuccessListener) this.b).onSuccess(obj);
                break;
        }
    }
}
