/*
 * Checks the in-app purchase manager against the billing stub: the prices sent at start, cancelled
 * and paid purchases, product types, the already-owned case and the order ids logged for revenue.
 * Purchases are unpaid unless a test first calls BillingClient.payNextPurchase.
 */
package com.unity3d.player;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private IAPManager shop;

    /**
     * Each test starts the game and takes the manager that this start built.
     */
    @Before
    public void startTheGame() {
        Game.start();
        shop = MainActivity.iapManager;
    }

    @Test
    public void startSendsThePricesOfEveryProduct() throws Exception {
        String prices = Game.sent().stream().filter(m -> m.startsWith("SDK.SetPrice(")).findFirst().get();
        // Strips the SetPrice( prefix and the closing bracket, leaving the JSON array of product
        // details.
        JSONArray details = new JSONArray(prices.substring("SDK.SetPrice(".length(), prices.length() - 1));
        assertEquals(8, details.length());
        assertTrue(details.getString(0).contains("\"001001\""));
        assertTrue(details.getString(7).contains("\"speed_x2\""));
    }

    @Test
    public void unpaidOrUnknownPurchaseIsCancelled() {
        ShadowLog.clear();
        shop.PaymentById("speed_x2");
        // An unpaid purchase and an unknown id both end in PayCannel, and neither gives a product.
        shop.PaymentById("not_a_product");
        assertEquals(2, Game.count("SDK.PayCannel()"));
        assertEquals(0, Game.count("SDK.GiveProduct()"));
    }

    @Test
    public void paidPurchaseGivesTheProductAndLogsRevenue() {
        BillingClient.payNextPurchase();
        shop.PaymentById("speed_x2");

        assertEquals(1, Game.count("SDK.GiveProduct()"));
        String success = Game.sent().stream().filter(m -> m.contains("Purchase_Success")).findFirst().get();
        // Pulls out the order id that follows speed_x2_3.99_ in the Purchase_Success message sent
        // to the game.
        String orderId = success.replaceAll(".*speed_x2_3\\.99_(GPA[-.0-9]+).*", "$1");
        assertTrue(orderId, orderId.matches("GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{5}"));
        assertTrue(Game.logs("AppsFlyerLib").contains("trackEvent In_App_Purchase {af_content_id=speed_x2, "
                + "af_content_type=inApp, af_order_id=" + orderId + ", af_revenue=3.99}"));
        assertTrue(Game.logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent purchase {")
                && m.contains("item_id=speed_x2") && m.contains("transaction_id=" + orderId) && m.contains("value=3.99")));

        // a type 2 product is acknowledged rather than consumed
        BillingClient.payNextPurchase();
        shop.PaymentById("001001");
        assertEquals(2, Game.count("SDK.GiveProduct()"));
        // This log line is expected after the acknowledgement of a type 2 product.
        assertTrue(Game.logs("IAPManager").contains("商品消耗成功"));
    }

    @Test
    public void productTypeComesFromTheProductsFile() {
        assertEquals(2, shop.GetProductType("001001"));
        assertEquals(1, shop.GetProductType("dailydeal_001"));
    }

    @Test
    public void alreadyOwnedGivesOnlyATypeTwoProductAndCancelIsAnsweredOnlyForAPurchase() {
        shop.PaymentById("001001");
        shop.BillingStatusHandle(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, 1, null);
        // The purchase itself was cancelled by the stub; ITEM_ALREADY_OWNED then gives 001001, a
        // type 2 product.
        assertEquals(1, Game.count("SDK.GiveProduct()"));

        shop.PaymentById("speed_x2");
        shop.BillingStatusHandle(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, 1, null);
        // For speed_x2 the same answer gives nothing, so the count stays at one.
        assertEquals(1, Game.count("SDK.GiveProduct()"));

        ShadowLog.clear();
        shop.BillingStatusHandle(BillingClient.BillingResponseCode.USER_CANCELED, 4, null);
        // USER_CANCELED with 4 rather than 1 as the second argument sends no PayCannel.
        assertEquals(0, Game.count("SDK.PayCannel()"));
    }

    @Test
    public void orderIdNotOfTheStoreFormIsNotLogged() throws Exception {
        ShadowLog.clear();
        shop.SendPurchaseLog(new Purchase("{\"orderId\":\"12345\",\"productIds\":[\"speed_x2\"]}", ""));
        // An order id not in the GPA form sends nothing to the game and logs nothing to AppsFlyer.
        assertTrue(Game.sent().isEmpty());
        assertTrue(Game.logs("AppsFlyerLib").isEmpty());
    }
}
