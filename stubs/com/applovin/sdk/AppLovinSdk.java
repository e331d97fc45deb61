// Stand-in for AppLovin MAX, an ad service not to be had here: it initializes at once and never fills.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
