package app.task;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Runnable by kind. 11: focuses the activity's field and shows the keyboard for it.
 */
public final class DelayedFocusRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final EditText editText;

    public DelayedFocusRunnable(int kind, Activity activity, EditText editText) {
        this.kind = kind;
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11:
                editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
        }
    }
}
