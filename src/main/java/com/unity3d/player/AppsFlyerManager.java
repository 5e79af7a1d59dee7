/*
 * Starts AppsFlyer as soon as an instance is built and forwards game events and in-app purchase
 * revenue to it; attribution callbacks are only logged.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerManager {
    private Activity activity;
    private static String TAG = "AppsFlyer";
    private static final String AF_DEV_KEY = "YOUR_AF_DEV_KEY";

    /**
     * 初始化AppsflyerManager
     */
    public AppsFlyerManager(Activity activity){
        this.activity = activity;
        // conversionListener is a field initializer, which Java runs before this constructor body,
        // so it is already set when InitAF passes it to init.
        InitAF();
    }
    /**
     * 初始化AppsFlyer
     */
    public void InitAF(){
        // Registers the dev key and listener, then starts tracking against the Application rather
        // than the Activity.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, activity.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this.activity.getApplication());
    }


    /**
     * AppsFlyer回调
     */
    AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

        @Override
        public void onConversionDataSuccess(Map<String, Object> map)
        {
            Log.i(TAG, "AppsFlyer onConversionDataSuccess map="+map);

        }


        @Override
        public void onConversionDataFail(String error) {
            Log.i(TAG, "AppsFlyer onConversionDataFail error="+error);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map)
        {
            Log.i(TAG, "AppsFlyer onAppOpenAttribution map="+map);

        }

        @Override
        public void onAttributionFailure(String error) {
            Log.i(TAG, "AppsFlyer onAttributionFailure error="+error);
        }
    };

    /**
     * 事件统计
     */
    public void LogEvent(String event, String hash){

        // The event name doubles as the single parameter key, e.g. LogEvent(level_up, 3) tracks
        // level_up with {level_up=3}.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(event,hash);
        AppsFlyerLib.getInstance().trackEvent(this.activity, event, eventValue);
    }

    /**
     * 内购收入统计
     */
    public void LogRevenue(String content_id, String content_type, Double revenue, String transaction_id){

        // Maps the purchase onto af_content_id, af_content_type, af_revenue and af_order_id and
        // always reports it as In_App_Purchase.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_id", content_id);
        eventValue.put("af_content_type",content_type);
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_order_id", transaction_id);
        AppsFlyerLib.getInstance().trackEvent(this.activity.getApplicationContext(), "In_App_Purchase", eventValue);

    }
}
