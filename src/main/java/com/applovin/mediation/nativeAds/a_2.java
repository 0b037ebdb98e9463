package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.util.DialogUtils;

/**
 * a picks the click action and b holds the target for that case; b must have the type its case
 * casts to.
 */
public final class a_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    public a_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onClick(View view) {
        switch (a) {
            case 4:
                // The link warning was confirmed: the confirmation's callback opens the link.
                ((androidx.databinding.a_2) b).notifyChange();
                return;
            case 6:
                // The report was acknowledged: the screen closes.
                ((Activity) b).finish();
                return;
            case 7: {
                // The list dialog's button closes the dialog, then runs the caller's handler.
                DialogInterface.OnClickListener clickHandler = (DialogInterface.OnClickListener) b;
                DialogUtils.currentDialog.dismiss();
                if (clickHandler != null) {
                    clickHandler.onClick(DialogUtils.currentDialog, DialogInterface.BUTTON_POSITIVE);
                }
                return;
            }
            default:
        }
    }
}
