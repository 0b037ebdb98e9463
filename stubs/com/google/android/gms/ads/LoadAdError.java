// Stand-in for Google Mobile Ads LoadAdError: the error an ad load reports.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, AdError cause) {
        super(code, message, cause);
    }
}
