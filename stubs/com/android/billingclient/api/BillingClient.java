// Stand-in for Google Play Billing (billing service, not rebuilt). The connection is set up at
// once, a product query answers with details of every asked id, and the purchase flow answers
// unpaid (USER_CANCELED). Only a test's own call to payNextPurchase() makes the next purchase paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    private static boolean nextPurchasePaid;

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> history = new ArrayList<>();
    private final Random random = new Random();

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has no effect in this stub.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Builds even without a listener or a call to enablePendingPurchases, where the
            // library throws.
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the next purchase flow is paid. */
    public static void payNextPurchase() {
        nextPurchasePaid = true;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Calls back before returning, unlike the library, which connects to the Play service and
        // answers later.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!nextPurchasePaid) {
            BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED);
            // The listener runs before this returns; in the library it runs once the user finishes
            // the purchase screen.
            listener.onPurchasesUpdated(canceled, null);
            return canceled;
        }
        nextPurchasePaid = false;
        Purchase purchase;
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", String.format(Locale.ROOT, "GPA.%04d-%04d-%04d-%05d",
                            random.nextInt(10000), random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)))
                    .put("productIds", new JSONArray().put(params.skuDetails.getSku()))
                    .put("purchaseToken", Long.toHexString(random.nextLong()))
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED);
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        history.add(purchase);
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        return ok;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Answers OK for any token, even one never bought, where the library reports an error.
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        // Ignores skuType and lists only purchases made through this client.
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : history) {
            records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
        }
        responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
    }
}
