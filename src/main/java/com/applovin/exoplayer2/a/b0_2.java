package com.applovin.exoplayer2.a;

import app.util.DialogUtils;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Choice listener of a list dialog: a picks the action and b is the target it casts to.
 */
public final class b0_2 implements DialogUtils.ChoiceAdapter.ChoiceListener {
    public final int a;
    public final Object b;

    public b0_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void onChoice(int position) {
        switch (this.a) {
            case 2:
                // The chosen row's position goes to the dialog's listener.
                ((OnSuccessListener) this.b).onSuccess(position);
                break;
        }
    }
}
