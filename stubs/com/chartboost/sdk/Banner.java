// Stand-in for Chartboost Banner: holds the banner sizes, in dp.
package com.chartboost.sdk;

public final class Banner {

    public enum BannerSize {
        STANDARD(50),
        MEDIUM(250);

        public final int height;

        BannerSize(int height) {
            this.height = height;
        }
    }
}
