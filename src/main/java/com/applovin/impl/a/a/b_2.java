package com.applovin.impl.a.a;

import android.content.Intent;
import android.view.View;

import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.PhotosEditActivity;

/**
 * Click action chosen by actionId on target, which must be of the type its case casts to.
 */
public final class b_2 implements View.OnClickListener {
    public final Object target;
    public final int actionId;

    public b_2(Object obj, int i) {
        this.target = obj;
        this.actionId = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 4: {
                // a message was refused because the photos are private: open the photo editor
                MessageDetailsActivity activity = (MessageDetailsActivity) this.target;
                activity.startActivity(new Intent(activity, PhotosEditActivity.class));
                break;
            }
            default:
                break;
        }
    }
}
