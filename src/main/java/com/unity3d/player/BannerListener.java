/*
 * Handles banner load results for a shared AdManager. A loaded banner is stored on the manager,
 * marked as loaded and handed to ShowBannerAD at once. A load error waits 30 seconds, then reports
 * the failure code to Unity and asks the manager to load again.
 */
package com.unity3d.player;

import android.os.Handler;
import android.util.Log;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

class BannerListener implements LGMediationAdService.MediationBannerAdListener {
    public AdManager adManager;
    public BannerListener(AdManager adManager)
    {
        this.adManager = adManager;
    }
    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd lgMediationAdBannerAd) {
        Log.i("AdManager","banner load success");
        SDKManager.SendUnityLog("banner_load","success");
        adManager.lgMediationAdBannerAd = lgMediationAdBannerAd;
        adManager.bannerLoadsSuc = true;
        adManager.ShowBannerAD();
    }

    @Override
    public void onError(final int code, String msg) {
        Log.i("AdManager","failed to load banner error,code ="+code+",msg="+msg);
        // The no-argument Handler posts to the calling thread's Looper. Every error schedules
        // another reload, with no cap on retries.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKManager.SendUnityLog("banner_load","failed,code="+code);
                adManager.LoadBannerAD();
            }
        }, 30000);
    }
}
