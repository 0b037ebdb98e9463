// Stand-in for Google Mobile Ads AdError: a code, a message and the error that caused it.
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;
    public final AdError cause;

    public AdError(int code, String message, AdError cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public AdError getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }
}
