// Stand-in for Facebook Audience Network NativeAdView: renders a native ad as a plain placeholder of the asked height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {

    public enum Type {
        HEIGHT_300(300),
        HEIGHT_400(400);

        public final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        View view = new View(context);
        view.setMinimumHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        view.setBackgroundColor(attributes.backgroundColor);
        return view;
    }

    public static View render(Context context, NativeAd ad, Type type) {
        View view = new View(context);
        view.setMinimumHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
