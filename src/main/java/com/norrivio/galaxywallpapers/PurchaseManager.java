/*
 * Runs the one-time premium purchase through Play Billing, keeping its state in static fields
 * shared with the billing callbacks. initBillingClient connects the client; BillingSetupCallback
 * then calls queryPurchases and requests SKU details. SkuDetailsCallback stores the flow
 * parameters that launchPurchaseFlow uses, and PurchasesUpdatedCallback handles the result.
 * Premium status reaches the UI only through the attached PurchaseListener, so a purchase check
 * needs both a listener and a ready client.
 */
package com.norrivio.galaxywallpapers;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;
import timber.log.Timber;

public final class PurchaseManager {
    public interface PurchaseListener {
        /**
         * Receives the premium flag as read back from User after it is updated.
         */
        void onPurchaseResult(boolean isPremium2);
    }

    /**
     * Null until initBillingClient runs; every call to it replaces this with a fresh client.
     */
    private static BillingClient billingClient;
    /**
     * Set once SKU details arrive. Until then launchPurchaseFlow only logs that billing is not
     * initialized.
     */
    private static BillingFlowParams flowParams;
    private static PurchaseManager.PurchaseListener purchaseListener;
    /**
     * The one product that is queried, matched against owned purchases, and offered.
     */
    private static final String premiumSkuId = "example_s10_premium_oneshot_1";
    public static final PurchaseManager.PurchaseManagerCompanion Companion = new PurchaseManager.PurchaseManagerCompanion();

    public static final BillingClient getBillingClient() {
        return billingClient;
    }

    public static final void setBillingClient(BillingClient var0) {
        billingClient = var0;
    }

    public static final BillingFlowParams getFlowParams() {
        return flowParams;
    }

    public static final void setFlowParams(BillingFlowParams var0) {
        flowParams = var0;
    }

    public static final PurchaseManager.PurchaseListener getPurchaseListener() {
        return purchaseListener;
    }

    public static final void setPurchaseListener(PurchaseManager.PurchaseListener var0) {
        purchaseListener = var0;
    }

    public static final String getPremiumSkuId() {
        return premiumSkuId;
    }

    public static final class PurchaseManagerCompanion {

        /**
         * Only the first owned purchase is inspected. A completed premium purchase sets premium,
         * while another product or a pending purchase changes nothing. An empty list clears
         * premium, and a failed query or a null list changes nothing.
         */
        public final void queryPurchases() {
            if (PurchaseManager.getPurchaseListener() != null && PurchaseManager.getBillingClient() != null) {
                BillingClient billingClient = PurchaseManager.getBillingClient();
                if (billingClient.isReady()) {
                    Purchase.PurchasesResult purchasesResult = PurchaseManager.getBillingClient().queryPurchases("inapp");
                    BillingResult billingResult = purchasesResult.getBillingResult();
                    if (billingResult.getResponseCode() == 0) {
                        List<Purchase> purchases = purchasesResult.getPurchasesList();
                        if (purchases != null) {
                            Timber.d("IAP_checkPaidIAP   SIZE= " + purchases.size());
                            if (purchases.size() > 0) {
                                Purchase purchase = purchases.get(0);
                                // purchase state 1 means the purchase is completed
                                if (PurchaseManager.getPremiumSkuId().equals(purchase.getSku()) && purchase.getPurchaseState() == 1) {
                                    User.instance.setPremium(true);
                                    PurchaseManager.getPurchaseListener().onPurchaseResult(User.instance.isPremium());
                                    // Acknowledges a completed premium purchase that is still
                                    // unacknowledged; AcknowledgeCallback logs the result.
                                    if (!purchase.isAcknowledged()) {
                                        Analytics.companion.logEventWithValue("IAP_checkIAP_notAcked", "");
                                        PurchaseManager.Companion.acknowledgePurchase(purchase);
                                    }
                                }
                            } else {
                                User.instance.setPremium(false);
                                PurchaseManager.getPurchaseListener().onPurchaseResult(User.instance.isPremium());
                            }
                        }
                    }
                }
            }

        }

        public final void initBillingClient(Context context) {
            BillingClient.Builder builder = BillingClient.newBuilder(context);
            // Play Billing requires pending purchases to be enabled before the client is built.
            builder.enablePendingPurchases();
            // Purchase results from launchPurchaseFlow arrive at this listener.
            builder.setListener(PurchasesUpdatedCallback.instance);
            BillingClient client = builder.build();
            PurchaseManager.setBillingClient(client);
            // The connection opens asynchronously, and the client is not ready until
            // BillingSetupCallback reports success.
            PurchaseManager.getBillingClient().startConnection(new BillingSetupCallback(context));
        }

        public final void attachListener(PurchaseManager.PurchaseListener listener) {
            PurchaseManager.setPurchaseListener(listener);
            if (PurchaseManager.getBillingClient() != null) {
                BillingClient billingClient = PurchaseManager.getBillingClient();
                // A listener attached after setup checks purchases at once. One attached earlier
                // waits for the check that BillingSetupCallback runs on success.
                if (billingClient.isReady()) {
                    this.queryPurchases();
                }
            }

        }

        public final void launchPurchaseFlow(Activity activity) {
            if (PurchaseManager.getFlowParams() != null) {
                BillingClient billingClient = PurchaseManager.getBillingClient();
                BillingFlowParams flowParams = PurchaseManager.getFlowParams();
                BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
                // The response code goes into the event name, so a successful launch logs
                // IAP_startflow_0. The purchase outcome arrives later through
                // PurchasesUpdatedCallback.
                Analytics.companion.logEventWithValue("IAP_startflow_" + billingResult.getResponseCode(), "");
            } else {
                Analytics.companion.logEventWithValue("IAP_startflow_not_init", "");
            }

        }

        /**
         * Acknowledges by purchase token and expects initBillingClient to have created the client.
         */
        final void acknowledgePurchase(Purchase purchase) {
            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams params = builder.build();
            BillingClient billingClient = PurchaseManager.getBillingClient();
            billingClient.acknowledgePurchase(params, AcknowledgeCallback.instance);
        }

        final SkuDetailsParams buildSkuDetailsParams() {
            // Requests details for the premium SKU alone, as an in-app product, which is why
            // SkuDetailsCallback reads only the first entry.
            List<String> skus = Collections.singletonList(PurchaseManager.getPremiumSkuId());
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skus);
            builder.setType("inapp");
            SkuDetailsParams params = builder.build();
            return params;
        }

        private PurchaseManagerCompanion() {
        }

    }
}
