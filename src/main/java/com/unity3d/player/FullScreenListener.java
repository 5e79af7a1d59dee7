/*
 * Tracks interstitial loading for a shared AdManager. A load success is only logged and reported
 * to Unity. The ad object reaches the manager only when the cache callback fires. A load error is
 * reported at once and followed by a reload 30 seconds later.
 */
package com.unity3d.player;

import android.os.Handler;
import android.util.Log;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

class FullScreenListener implements LGMediationAdService.MediationInterstitialFullAdListener {
    public AdManager adManager;
    public FullScreenListener(AdManager adManager)
    {
        this.adManager = adManager;
    }
    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd fullScreenAd) {
        Log.i("AdManager","inter load success");
        SDKManager.SendUnityLog("Inter_load","success");
    }

    @Override
    public void onError(int code, String msg) {
        Log.i("AdManager","inter load error,code="+code+",msg="+msg);
        SDKManager.SendUnityLog("Inter_load","failed,code="+code);
        // Unlike the banner and reward listeners, this sends the Unity failure report immediately
        // rather than inside the delayed retry.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adManager.LoadFullScreenVideoAD();
            }
        }, 30000);
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd lgMediationAdFullScreenVideoAd) {
        Log.i("AdManager","inter cache success");
        SDKManager.SendUnityLog("Inter_cache","success");
        adManager.lgMediationAdFullScreenVideoAd = lgMediationAdFullScreenVideoAd;
    }
}
