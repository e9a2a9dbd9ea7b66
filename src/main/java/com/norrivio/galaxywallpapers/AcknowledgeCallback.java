/*
 * Logs the result of acknowledging a purchase to analytics. PurchaseManager passes this one shared
 * instance to every acknowledge call.
 */
package com.norrivio.galaxywallpapers;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    public static final AcknowledgeCallback instance = new AcknowledgeCallback();

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult acknowledgeBillingResponse) {
        if (acknowledgeBillingResponse.getResponseCode() == 0) {
            Analytics.companion.logEventWithValue("IAP_purchase_acknowledged", "");
        } else {
            // A failure puts the response code in the event name, so code 6 logs
            // IAP_purchase_acknowledged_error_6.
            String eventName = "IAP_purchase_acknowledged_error_" + acknowledgeBillingResponse.getResponseCode();
            Analytics.companion.logEventWithValue(eventName, "");
        }

    }

    private AcknowledgeCallback() {
    }
}
