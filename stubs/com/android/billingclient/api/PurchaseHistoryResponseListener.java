// Stand-in for Play Billing (needs the Play Store on a device): a listener of the stand-in BillingClient.
package com.android.billingclient.api;

import androidx.annotation.Nullable;
import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
