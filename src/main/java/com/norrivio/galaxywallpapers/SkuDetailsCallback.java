/*
 * Turns the reply to the premium SKU details request into the BillingFlowParams that
 * PurchaseManager.launchPurchaseFlow needs. Failures are logged by their debug message.
 */
package com.norrivio.galaxywallpapers;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

final class SkuDetailsCallback implements SkuDetailsResponseListener {
    public static final SkuDetailsCallback instance = new SkuDetailsCallback();

    @Override
    public final void onSkuDetailsResponse(BillingResult skuDetailsBillingResult, List<SkuDetails> skuDetailsList) {
        if (skuDetailsBillingResult.getResponseCode() == 0) {
            // A null or empty list leaves earlier flow parameters as they were. If none were ever
            // set, launchPurchaseFlow keeps logging IAP_startflow_not_init.
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                // Only one SKU is requested, so the first entry is the premium product.
                SkuDetails skuDetails = skuDetailsList.get(0);
                if (skuDetails != null) {
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(skuDetails);
                    BillingFlowParams flowParams = builder.build();
                    PurchaseManager.setFlowParams(flowParams);
                }
            }
        } else {
            // The message text is appended to the event name and also sent as the event's value.
            String debugMessage = skuDetailsBillingResult.getDebugMessage();
            if (debugMessage != null) {
                String eventName = "IAP_SkuDetails_" + debugMessage;
                Analytics.companion.logEventWithValue(eventName, debugMessage);
            }
        }

    }

    private SkuDetailsCallback() {
    }
}
