package app.profiles;

import android.view.View;

/**
 * a picks the click action; b holds the target and c the argument for that case.
 */
public final class ConfirmAction implements View.OnClickListener {
    public final Object b;
    public final Object c;
    public final int a;

    public ConfirmAction(Object target, Object argument, int action) {
        this.b = target;
        this.c = argument;
        this.a = action;
    }

    @Override
    public final void onClick(View view) {
        switch (a) {
            case 2: {
                // The report was confirmed: screenshots are uploaded first, else it is sent with
                // the typed comments.
                new DispatchClickListener(b, (String) c, 2).onClick(view);
                return;
            }
            default:
        }
    }
}
