// Stand-in for Facebook Audience Network NativeAdViewAttributes: the colours a rendered native ad uses.
package com.facebook.ads;

public final class NativeAdViewAttributes {
    public int backgroundColor;
    public int buttonColor;
    public int buttonTextColor;
    public int titleTextColor;
    public int descriptionTextColor;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        buttonColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        descriptionTextColor = color;
        return this;
    }
}
