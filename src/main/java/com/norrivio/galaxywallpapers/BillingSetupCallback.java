/*
 * Reacts to the billing connection opened by PurchaseManager.initBillingClient. On success it
 * marks the user able to buy, checks owned purchases and requests the premium SKU details, whose
 * reply in SkuDetailsCallback prepares the purchase flow. A lost connection builds a new client,
 * which reconnects with a new instance of this class.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import timber.log.Timber;

public final class BillingSetupCallback implements BillingClientStateListener {
    /**
     * Kept only so that a disconnect can build a new client.
     */
    final Context context;

    @Override
    public void onBillingServiceDisconnected() {
        // Each disconnect creates and connects a fresh client, so reconnecting is retried every
        // time the connection drops.
        PurchaseManager.Companion.initBillingClient(this.context);
        Analytics.companion.logEventWithValue("IAP_disconnected", "");
    }

    @Override
    public void onBillingSetupFinished(BillingResult startConnectionBillingResult) {
        Timber.d("IAP- onBillingSetupFinished");
        Timber.d("IAP- billingResultCode= " + startConnectionBillingResult.getResponseCode());
        Timber.d("IAP- billingResultMessage= " + startConnectionBillingResult.getDebugMessage());
        if (startConnectionBillingResult.getResponseCode() == 0) {
            User.instance.setCanBuyIAP(true);
            // This check is skipped when no PurchaseListener is attached yet; attachListener runs
            // it later against the now-ready client.
            PurchaseManager.Companion.queryPurchases();
            SkuDetailsParams params = PurchaseManager.Companion.buildSkuDetailsParams();
            PurchaseManager.getBillingClient().querySkuDetailsAsync(params, SkuDetailsCallback.instance);
        } else {
            // response code 3 means billing is unavailable on this device
            if (startConnectionBillingResult.getResponseCode() == 3) {
                User.instance.setCanBuyIAP(false);
                Analytics.companion.logEventWithValue("IAP_StartConnection_UNAVAILABLE", "");
            }

            // Failure codes other than 3 leave the buy flag as it was. Any debug message is logged
            // with its text appended to the event name.
            String it = startConnectionBillingResult.getDebugMessage();
            if (it != null) {
                String eventName = "IAP_StartConnection_" + it;
                Analytics.companion.logEventWithValue(eventName, it);
            }
        }

    }

    BillingSetupCallback(Context context) {
        this.context = context;
    }
}
