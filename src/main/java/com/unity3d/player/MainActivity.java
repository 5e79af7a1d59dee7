/*
 * Builds the app's managers when the Unity activity is created and keeps each in a static field
 * for callers that hold no activity. FirebaseManager is initialised before the other managers are
 * built, and the connectivity receiver is registered last. Every field is null until onCreate has
 * run, so LogRevenueAndroid and all other callers depend on it.
 */
package com.unity3d.player;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.unity3d.player.receiver.NetworkChangeReceiver;

/**
 * The activity the launcher opens. The game's scripts reach the managers through its static fields.
 */
public class MainActivity extends UnityPlayerActivity {
    /**
     * These fields are reassigned on every onCreate, so a second activity start replaces each
     * manager with a new one.
     */
    public static FirebaseManager firebaseManager;
    public static AppsFlyerManager appsFlyerManager;
    public static AdManager adManager;
    public static IAPManager iapManager;
    public static GoogleSave googleSave;
    public static InAppComment inAppComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseManager = new FirebaseManager(this);
        firebaseManager.init();
        appsFlyerManager = new AppsFlyerManager(this);
        adManager = new AdManager(this);
        iapManager = new IAPManager(this);
        googleSave = new GoogleSave(this);
        inAppComment = new InAppComment(this);
        TestButton.getSSID(this, mUnityPlayer);
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 内购收入统计，交给AppsFlyer和Firebase
     */
    public static void LogRevenueAndroid(String orderId, String productId, String type, Double price) {
        // The two managers take the same values in different orders: the order id goes last for
        // AppsFlyer and first for Firebase.
        appsFlyerManager.LogRevenue(productId, type, price, orderId);
        firebaseManager.LogRevenue(orderId, productId, price);
    }
}
