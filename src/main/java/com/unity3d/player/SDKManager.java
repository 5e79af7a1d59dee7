/*
 * Links the game's Unity side to the mediation and account SDK. It creates the AdManager, forwards
 * show requests to it, sends AppLog analytics events and relays one-entry JSON logs to the Unity
 * object "SDK". AccessAniAuth starts SDK init, whose real-name check can start the game through
 * MainActivity.Init, and registers global anti-addiction and real-name callbacks. Init must run
 * before any Show method, because adManager stays null until then.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalWindowCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.json.JSONObject;

public class SDKManager {

    private AdManager adManager;
    private Activity activity;
    public SDKManager(Activity activity)
    {
        this.activity = activity;
    }
    public void Init()
    {
        adManager = new AdManager(activity);
    }
    public void ShowVideo()
    {
        adManager.ShowRewardAD();
    }
    public void ShowInter()
    {
        adManager.ShowFullScreenVideoAD();
    }
    public void ShowBanner()
    {
        adManager.ShowBannerAD();
    }
    /**
     * The key is both the AppLog event name and the only property in its body, so
     * LogEvent("level","3") sends event "level" with {"level":"3"}. If put throws, the event still
     * goes out with an empty object.
     */
    public void LogEvent(String logKey,String logValue)
    {
        JSONObject sendevent = new JSONObject();
        try {
            sendevent.put(logKey, logValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(logKey, sendevent);
    }
    /**
     * This method is static so the ad listeners can call it without an instance; for example, it
     * sends {"banner_load":"success"} to the LogEvent method of the Unity object SDK.
     */
    public static void SendUnityLog(String key,String value)
    {
        JSONObject sendEvent = new JSONObject();
        try {
            sendEvent.put(key,value);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("SDK","LogEvent",sendEvent.toString());
    }

    public void AccessAniAuth() {
        SDKInit();
        AntiAddictionCallBack();
    }

    /**
     * Both window callbacks are empty, so opening or closing the privacy settings window triggers
     * nothing here.
     */
    public void ShowPrivacyPolicy() {
        LGSDKDevKit.getPersonalProtectionService().openPersonalPrivacySettingWindow(new LGPersonalWindowCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClose() {
            }
        });
    }

    public void SDKInit() {
        // onInitSuccess starts a device real-name check. Only a true isRealName sends "001" to
        // Unity and calls MainActivity.Init. A failed check shows an error toast and runs again
        // 5 seconds later.
        LGSDKCore.init(activity.getApplicationContext(), new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String adChannel, String advertiseId, String oaid, String impId) {

                LGSDKDevKit.getRealNameManager().fetchDeviceRealName(new LGRealNameCallback() {
                    @Override
                    public void onSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo lgRealNameRewardInfo) {
                        Log.i("LaunApp", "onSuccess: isAdult="+ isAdult +",isRealName="+isRealName);
                        // A false isRealName leads to nothing here and schedules no retry; in this
                        // file, the global callback set in AntiAddictionCallBack is the other path
                        // to MainActivity.Init.
                        if (isRealName)
                        {
                            UnityPlayer.UnitySendMessage("SDK","RealNameCallBack","001");
                            MainActivity.Init();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LaunApp.SendMessage("错误：请检查设备或网络连接");
                        // Inside the anonymous class, this is the callback itself, so the delayed
                        // fetch reuses the same handlers, and repeated failures keep rescheduling.
                        final LGRealNameCallback callback = this;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable(){
                            public void run(){
                                LGSDKDevKit.getRealNameManager().fetchDeviceRealName(callback);
                            }
                        }, 5000);
                    }
                });
            }

            @Override
            public void onInitFailed(int code, String message) {
                Log.e("LaunApp", "sdk init failed, code = " + code + " message = " + message);
                LaunApp.SendMessage("错误：请检查设备或网络连接");
                // A failed init retries the whole SDKInit, including a fresh real-name check once
                // init succeeds.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable(){
                    public void run(){
                        SDKInit();
                    }
                }, 5000);
            }
        });
    }

    public void AntiAddictionCallBack(){
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction() {
                Log.d("LaunApp", "防沉迷触发，退出应用");
                // System.exit(0) ends the process immediately as soon as the SDK triggers
                // anti-addiction.
                System.exit(0);
            }
        });
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo lgRealNameRewardInfo) {
                Log.i("LaunApp", "onSuccess: 实名认证成功,isRealName=" + isRealName + ",isAdult=" + isAdult);
                // Unlike the device check in SDKInit, any success here sends "001" and calls
                // MainActivity.Init, even when isRealName is false.
                UnityPlayer.UnitySendMessage("SDK","RealNameCallBack","001");
                MainActivity.Init();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure is only logged; nothing is retried and the game is not started from
                // here.
                Log.i("LaunApp", "onFail: 实名认证失败,code="+code+",msg="+msg);
            }
        });
    }
}
