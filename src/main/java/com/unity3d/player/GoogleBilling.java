/*
 * Wraps Google Play Billing for one-time in-app products and reports prices, cancellations and
 * deliveries to the Unity SDK object. BillingInit builds the client, prepares the connection
 * runnable and posts it; a successful setup marks connectionStatus and pushes the price list to
 * Unity. pay looks up the product and launches the purchase flow. Completed purchases are consumed
 * and acknowledged, and only then does Unity receive GiveProduct. Whenever connectionStatus is
 * false, price and purchase requests report an error and post a reconnect instead of queuing the
 * work.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GoogleBilling {
    /**
     * Client, activity and purchase parameters are static, so every GoogleBilling instance shares
     * them and the last constructed instance's activity wins.
     */
    private static BillingClient billingClient;
    private static String TAG = "GoogleBilling";
    private static Activity activity;
    private static BillingFlowParams purchaseParam;
    private int responseCode;
    /**
     * Set true only by a successful setup and false on disconnect; every request path checks it
     * first. A setup that finishes with a non-OK code leaves it unchanged.
     */
    private boolean connectionStatus;

    private Runnable startConnetion;
    private Runnable getPrice;
    /**
     * State value passed to consumePuchase; a consume with this state sends GiveProduct to Unity
     * when it succeeds.
     */
    private final int consumeImmediately = 0;
    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * 初始化billing
     */
    public GoogleBilling(Activity activity){
        this.activity = activity;
    }
    /**
     * InitThread must run before the post, since startConnetion is null until then. new Handler()
     * binds to the calling thread's Looper, so this needs a thread that has one, such as the UI
     * thread.
     */
    public void BillingInit(){
        //初始化谷歌支付对象
        billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        Log.i(TAG,"billingClient="+billingClient);
        InitThread();
        //初始化连接
        new Handler().post(startConnetion);
    }
    //初始化谷歌支付的线程
    public void InitThread() {
        startConnetion = new Runnable() {
            @Override
            public void run() {
                //开启连接
                startConnection();
            }
        };
        getPrice = new Runnable() {
            @Override
            public void run() {
                //获取商品价格
                getPriceInfo();
            }
        };
    }

    /**
     * 连接google支付
     */
    public void startConnection() {
        Log.i(TAG, "----------开始连接");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                //连接断开
                Log.i(TAG, "连接中断");
                connectionStatus = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Prices are fetched right after a successful setup, so Unity receives SetPrice
                // without asking.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //连接成功
                    Log.i(TAG, "连接成功");
                    connectionStatus = true;
                    getPriceInfo();
                }
            }
        });
    }

    /**
     * 获取所有商品的价格信息
     */
    private void getPriceInfo() {
        // Without a connection it schedules a reconnect and tells Unity getPriceFailed. Prices are
        // not retried here; they arrive through the setup callback once reconnecting succeeds.
        if(!connectionStatus){
            //开启连接
            new Handler().post(startConnetion);
            UnityPlayer.UnitySendMessage("SDK", "getPriceFailed","与Google连接中断");
            return;
        }
        //需要查询的商品ID列表
        List<String> productIDlList = new ArrayList<>();
        // Queries a fixed set of eight INAPP product ids; a new product must be added here for its
        // price to reach Unity.
        productIDlList.add("001001");
        productIDlList.add("dailydeal_001");
        productIDlList.add("skill_hunter_001");
        productIDlList.add("skill_player_001");
        productIDlList.add("skin_hunter_001");
        productIDlList.add("skin_palyer_001");
        productIDlList.add("one_click_shooter_upgrade");
        productIDlList.add("speed_x2");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productIDlList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // Process the result.
                        Log.i(TAG, "---------list=" + list);
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Each SkuDetails' original JSON becomes one element of a JSON array
                            // sent to SetPrice. An empty result sends an empty string, and a
                            // non-OK response sends nothing at all.
                            if(list.size() >0){
                                JSONArray json = new JSONArray();
                                for (int i = 0; i < list.size(); i++) {
                                    try {
                                        json.put(list.get(i).getOriginalJson());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                UnityPlayer.UnitySendMessage("SDK", "SetPrice", json.toString());

                            } else {
                                UnityPlayer.UnitySendMessage("SDK", "SetPrice", "");
                            }

                        }
                    }
                });
    }

    /**
     * 进行购买
     *
     * @param productID 商品ID
     */
    public void pay(String productID) {
        // Same connection guard as getPriceInfo, but the error goes to NetIsError.
        if(!connectionStatus){
            //开启连接
            new Handler().post(startConnetion);
            UnityPlayer.UnitySendMessage("SDK", "NetIsError","与Google连接中断");
            return;
        }
        //查询商品信息
            List<String> productList = new ArrayList<>();
            productList.add(productID);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(productList).setType(BillingClient.SkuType.INAPP);
            //异步查找商品信息
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // Process the result.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList.size() > 0) {
                                // Runs only for an OK query with at least one result; an unknown
                                // product id or failed query ends silently with no message to
                                // Unity.
                                for (SkuDetails skuDetails : skuDetailsList) { //取得其中的SkuDetails
                                    // purchaseParam is static and overwritten per result, but
                                    // because runNow is true the runnable reads it at once, so
                                    // each launch uses the matching details.
                                    purchaseParam = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();

                                    //启动购买界面
                                    Runnable launchPurchase = new Runnable() {
                                        @Override
                                        public void run() {
                                            // responseCode only records the result of starting the
                                            // flow; the purchase outcome arrives later in
                                            // purchasesUpdatedListener.
                                            responseCode = billingClient.launchBillingFlow(activity, purchaseParam).getResponseCode();
                                        }
                                    };
                                    //通过executeServiceRequest在当前线程执行购买请求
                                    executeServiceRequest(launchPurchase, true);
                                }
                            }
                        }
                    });

    }



    /**
     * 购买商品的回调监听
     */
    private PurchasesUpdatedListener purchasesUpdatedListener =
            new PurchasesUpdatedListener() {
                // Every purchased item is routed through handlePurchase, so all products are
                // treated as consumable. USER_CANCELED sends PayCannel; other error codes send
                // nothing.
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    // 购买成功后的回调
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            Log.i(TAG, "购买成功，开始消费");
                            handlePurchase(purchase);
                        }
                    }
                    // 取消支付的回调
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        //Handle an error caused by a user cancelling the purchase flow.
                        Log.i(TAG, "取消支付");
                        UnityPlayer.UnitySendMessage("SDK", "PayCannel", "");
                    }
                }
            };

    /**
     * 连接正常时执行请求，否则重新连接
     *
     * @param runNow true：在当前线程执行；false：在子线程执行
     */
    private void executeServiceRequest(Runnable runnable, Boolean runNow) {
        // When disconnected, the runnable is dropped rather than queued and only a reconnect is
        // posted.
        if (connectionStatus) {
            if (runNow) {
                runnable.run();
            } else {
                //在子线程中执行
                new Thread(runnable).start();
            }
        } else {
            //开启连接
            new Handler().post(startConnetion);
        }
    }

    /**
     * 确认购买
     */
    private void acknowledgePurchase(Purchase item) {
        // Called only after a consume returned OK; its own result is only logged.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(item.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.i(TAG, "Acknowledge purchase success");
                        } else {
                            Log.i(TAG, "Acknowledge purchase failed," +
                                    "code=" + billingResult.getResponseCode() + "," +
                                    "\nerrorMsg=" + billingResult.getDebugMessage());
                        }
                    }
                };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * 查询并补发所有未发货订单
     */
    private void queryAndConsumePurchase() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult,
                                                          List<PurchaseHistoryRecord> purchasesList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                            for (PurchaseHistoryRecord item : purchasesList) {
                                try {
                                    // A record whose JSON cannot be parsed into a Purchase is
                                    // skipped and the loop continues.
                                    Purchase purchase = new Purchase(item.getOriginalJson(), item.getSignature());
                                    handlePurchase(purchase);
                                    //再次消费该商品
                                    consumePuchase(purchase, consumeImmediately);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 消耗性商品的发货处理
     */
    private void handlePurchase(Purchase purchase) {
        // Delivery happens only after the consume succeeds, through the state value
        // consumeImmediately.
        consumePuchase(purchase, consumeImmediately);
    }

    /**
     * 商品消费掉，消费后的商品可以再次被购买
     *
     * @param state 为0时消费成功后通知Unity发货
     */
    private void consumePuchase(Purchase purchase, final int state) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i(TAG, "onConsumeResponse, code=" + billingResult);

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
                    // Acknowledgement is requested before Unity is told to deliver, but
                    // GiveProduct does not wait for its result.
                    acknowledgePurchase(purchase);
                    //状态为0时通知Unity发货

                    if (state == consumeImmediately) {
                        UnityPlayer.UnitySendMessage("SDK", "GiveProduct", "");
                    }
                } else {
                    //Handle any error response codes.
                    // 消费失败，稍后重新查询并消费
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult);
                    // On failure the whole purchase history is re-queried after 5000 ms and each
                    // record is consumed again; each further failure schedules another pass.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryAndConsumePurchase();
                        }
                    }, 5000); //延迟5s执行
                }
            }
        };
        //开始消费
        billingClient.consumeAsync(consumeParams, listener);
    }
}
