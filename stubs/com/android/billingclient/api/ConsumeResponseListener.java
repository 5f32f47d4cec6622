// Stand-in for Play Billing (needs the Play Store on a device): a listener of the stand-in BillingClient.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
