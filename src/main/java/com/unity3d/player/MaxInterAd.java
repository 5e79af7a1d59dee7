/*
 * Handles AppLovin MAX interstitial callbacks, reporting each event to the Unity object SDK as
 * ADAnalytics JSON and keeping the interstitial loaded. A failed load schedules a retry whose
 * delay grows with retryAttempt, and a successful load resets that counter to zero. After the ad
 * is hidden or fails to display, Unity's CallBackInterAd method is called with an empty message
 * and a new load starts immediately.
 */
package com.unity3d.player;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class MaxInterAd implements MaxAdListener{
    /**
     * The same interstitial instance is reloaded from every retry path; this listener never
     * creates a new one.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Consecutive load failures since the last successful load; used as the backoff exponent.
     */
    private int retryAttempt;
    private  String TAG="InterAd";
    public MaxInterAd(MaxInterstitialAd interstitialAd){
        this.interstitialAd=interstitialAd;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Log.i(TAG,"----------插屏广告加载,ad="+ad);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","InterADLoadSuccess");
            data.put("key2","yes");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.i(TAG,"----------插屏广告加载失败,广告位ID="+adUnitId+"错误信息="+error);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","InterADLoadFailed");
            data.put("key2",error.toString());
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay of 64 seconds

        retryAttempt++;
        // The exponent is capped at 6: attempt 1 waits 2^1 = 2 s = 2000 ms, attempt 3 waits 8 s,
        // and attempt 6 or any later one waits 2^6 = 64 s = 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // The no-argument Handler binds to the calling thread's Looper, so the retry runs later on
        // the thread that delivered this failure.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A retry that fails again re-enters onAdLoadFailed and raises retryAttempt
                // further, until onAdLoaded resets it.
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.i(TAG,"----------插屏广告展示失败,ad="+ad+"错误信息="+error);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","InterADDisplayFailed");
            data.put("key2",error.toString());
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
        // Sent outside the try, so Unity gets this callback even when the analytics message was
        // dropped; it is the same signal onAdHidden sends after a normal close.
        UnityPlayer.UnitySendMessage("SDK","CallBackInterAd","");
        // Reloads at once, without the backoff used for load failures, and leaves retryAttempt
        // unchanged.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Log.i(TAG,"----------插屏广告展示,ad="+ad);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","InterADDisPlayed");
            data.put("key2","yes");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.i(TAG,"----------插屏广告点击,ad="+ad);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","InterADClick");
            data.put("key2","yes");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.i(TAG,"----------插屏广告隐藏,ad="+ad);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","InterADHidden");
            data.put("key2","yes");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
            // Placed after the analytics send, so Unity receives ADAnalytics first and then
            // CallBackInterAd.
            UnityPlayer.UnitySendMessage("SDK","CallBackInterAd","");
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
        // A new load is requested as soon as the ad closes, with no delay.
        interstitialAd.loadAd();
    }
}
