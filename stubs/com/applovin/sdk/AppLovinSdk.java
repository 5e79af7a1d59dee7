// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): initialisation reports success at once.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        Log.i(TAG, "mediation provider: " + mediationProvider);
    }

    /**
     * Calls the listener at once on the caller's thread, while the real SDK reports initialisation
     * later.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.i(TAG, "initialized");
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
