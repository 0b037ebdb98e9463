package com.applovin.exoplayer2.a;

import app.util.DialogUtils;

import listeners.TokenSuccessListener;

/**
 * a picks the action and b holds the target for that case; b must have the type its case casts
 * to.
 */
public final class b0_2 implements DialogUtils.ChoiceAdapter.ChoiceListener {
    public final Object b;
    public final int a;

    public b0_2(Object target, int action) {
        this.b = target;
        this.a = action;
    }

    @Override
    public final void onChoice(int position) {
        switch (a) {
            case 2:
                // The picked row of a list dialog goes to the dialog's listener.
                ((TokenSuccessListener) b).onSuccess(position);
                return;
            default:
        }
    }
}
