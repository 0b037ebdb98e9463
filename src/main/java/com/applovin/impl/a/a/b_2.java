package com.applovin.impl.a.a;

import android.app.Activity;
import android.view.View;

import app.request.RequestHelper;
import app.request.ResponseCallback;
import app.util.ActionClickListener;

/**
 * The app's dialog button listener by kind (the name is the merged class's). 1: logout confirmed
 * (RegisterActivity); 9: the splash login error was read (SplashActivity): both log out. 2 and 8:
 * the "done" message was read (ContactUsActivity, ReportActivity): the screen closes. 3: "new
 * version" accepted (MainActivity): the store page opens.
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
        switch (this.kind) {
            case 1:
            case 9:
                RequestHelper.logOut((ResponseCallback) this.target);
                break;
            case 2:
            case 8:
                ((Activity) this.target).finish();
                break;
            case 3:
                new ActionClickListener((Activity) this.target, 1).onClick(view);
                break;
        }
    }
}
