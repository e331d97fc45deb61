/*
 * Frame that, once given an activity, loads a native ad through the Google Mobile Ads AdLoader and
 * shows the ad's headline as a text child.
 */
package com.velrovik.lockscreenios.me;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.velrovik.lockscreenios.R;

import ads.AdConsentManager;

public class ViewNative extends FrameLayout {
    public ViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        // No request is made without consent, so the frame stays empty.
        if (!AdConsentManager.getInstance(activity).canRequestAds()) {
            return;
        }
        new AdLoader.Builder(activity, activity.getString(R.string.admob_native))
                .forNativeAd(nativeAd -> {
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    addView(headline);
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
