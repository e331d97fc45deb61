/*
 * After a settings-screen interstitial is dismissed or fails to show, drops the used ad, starts
 * the intent the screen deferred, if any, and loads the next ad.
 */
package com.velrovik.lockscreenios.p00;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialContentCallback extends FullScreenContentCallback {
    private final SettingActivity activity;

    public InterstitialContentCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        openPendingAndReload();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        openPendingAndReload();
    }

    private void openPendingAndReload() {
        // The reference is cleared before a new load starts, so the screen no longer holds the ad
        // that was just used.
        activity.adMobInterstitial = null;
        if (activity.pendingIntent != null) {
            activity.startActivity(activity.pendingIntent);
        }
        activity.loadAdMobInterstitial();
    }
}
