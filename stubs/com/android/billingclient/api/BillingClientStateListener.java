// Stand-in for Play Billing (needs the Play Store on a device): told when the stand-in BillingClient connects.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
