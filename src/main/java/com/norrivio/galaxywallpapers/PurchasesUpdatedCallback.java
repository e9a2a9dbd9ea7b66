/*
 * Handles purchase results pushed by the billing client. It logs the first purchase's state,
 * acknowledges the purchase once it is completed, and reports premium to the attached listener.
 */
package com.norrivio.galaxywallpapers;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;
import timber.log.Timber;

final class PurchasesUpdatedCallback implements PurchasesUpdatedListener {
    public static final PurchasesUpdatedCallback instance = new PurchasesUpdatedCallback();

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Timber.d("IAP- PurchasesUpdatedListener");
        Timber.d("IAP- billing= " + billingResult);
        Timber.d("IAP- purchases= " + purchases);
        // The response code is only logged. A null or empty list does nothing further, and only
        // the first purchase is handled.
        if (purchases != null && purchases.size() > 0) {
            Purchase purchase = purchases.get(0);
            // For example, a pending purchase (state 2) logs IAP_purchase_state_2 and is not
            // acknowledged.
            String eventName = "IAP_purchase_state_" + purchase.getPurchaseState();
            Analytics.companion.logEventWithValue(eventName, "");
            // purchase state 1 means the purchase is completed
            if (purchase.getPurchaseState() == 1) {
                if (!purchase.isAcknowledged()) {
                    PurchaseManager.Companion.acknowledgePurchase(purchase);
                }

                // The purchase is acknowledged even with no listener, but premium is set only when
                // a listener is attached. Without one, queryPurchases can set it later from
                // attachListener.
                if (PurchaseManager.getPurchaseListener() != null) {
                    User.instance.setPremium(true);
                    PurchaseManager.PurchaseListener listener = PurchaseManager.getPurchaseListener();
                    listener.onPurchaseResult(User.instance.isPremium());
                }
            }
        }

    }

    private PurchasesUpdatedCallback() {
    }
}
