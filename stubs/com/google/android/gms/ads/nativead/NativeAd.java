// Stand-in for Google Mobile Ads, an ad service not to be had here: it never fills.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
