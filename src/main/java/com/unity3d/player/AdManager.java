/*
 * Drives AppLovin MAX ads for a Unity activity and reports outcomes to the Unity object named SDK
 * through UnitySendMessage. Construction uses a first-launch timestamp kept in the data
 * preferences file to decide whether the player is a returning user. If so, it swaps in the *Old
 * ad unit ids, then starts SDK initialisation. Rewarded, banner and interstitial ads are created
 * and loaded only from the SDK init callback, so the show and hide methods may run before their ad
 * objects exist.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * Holds the name passed to the latest showRewared call; being static and public, it can be
     * read without an instance.
     */
    public static String actionName = "";
    public SharedPreferences.Editor editor;
    private static String TAG = "ADManager";
    private AdManager adManager;
    private Activity app;

    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private MaxAdView adView;
    private int retryAttempt;
    public SharedPreferences sharedPreferences;
    /**
     * True once getReMain finds that the first launch lies on an earlier day; it selects the *Old
     * ad unit ids before any ad is created.
     */
    private boolean  isOld = false;
    /**
     * Gate for rewarded ads: while false, showRewared refuses every request with NotRewaredAd,
     * whatever the ad's readiness.
     */
    public boolean isShow = false;
    private String rewardeId = "YOUR_REWARDED_AD_UNIT_ID";
    private String interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String bannerId = "YOUR_BANNER_AD_UNIT_ID";

    private String rewardeIdOld = "YOUR_OLD_REWARDED_AD_UNIT_ID";
    private String interstitialIdOld = "YOUR_OLD_INTERSTITIAL_AD_UNIT_ID";
    private String bannerIdOld = "YOUR_OLD_BANNER_AD_UNIT_ID";

    private MaxInterAd maxInterAd;
    private MaxBannerAd maxBannerAd;
    private MaxVideoAd maxVideoAd;


    /**
     * 广告管理类，控制广告相关的显示
     *
     * @param app 当前界面
     */
    public AdManager(Activity app) {
        this.app = app;
        adManager = this;
        // getReMain also assigns the sharedPreferences field, so it must run before the
        // EventTrigger lookup below, which would otherwise dereference null.
        isOld = getReMain();
        if(isOld){
            Log.i("ADManager", "------------------切换到老用户了");
            //回归埋点
            String eventtrigger = sharedPreferences.getString("EventTrigger", "");
            // The EventTrigger marker makes RemainLogEvent fire only on the first launch that
            // counts as returning; later launches find ok and skip it.
            if (eventtrigger == null || eventtrigger.equals("")) {
                UnityPlayer.UnitySendMessage("SDK", "RemainLogEvent", "");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("EventTrigger", "ok");
                editor.commit();
            }
            // Ids are swapped before MaxInit, since the load methods read these fields when they
            // build each ad.
            bannerId = bannerIdOld;
            rewardeId = rewardeIdOld;
            interstitialId = interstitialIdOld;
        }
        MaxInit();
    }


    /**
     * Packs the event name under key1 and the hash under key2, e.g. RewardShow and shop become
     * key1=RewardShow, key2=shop, and hands the JSON text to the ADAnalytics method of the Unity
     * SDK object.
     */
    public static void SendLogEvent(String event, String hash) {
        try {
            JSONObject map = new JSONObject();
            map.put("key1", event);
            map.put("key2", hash);
            UnityPlayer.UnitySendMessage("SDK", "ADAnalytics", map.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void MaxInit() {

        AppLovinSdk.getInstance(app).setMediationProvider("max");
        AppLovinSdk.initializeSdk(app, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                Log.i(TAG, "-----------初始化成功");

                // Loading starts only after initialisation succeeds, in the order rewarded,
                // banner, interstitial; until then rewardedAd, adView and interstitialAd stay
                // null.
                LoadVideoAd();
                LoadBannerAd();
                LoadInterAd();
            }
        });
    }

    /**
     * On the very first call it stores the current time in milliseconds as firstTime and returns
     * false; afterwards it parses the stored value and lets descriptiveData decide.
     */
    public boolean getReMain() {
        Date date = new Date();
        long t = date.getTime();  //毫秒数
        sharedPreferences = app.getSharedPreferences("data", Activity.MODE_PRIVATE);
        Log.i(TAG, "sharedPreferences=" + sharedPreferences);
        String firstTime = sharedPreferences.getString("firstTime", "");
        if (firstTime == null || firstTime.equals("")) { //首次进来，记录启动时间
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("firstTime", String.valueOf(t));
            editor.commit();
            return false;
        } else {  //再次打开，判断是否是第二天了，如果是第二天就是老用户了
            return descriptiveData(Long.valueOf(firstTime));
        }
    }

    /**
     * Returns true when t falls on an earlier calendar day than today. Within the same year the
     * day-of-year difference decides: 0 (today) and -1 (tomorrow) return false, and anything else
     * returns true. For example, a first launch on day 100 checked on day 101 gives 1, so true. A
     * t from an earlier year also returns true; a t from a later year keeps descriptiveTime at 4
     * and returns false.
     */
    public static boolean descriptiveData(long t) {
        String descriptiveString = "";
        String format = "yyyy-MM-dd HH:mm:ss";
        int descriptiveTime = 4;

        Calendar todayCal = Calendar.getInstance();
        Calendar otherCal = Calendar.getInstance();
        otherCal.setTimeInMillis(t);

        int todayYear = todayCal.get(Calendar.YEAR);
        int otherYear = otherCal.get(Calendar.YEAR);

        if (todayYear == otherYear) {  //表示是同一年
            int temp = todayCal.get(Calendar.DAY_OF_YEAR) -
                    otherCal.get(Calendar.DAY_OF_YEAR);
            switch (temp) {
                case -1:
                    descriptiveString = "明天";
                    descriptiveTime = 2;
                    format = "HH:mm:ss";
                    break;
                case 0:
                    descriptiveString = "今天";
                    format = "HH:mm:ss";
                    descriptiveTime = 1;
                    break;
                case 1: {
                    descriptiveString = "昨天";
                    format = "HH:mm:ss";
                    descriptiveTime = 0;
                    break;
                }
                default:
                    descriptiveString = "第二天之后";
                    descriptiveTime = 0;
                    break;
            }
        } else if (otherYear < todayYear) {  //首次启动在往年，也是老用户
            descriptiveTime = 0;
        }
        Date otherDate = otherCal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String timeString = dateFormat.format(otherDate);
        // Only descriptiveTime 0 counts as a returning user; descriptiveString only reaches the
        // log.
        if (descriptiveTime == 0) {
            Log.i(TAG, "第二天" + descriptiveString);
            return true;
        } else {
            Log.i(TAG, "今天");
            return false;
        }
    }
    //初始化视屏广告
    public void LoadVideoAd() {

        rewardedAd = MaxRewardedAd.getInstance(rewardeId, app);
        // Each call builds a fresh MaxVideoAd listener around this manager, so a reload after a
        // failed show also replaces the listener.
        maxVideoAd = new MaxVideoAd(adManager);
        rewardedAd.setListener(maxVideoAd);
        // Load the first ad
        rewardedAd.loadAd();
    }

    //初始化插屏广告
    public void LoadInterAd() {
        interstitialAd = new MaxInterstitialAd(interstitialId, app);
        maxInterAd =new MaxInterAd(interstitialAd);
        interstitialAd.setListener(maxInterAd);
        // Load the first ad
        interstitialAd.loadAd();
    }

    //初始化Banner广告
    public void LoadBannerAd() {
        // Banner 放在屏幕底部，高度自适应
        int height = MaxAdFormat.BANNER.getAdaptiveSize(app).getHeight();
        // The adaptive banner height comes in dp and is converted to pixels, so the full-width,
        // bottom-aligned layout reserves the matching space.
        int heightPx = AppLovinSdkUtils.dpToPx(app, height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        params.gravity = Gravity.BOTTOM;
        adView = new MaxAdView(bannerId, app);
        maxBannerAd = new MaxBannerAd(adView);
        adView.setListener(maxBannerAd);

        adView.setLayoutParams(params);
        adView.setExtraParameter("adaptive_banner", "true");
        ((ViewGroup) app.findViewById(android.R.id.content)).addView(adView);
        adView.loadAd();
    }

    //显示广告
    public void ShowBanner() {
        app.runOnUiThread(new Thread() {
            public void run() {
                // adView is null until the SDK init callback has run LoadBannerAd, so calls made
                // earlier do nothing.
                if (adView == null) {
                    return;
                }
                adView.setVisibility(View.VISIBLE);
                adView.startAutoRefresh();

            }
        });
    }

    //隐藏广告
    public void HideBanner() {
        app.runOnUiThread(new Thread() {
            public void run() {
                if (adView == null) {
                    return;
                }
                adView.setVisibility(View.GONE);
                adView.stopAutoRefresh();
            }
        });
    }

    //显示视屏广告
    public void showRewared(String name) {
        actionName = name;
        Log.i(TAG, "----------------播放激励广告");
        // Both a closed gate and an unready ad answer Unity with NotRewaredAd, but only the
        // unready case starts a new load.
        if(!isShow){
            UnityPlayer.UnitySendMessage("SDK", "NotRewaredAd", "");
            return;
        }
        if (rewardedAd.isReady()) {
            SendLogEvent("RewardShow", name);
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the UI thread and pauses it 300 ms before showing the ad.
                        Thread.sleep(300);
                        rewardedAd.showAd();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            UnityPlayer.UnitySendMessage("SDK", "NotRewaredAd", "");
            LoadVideoAd();
        }
    }

    //显示插屏
    public void showInter() {
        Log.i(TAG, "----------------播放插屏广告");
        if(interstitialAd.isReady()){
            Log.i(TAG, "----------------插屏广告没有准备好");
            interstitialAd.showAd();
        } else {
            Log.i(TAG, "----------------插屏广告没有准备好");
            // When no interstitial is ready, Unity gets CallBackInterAd at once instead of waiting
            // for an ad event.
            UnityPlayer.UnitySendMessage("SDK", "CallBackInterAd", "");
        }
    }

}
