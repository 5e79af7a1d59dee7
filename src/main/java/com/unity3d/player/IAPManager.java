/*
 * Runs in-app purchases through the Play Billing client and reports results to Unity's "SDK"
 * object. Construction builds the client, reads the product catalog and connects; a successful
 * connection queries prices, and the returned SkuDetails are cached for PaymentById. Every billing
 * callback goes into BillingStatusHandle with a request type (1 purchase, 2 connection, 3 price
 * query, 4 consume or acknowledge), which picks the next step. A purchase is acknowledged or
 * consumed per SKU, and each finished acknowledge or consume logs revenue and sends GiveProduct.
 * The catalog, the cached details and the connection flag are static and shared by all instances.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPManager {

    private static final String TAG="IAPManager";

    private BillingClient billingClient;

    private final Activity activity;

    /**
     * Product IDs from GetSkusList, in catalog order; these are the IDs whose prices are queried.
     */
    private static List<String> skusList;

    /**
     * Filled only by a non-empty price query; until then GetSkuDetailsById returns null and
     * PaymentById sends PayCannel.
     */
    private static List<SkuDetails> skuDetailsList;

    /**
     * The product last passed to PaymentById, read only when the store reports an item as already
     * owned.
     */
    private String tempProductId="";

    /**
     * True between a successful setup and a disconnect; PaymentById refuses to start a purchase
     * while it is false.
     */
    private static boolean isConnection=false;

    /**
     * Maps each product ID to a JSON string with "type" and "price", read by GetProductType and
     * SendPurchaseLog.
     */
    private static Map<String,String> productXmlInfo;

    public IAPManager(Activity activity){
        this.activity=activity;
        InitSDK();
    }

    public void InitSDK(){
        // enablePendingPurchases lets purchases arrive in the pending state, which HandlePurchase
        // leaves alone instead of granting.
        billingClient=BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // The catalog must be read before connecting, because a successful connection at once
        // queries prices for skusList.
        skusList=GetSkusList();
        StartConnection();
    }

    public void StartConnection(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Clears the flag so purchases stop, then tries to connect again after 30 seconds;
                // each disconnect schedules its own retry.
                isConnection=false;
                //重连设置
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartConnection();
                    }
                },30000);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG,"连接成功");
                // Setup results go through the shared handler as request type 2; only an OK code
                // marks the client as connected.
                BillingStatusHandle(billingResult.getResponseCode(),2,null);
            }
        });
    }

    //订单购买监听
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            BillingStatusHandle(billingResult.getResponseCode(),1,purchases);
        }
    };

    //订单处理
    public void HandlePurchase(Purchase purchase){
        // Pending or unspecified purchases are neither acknowledged nor consumed here, so this
        // call sends no GiveProduct for them.
        if (purchase.getPurchaseState()==Purchase.PurchaseState.PENDING||purchase.getPurchaseState()==Purchase.PurchaseState.UNSPECIFIED_STATE){
            //订单状态为未支付或为不确定状态提醒
            Toast.makeText(activity,"please don't exit game or execute other purchase operate",Toast.LENGTH_LONG).show();
            Log.i(TAG,"等待中...");
            return;
        }
        // Runs once per SKU in the purchase, each time with the same purchase token, so a purchase
        // with several SKUs issues several acknowledge or consume calls.
        for (String sku:purchase.getSkus()
             ) {
            //获取商品类型
            int productType = GetProductType(sku);
            // Only type 2 is acknowledged; type 1 and type 0 (a catalog entry that could not be
            // parsed) are consumed, which lets them be bought again.
            if (productType== 2){
                //非消耗性商品、订阅商品，进行确认
                acknowledgePurchase(purchase);
            }else {
                //消耗性商品，进行消耗
                consumePuchase(purchase);
            }
        }
    }

    //获取商品类型(1、商品类型，2、订阅类型,0、获取商品类型失败)
    public int GetProductType(String productId){
        // For example, the built-in entry {"type":"2","price":"9.99"} gives 2, an entry with type
        // "1" gives 1, and a catalog string that fails to parse gives 0 through the catch.
        String productInfo = productXmlInfo.get(productId);
        try {
            String type=(String) new JSONObject(productInfo).get("type");
            if (type.equals("")||type==null){
                return 0;
            }
            if (type.equals("2")){
                return 2;
            }else {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //确认购买
    public void acknowledgePurchase(Purchase purchase){
        AcknowledgePurchaseParams acknowledgePurchaseParams=AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        // Acknowledge completion is reported as request type 4, the same as consumption, so both
        // paths end in SendPurchaseLog and GiveProduct on an OK code.
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener=new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.i(TAG,"商品消耗成功");
                BillingStatusHandle(billingResult.getResponseCode(),4,purchase);
            }
        };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgePurchaseResponseListener);
    }

    //消耗商品
    private void consumePuchase(Purchase purchase){
        ConsumeParams consumeParams=ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener consumeResponseListener=new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The purchase, not the returned token, is passed on so SendPurchaseLog can read
                // its SKUs and order ID.
                BillingStatusHandle(billingResult.getResponseCode(),4,purchase);
            }
        };
        billingClient.consumeAsync(consumeParams,consumeResponseListener);
    }

    //查询商品信息
    public void QueryProductsInfo(){
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        // Every ID is queried as a one-time in-app product, type 2 entries included.
        skuDetailsParams.setSkusList(skusList).setType(BillingClient.SkuType.INAPP);//默认获取商品信息
        SkuDetailsResponseListener responseListener=new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                BillingStatusHandle(billingResult.getResponseCode(),3,list);
            }
        };
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(),responseListener);
    }

    //读取xml文件内容生成商品信息
    public List<String> GetSkusList(){
        // The map is rebuilt on each call, and the entry fixed in code goes in first, ahead of any
        // products from the XML.
        productXmlInfo =new HashMap<>();
        List<String> xmlProducts =new ArrayList<>();
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("type","2");
            jsonObject.put("price","9.99");
        }catch (JSONException e){
            e.printStackTrace();
        }
        xmlProducts.add("001001");
        productXmlInfo.put("001001",jsonObject.toString());
        //加载xml解析器
        XmlResourceParser xmlResourceParser =activity.getResources().getXml(R.xml.products);
        //事件类型
        try {
        // The loop walks every parser event; getName is null for text and document events, so only
        // tags reach the product check.
        int eventType = xmlResourceParser.getEventType();
        while (eventType!=XmlResourceParser.END_DOCUMENT){
            JSONObject itemJson=new JSONObject();
            if (xmlResourceParser.getName()!=null&&!xmlResourceParser.getName().equals("")){
                String tag=xmlResourceParser.getName();
                if (tag.equals("product")){
                    // A product element is kept only when it has both productId and productType,
                    // and its price is copied as given. A repeated productId shows up twice in the
                    // list, while the map keeps the later entry.
                    if (xmlResourceParser.getAttributeValue(null,"productId")!=null&&
                            xmlResourceParser.getAttributeValue(null,"productType")!=null){
                        xmlProducts.add(xmlResourceParser.getAttributeValue(null,"productId"));
                        itemJson.put("type",xmlResourceParser.getAttributeValue(null,"productType"));
                        itemJson.put("price",xmlResourceParser.getAttributeValue(null,"price"));
                        productXmlInfo.put(xmlResourceParser.getAttributeValue(null,"productId"),itemJson.toString());
                    }
                }
            }
            eventType=xmlResourceParser.next();
            }
        }catch (Exception e){
            // A parse error stops the walk, but products read before it stay in both the list and
            // the map.
            e.printStackTrace();
            Log.i(TAG, "GetSkusList: 解析xml文件时发生错误,err=");
        }
        return xmlProducts;
    }

    //处理商店查询到的有效商品信息
    public void ProductsInfoSend(List<SkuDetails> listOfSkus){
        // A null or empty result still sends SetPrice, with an empty string, so Unity always gets
        // a reply; the cached details then stay as they were.
        if (listOfSkus != null&&listOfSkus.size()>0) {
            skuDetailsList=listOfSkus;
            JSONArray jsonArray=new JSONArray();
            for (int i=0;i<listOfSkus.size();i++){
                // Each element is the store's original JSON for one product, so Unity receives an
                // array of JSON strings.
                jsonArray.put(listOfSkus.get(i).getOriginalJson());
            }
            UnityPlayer.UnitySendMessage("SDK", "SetPrice", jsonArray.toString());
        }else{
            UnityPlayer.UnitySendMessage("SDK", "SetPrice", "");
        }
    }

    //商品购买
    public void PaymentById(String ProductId){
        if (!isConnection){
            //判断是否连接成功
            Log.i(TAG,"PaymentById: 连接断开");
            UnityPlayer.UnitySendMessage("SDK", "PayCannel", "");
            return;
        }
        Log.i(TAG,"PaymentById: "+ProductId);
        // Stored before the details check, so an ITEM_ALREADY_OWNED reply can be tied to this
        // product.
        tempProductId=ProductId;
        SkuDetails skuDetails = GetSkuDetailsById(ProductId);
        if (skuDetails==null){
            Log.i(TAG,"PaymentById: skuDetails==null");
            UnityPlayer.UnitySendMessage("SDK", "PayCannel", "");
            return;
        }
        BillingFlowParams flowParams=BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The outcome arrives later in purchasesUpdatedListener, not from this call.
        billingClient.launchBillingFlow(activity, flowParams);
    }

    //根据商品ID查询商品详情
    public SkuDetails GetSkuDetailsById(String productId){
        //商店未返回商品信息
        if (skuDetailsList==null){
            return null;
        }
        // Linear search by SKU; the first match wins.
        for (int i=0;i<skuDetailsList.size();i++){
            if (skuDetailsList.get(i).getSku().equals(productId)){
                return skuDetailsList.get(i);
            }
        }
        return null;
    }

    //处理状态(1、商店内支付，2、连接状态，3、查询商品信息，4、商品消耗确认)
    public void BillingStatusHandle(int responseCode,int requestType,Object payload){
        // A response code that none of these cases handles is ignored, so Unity gets no message
        // for it.
        switch(responseCode){
            case BillingClient.BillingResponseCode.OK:
                if (requestType==1){
                    //支付成功
                    List<Purchase> purchases=(List<Purchase>)payload;
                    // With an OK code the delivered list is walked as given, one HandlePurchase
                    // per purchase.
                    for (Purchase item:purchases) {
                        HandlePurchase(item);
                    }
                }else if (requestType==2){
                    //连接成功
                    isConnection=true;
                    //获取商品详细信息
                    QueryProductsInfo();
                }else if (requestType==3){
                    //查询商店商品信息成功
                    ProductsInfoSend((List<SkuDetails>)payload);
                }else if (requestType==4){
                    //确认支付成功
                    SendPurchaseLog((Purchase)payload);
                    //确认支付成功发送给游戏发放商品
                    UnityPlayer.UnitySendMessage("SDK", "GiveProduct","");
                }
                break;
            // An already-owned type 2 product, matched through the last PaymentById product, is
            // treated as bought and granted again; other products get no message.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                //商品已拥有情况下发放商品
                if (requestType==1&&GetProductType(tempProductId)==2){
                    UnityPlayer.UnitySendMessage("SDK", "GiveProduct","");
                }
                break;
            // A timeout from any request type shows a toast and reconnects after 10 seconds.
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                //连接超时提醒
                Toast.makeText(activity,"Google play Service is Time Out",Toast.LENGTH_SHORT).show();
                //重连设置
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartConnection();
                    }
                },10000);
                break;
            // Only a cancelled purchase flow tells Unity; cancelled queries stay silent.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                //取消购买通知
                if (requestType==1){
                    UnityPlayer.UnitySendMessage("SDK", "PayCannel", "");
                }
                 break;
            default:
        }
    }

    //对商品购买数据进行广发
    public void SendPurchaseLog(Purchase purchase){
        for (String sku:purchase.getSkus()
        ) {
            String productInfo = productXmlInfo.get(sku);
            // Only order IDs of the form "GPA." followed by digit groups of 4, 4, 4 and 5 are
            // logged; other orders skip analytics, but the caller still sends GiveProduct.
            try{
                //orderId基础订单有效性解析(string.matches(regex)) “GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{5}”
                if (purchase.getOrderId().matches("GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{5}")){
                    // Example: SKU 001001 with catalog price "9.99" gives key2 "001001_9.99_"
                    // followed by the order ID. A missing price throws JSONException, which the
                    // catch logs, and that SKU is skipped.
                    Double price= Double.valueOf(new JSONObject(productInfo).get("price").toString());
                    //上报广播数据
                    JSONObject jsonObject=new JSONObject();
                    //事件名称
                    jsonObject.put("key1","Purchase_Success");
                    //事件数据
                    //商品ID_商品价格_订单ID
                    jsonObject.put("key2",sku+"_"+price.toString()+"_"+purchase.getOrderId());
                    //发送广播进行统计
                    UnityPlayer.UnitySendMessage("SDK","ADAnalytics",jsonObject.toString());
                    Log.i(TAG,"SendPurchaseLog: orderId="+purchase.getOrderId());
                    MainActivity.LogRevenueAndroid(purchase.getOrderId(),sku,"inApp",price);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

}
