/*
 * Sets up Firebase Analytics and Crashlytics for the activity and logs events and purchases. init
 * must be called before LogEvent or LogRevenue, because mFirebaseAnalytics is assigned only there
 * and stays null until then.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.UUID;

public class FirebaseManager {
    private Activity activity;
    private FirebaseAnalytics mFirebaseAnalytics;



    /**
     * 初始化firebase
     */
    public FirebaseManager(Activity activity){
        this.activity = activity;
    }

    /**
     * firebase初始化
     */
    public void init(){
        // 谷歌分析
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
        // Firebase
        FirebaseApp.initializeApp(this.activity.getApplicationContext());
        // The id comes from preferences after the first run, so every launch of one install
        // reports the same user id.
        String user_id = getUserId();
        mFirebaseAnalytics.setUserId(user_id);
        //开启 Firebase Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        // A new UUID is generated on every call but used only when no id is stored yet; otherwise
        // the stored value wins. It shares the data preferences file with AdManager, under its own
        // id key.
        String uuid = UUID.randomUUID().toString();         //首次安装没有ID获取随机UUID
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String savedId = sharedPreferences.getString("id","");
        if (savedId == null || savedId.equals("")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("id", uuid);
            editor.commit();
        } else {
            uuid = savedId;
        }
        return uuid;
    }

    /**
     * 事件统计
     */
    public void LogEvent(String event, String hash){
        Bundle bundle = new Bundle();
        // The event name is also the only bundle key, holding hash as its value.
        bundle.putString(event, hash);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * 谷歌收入统计
     */
    public void LogRevenue(String transaction_id, String item_id, Double price){
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item_id);
        bundle.putString("transaction_id", transaction_id);
        bundle.putString("affiliation", "Google Store");
        bundle.putString("currency", "USD");
        // Currency is fixed to USD and tax is derived as 17.2% of price, e.g. price 4.99 gives tax
        // 0.85828.
        bundle.putDouble("value",price);
        bundle.putDouble("tax",price*0.172);
        mFirebaseAnalytics.logEvent("purchase", bundle);
    }
}
