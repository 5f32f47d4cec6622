// Stand-in for Play Billing (needs the Play Store on a device): connects, describes the products asked for, owns no purchases and sells nothing, so the app stays unpaid.
// Only test code in this package may hand it purchases (held), which it then reports, "sells" and acknowledges.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    /** Purchases the stand-in holds: none, unless test code in this package adds some. */
    static final List<Purchase> held = new ArrayList<>();
    /** Tokens of the held purchases acknowledged so far. */
    static final Set<String> acknowledged = new HashSet<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static Purchase heldPurchase(String token) {
        for (Purchase p : held) if (p.getPurchaseToken().equals(token)) return p;
        return null;
    }

    private BillingResult result(int code, String message) {
        if (!connected) return BillingResult.newBuilder().setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("Not connected").build();
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK, "");
        List<ProductDetails> details = new ArrayList<>();
        // Every requested product gets details here, while Play Billing leaves out IDs it does not
        // know.
        if (result.getResponseCode() == BillingResponseCode.OK)
            for (QueryProductDetailsParams.Product p : params.productList) details.add(new ProductDetails(p.productId, p.productType));
        main.post(() -> listener.onProductDetailsResponse(result, details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK, "");
        List<Purchase> purchases = new ArrayList<>(held);
        main.post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK, "");
        main.post(() -> listener.onPurchaseHistoryResponse(result,
                result.getResponseCode() == BillingResponseCode.OK ? new ArrayList<>() : null));
    }

    /** Only a held purchase of an asked product completes the flow; anything else buys nothing. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase p : held) if (!java.util.Collections.disjoint(p.getProducts(), params.productIds)) bought.add(p);
        // No purchase screen opens: without a matching held purchase this returns at once, where
        // Play Billing shows its purchase flow.
        if (bought.isEmpty() || !connected)
            return result(BillingResponseCode.BILLING_UNAVAILABLE, "No Play Store on this machine: nothing can be bought");
        BillingResult result = result(BillingResponseCode.OK, "");
        main.post(() -> listener.onPurchasesUpdated(result, bought));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = heldPurchase(params.purchaseToken) != null;
        if (owned && connected) acknowledged.add(params.purchaseToken);
        BillingResult result = owned ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchases here");
        main.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Consuming never succeeds, even for a held purchase, whereas Play Billing consumes a
        // purchase the user owns.
        BillingResult result = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchases here");
        main.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }
}
