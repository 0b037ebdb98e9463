// Stand-in for Google Mobile Ads AdRequest: an empty request the stand-in ad views and loaders accept.
package com.google.android.gms.ads;

public final class AdRequest {

    public AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
