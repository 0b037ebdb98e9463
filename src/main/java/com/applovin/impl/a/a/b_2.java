package com.applovin.impl.a.a;

import android.view.View;

import com.brireza.activities.ContactUsActivity;

/**
 * Merged click handler: (target, kind). Kind 2 is the OK button of ContactUsActivity's
 * "feedback_thanks" dialog: the screen closes.
 */
public final class b_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                ((ContactUsActivity) target).finish();
                return;
        }
    }
}
