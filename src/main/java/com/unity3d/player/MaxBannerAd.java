/*
 * Receives AppLovin MAX banner callbacks and forwards load, load-failure, click, expand, collapse
 * and display-failure events to the Unity side as analytics messages. Each of these callbacks
 * builds a two-field JSON object and passes it to the ADAnalytics method of the Unity object SDK.
 * In that object, key1 names the event and key2 carries "yes", a short label or the error text.
 * Nothing in this class starts or repeats a banner load.
 */
package com.unity3d.player;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import org.json.JSONException;
import org.json.JSONObject;

class MaxBannerAd implements MaxAdViewAdListener{
    private MaxAdView maxAdView;
    private String TAG = "MAXBannerAd";
    /**
     * Only keeps the view reference; nothing here registers this listener on the view or starts a
     * load.
     */
    public MaxBannerAd(MaxAdView maxAdView){
        this.maxAdView=maxAdView;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i(TAG,"------------banner广告开始加载，ad="+ad);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","BannerADLoadSuccess");
            data.put("key2","yes");
            // UnitySendMessage targets the GameObject named SDK and calls its ADAnalytics method
            // with the JSON text, for example {"key1":"BannerADLoadSuccess","key2":"yes"}, so one
            // Unity method receives every event and key1 tells them apart.
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            // If building the JSON throws, the event is only logged here and nothing reaches
            // Unity.
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.i(TAG,"-------banner广告加载事变,广告位ID="+adUnitId+"错误信息="+error);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","BannerADLoadFailed");
            // The failure detail is the MaxError's toString text, so Unity receives a free-form
            // description rather than a separate code field.
            data.put("key2",error.toString());
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        try{
            JSONObject data = new JSONObject();
            data.put("key1","BannerADClick");
            data.put("key2","yes");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        Log.i(TAG,"------------banner广告展开折叠，ad="+ad);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","BannerADExpanded");
            // Unlike the load and click events, key2 here is a fixed descriptive label instead of
            // "yes", so key2 cannot be read as a yes flag across all banner events.
            data.put("key2","banner广告展开");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        Log.i(TAG,"------------banner广告折叠，ad="+ad);
        try{
            JSONObject data = new JSONObject();
            data.put("key1","BannerADCollapsed");
            data.put("key2","banner广告折叠");
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.i(TAG,"-------banner广告展示失败，错误信息="+error);
        try{
            JSONObject data = new JSONObject();
            // Display failures are reported under the name BannerADShowFailed, with the error text
            // in key2, the same layout as load failures.
            data.put("key1","BannerADShowFailed");
            data.put("key2",error.toString());
            UnityPlayer.UnitySendMessage("SDK","ADAnalytics",data.toString());
        }catch(JSONException jsonException){
            Log.e(TAG,"JSON出现错误");
            jsonException.printStackTrace();
        }
    }
}
