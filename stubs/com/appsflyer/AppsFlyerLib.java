// Stand-in for AppsFlyer (attribution service, not reachable here): records each tracked event with
// its values in the log under the tag "AppsFlyerLib"; tracking reports an organic install.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.conversionListener = conversionListener;
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking " + application.getPackageName());
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        // Called inside this call, unlike the real SDK's later report; a null listener throws
        // here, though the real SDK accepts one.
        conversionListener.onConversionDataSuccess(conversionData);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + new TreeMap<>(eventValues));
    }
}
