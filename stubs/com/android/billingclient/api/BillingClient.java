// Stand-in for the Play Billing client (not served here): connects at once, and nothing can be bought;
// every purchase flow ends as cancelled. Only tests can add owned purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;

    private static final List<Purchase> purchasesForTesting = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: makes queryPurchases report this purchase as owned. */
    public static void addPurchaseForTesting(Purchase purchase) {
        synchronized (purchasesForTesting) {
            purchasesForTesting.add(purchase);
        }
    }

    /** For tests only: forgets every purchase added by addPurchaseForTesting. */
    public static void clearPurchasesForTesting() {
        synchronized (purchasesForTesting) {
            purchasesForTesting.clear();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Play Billing binds to the Play service and reports setup later on the main thread; this
        // stub is ready at once and calls the listener before returning.
        ready = true;
        Log.d(TAG, "connected");
        stateListener.onBillingSetupFinished(result(OK, ""));
    }

    /**
     * skuType is only logged: every added purchase is returned whatever the type, where Play
     * Billing returns only purchases of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(SERVICE_DISCONNECTED, "Not connected"), null);
        }
        List<Purchase> purchases;
        synchronized (purchasesForTesting) {
            purchases = new ArrayList<>(purchasesForTesting);
        }
        Log.d(TAG, "queryPurchases " + skuType + " -> " + purchases);
        return new Purchase.PurchasesResult(result(OK, ""), purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params,
            SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(result(SERVICE_DISCONNECTED, "Not connected"), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(result(OK, ""), details);
    }

    /** Starts the flow (OK), and the flow ends at once as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(SERVICE_DISCONNECTED, "Not connected");
        }
        SkuDetails sku = params != null ? params.getSkuDetails() : null;
        Log.d(TAG, "launchBillingFlow " + sku + ": nothing can be bought here; reporting cancel");
        if (listener != null) {
            // Where Play Billing opens its purchase screen and reports the user's choice later,
            // this stub always reports USER_CANCELED at once with no purchases.
            listener.onPurchasesUpdated(result(USER_CANCELED, "Purchases are not available"), null);
        }
        return result(OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener responseListener) {
        Log.d(TAG, "acknowledgePurchase " + params.getPurchaseToken());
        responseListener.onAcknowledgePurchaseResponse(result(OK, ""));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Play Billing refuses to build without a listener or without enablePendingPurchases; this
         * stub accepts both missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
