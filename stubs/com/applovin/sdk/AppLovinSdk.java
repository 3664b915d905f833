// Stand-in for the AppLovin SDK, which no reachable registry serves: it initialises nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk();
    }

    public void setMediationProvider(String provider) {
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        // Calls back synchronously; the real SDK calls back after initialising.
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
