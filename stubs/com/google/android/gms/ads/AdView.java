// Stand-in for Google Mobile Ads AdView: a plain placeholder view that loads at once and tells its listener
// (with system property stub.ads.nofill=true, which only tests set, it reports no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdSize adSize = AdSize.SMART_BANNER;
    public String adUnitId;
    public AdListener adListener;
    public boolean loading;
    /** Filled: the placeholder shows. */
    public boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Shows a grey placeholder of the ad size on the next main-loop turn, then reports it loaded.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (Boolean.getBoolean("stub.ads.nofill")) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError(3, "No fill.", null));
                    }
                    return;
                }
                loaded = true;
                float density = getResources().getDisplayMetrics().density;
                setMinimumHeight((int) (adSize.height * density));
                setBackgroundColor(Color.LTGRAY);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
