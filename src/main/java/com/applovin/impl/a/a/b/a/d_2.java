package com.applovin.impl.a.a.b.a;

import android.view.View;

import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.activities.ShareActivity;

/**
 * Click action chosen by actionId on target, which must be of the type its case casts to.
 */
public final class d_2 implements View.OnClickListener {
    public final Object target;
    public final int actionId;

    public d_2(Object obj, int i) {
        this.target = obj;
        this.actionId = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 4:
                // back from the notification prompt: the warning icon follows the new state
                ((MessagesFragment2) this.target).updateNotificationMenu(true);
                break;
            case 8:
                // nobody to share with: the share screen closes
                ((ShareActivity) this.target).finish();
                break;
            default:
                break;
        }
    }
}
