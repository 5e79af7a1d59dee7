/*
 * Handles AppLovin MAX rewarded-video callbacks, reporting each stage to the Unity object SDK
 * through ADAnalytics JSON messages and routing reloads through the shared AdManager. It writes
 * AdManager.isShow, setting it true when an ad has loaded and false once the ad is hidden. Load
 * failures retry through AdManager.LoadVideoAd after a delay that doubles with each consecutive
 * failure, up to 64 seconds. Hides and display failures reload at once. A reward sends GiveReward
 * to Unity and, while the stored firstRewared preference is still empty, also
 * FirstRewaredLogEvent.
 */
package com.unity3d.player;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class MaxVideoAd implements MaxRewardedAdListener {
    private String TAG="ADListener";
    /**
     * Shared with the caller: this listener reads its sharedPreferences, writes its isShow flag
     * and requests every reload through it.
     */
    private AdManager adManager ;

    /**
     * Count of consecutive load failures; onAdLoaded resets it to zero.
     */
    private  int  retryAttempt;

    public MaxVideoAd(AdManager adManager){
        this.adManager = adManager;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i(TAG,"---------------激励视频加载成功, MaxAd="+ad);
        try{
            // Set before the JSON is built, so the flag is raised even if the analytics message
            // cannot be created.
            adManager.isShow=true;
            JSONObject data = new JSONObject();
            data.put("key1","VideoLoadSuccess");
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
        // Incremented before the delay is computed, so the first failure already waits 2 s rather
        // than 1 s.
        retryAttempt++;
        Log.i(TAG,"激励视频加载失败，error="+error);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","VideoLoadFailed");
            data.put("key2",error.toString());
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
        // A failure count of 1 gives 2000 ms and 4 gives 16000 ms; a count of 6 or more stays at
        // 64000 ms because the exponent is capped at 6.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        System.out.println("------------广告加载失败,重试次数："+retryAttempt);
        // The no-argument Handler uses the current thread's Looper, so LoadVideoAd runs later on
        // the same thread that delivered this failure.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                adManager.LoadVideoAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.i(TAG,"-----------广告展示失败,error="+error);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","VideoADShowFailed");
            data.put("key2",error.toString());
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
        // Unity receives the error text on its RewaredShowFailed method as well, separately from
        // the analytics event sent above.
        UnityPlayer.UnitySendMessage("SDK","RewaredShowFailed",error.toString());
        // Reloads immediately, outside the backoff, and leaves retryAttempt and isShow as they
        // were.
        adManager.LoadVideoAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.i(TAG,"-----------广告展示");
        try{
            JSONObject data = new JSONObject();
            data.put("key1","VideoADDisplayedSuccess");
            data.put("key2","yes");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.i(TAG,"------------------激励视频点击");
        try{
            JSONObject data = new JSONObject();
            data.put("key1","VideoADClick");
            data.put("key2","yes");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.i(TAG,"-----------广告关闭");
        try{
            JSONObject data = new JSONObject();
            data.put("key1","VideoADHidden");
            data.put("key2","激励视频关闭");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }

        // isShow is cleared before the reload, so it stays false until onAdLoaded raises it again.
        adManager.isShow=false;
        adManager.LoadVideoAd();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        Log.i(TAG,"------------------激励视频开始");
        try{
            JSONObject data = new JSONObject();
            data.put("key1","VideoADStart");
            data.put("key2","激励视频开始播放");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.i(TAG,"激励视频完成-------------");
        try{
            JSONObject data = new JSONObject();
            data.put("key1","VideoADCompleate");
            data.put("key2","yes");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.i(TAG,"-----------用户应该得到奖励");
        // GiveReward goes out on every reward, before the first-reward check below.
        UnityPlayer.UnitySendMessage("SDK","GiveReward","");

        Log.i(TAG,"sharedPreferences="+adManager.sharedPreferences);
        // An absent key returns the default empty string, which means no reward has been recorded
        // yet.
        String value =adManager.sharedPreferences.getString("firstRewared","");
        Log.i(TAG,"value="+value);
        if(value==null||value.equals("")){
            Log.i(TAG,"首次奖励");
            SharedPreferences.Editor editor =adManager.sharedPreferences.edit();
            editor.putString("firstRewared","ok");
            // commit writes synchronously, so "ok" is stored before FirstRewaredLogEvent is sent,
            // and any later reward finds the value and skips this block.
            editor.commit();
            UnityPlayer.UnitySendMessage("SDK","FirstRewaredLogEvent","");
        }
        try{
            JSONObject data = new JSONObject();
            data.put("key1","GiveRewared");
            data.put("key2","观看完成给奖励");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }
}
