// Stand-in for Chartboost ChartboostBanner: a plain placeholder view; cache and show succeed at once and tell the listener.
package com.chartboost.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostShowEvent;

public class ChartboostBanner extends FrameLayout {
    public final String location;
    public final Banner.BannerSize size;
    public final ChartboostBannerListener listener;
    public boolean cached;
    public boolean refreshes;
    public boolean shown;

    public ChartboostBanner(Context context, String location, Banner.BannerSize size, ChartboostBannerListener listener) {
        super(context);
        this.location = location;
        this.size = size;
        this.listener = listener;
    }

    public void cache() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cached = true;
                if (listener != null) {
                    listener.onAdCached(new ChartboostCacheEvent(location), null);
                }
            }
        });
    }

    public boolean isCached() {
        return cached;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
                setBackgroundColor(Color.LTGRAY);
                if (listener != null) {
                    listener.onAdShown(new ChartboostShowEvent(location), null);
                }
            }
        });
    }

    public void setAutomaticallyRefreshesContent(boolean refreshes) {
        this.refreshes = refreshes;
    }
}
