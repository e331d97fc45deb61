// Stand-in for the IronSource mediation SDK, an ad service not to be had here: it never fills.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static InterstitialListener interstitialListener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * In this stub, loading fails at once on the calling thread, unlike the real SDK, which
     * reports later.
     */
    public static void loadInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public enum AD_UNIT {
        INTERSTITIAL,
        BANNER
    }
}
