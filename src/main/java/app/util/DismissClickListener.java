/*
 * On any click, dismisses DialogUtils.currentDialog, the dialog most recently shown through
 * DialogUtils.
 */
package app.util;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public DismissClickListener() {
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.currentDialog.dismiss();
    }
}
