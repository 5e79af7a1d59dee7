/*
 * Follows reward video loading for a shared AdManager. A load success is only logged and reported.
 * The cache callback stores the ad on the manager and sets rewardCacheSuc. An error waits 30
 * seconds, then reports the code to Unity and asks for a reload.
 */
package com.unity3d.player;

import android.os.Handler;
import android.util.Log;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

class RewardADListener implements LGMediationAdService.MediationRewardVideoAdListener {
    public AdManager adManager;
    public RewardADListener(AdManager adManager)
    {
        this.adManager = adManager;
    }
    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
        Log.i("AdManager","load reward ad success");
        SDKManager.SendUnityLog("reward_load","success");
    }

    /**
     * code is final so the delayed Runnable can read it; Unity hears about the failure only when
     * the retry fires, 30 seconds after the error.
     */
    @Override
    public void onError(final int code, String msg) {
        Log.i("AdManager","failed to load reward ad:code="+code+",msg="+msg);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKManager.SendUnityLog("reward_load","failed,code="+code);
                adManager.LoadRewardAD();
            }
        }, 30000);
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
        Log.i("AdManager","reward ad cached success");
        SDKManager.SendUnityLog("reward_cache","success");
        adManager.lgMediationAdRewardVideoAd = lgMediationAdRewardVideoAd;
        adManager.rewardCacheSuc = true;
    }

}
