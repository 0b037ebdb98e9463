// Stand-in for Facebook Audience Network NativeAd: a loaded native ad handed to NativeAdView.render.
package com.facebook.ads;

public final class NativeAd {
}
