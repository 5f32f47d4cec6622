// Stand-in for Play Billing (needs the Play Store on a device): a product at the stand-in's fixed test price of 0.99 EUR.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    /**
     * Every product here costs this one price whatever its id, while real ProductDetails carry the
     * price Play returns.
     */
    private static final String PRICE = "€0.99";
    private static final long PRICE_MICROS = 990_000L;

    private final String productId;
    private final boolean subscription;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.subscription = BillingClient.ProductType.SUBS.equals(productType);
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return subscription ? null : new OneTimePurchaseOfferDetails();
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        // Gives one offer with a token built from the product id; Play returns the product's own
        // offers.
        return subscription ? Collections.singletonList(new SubscriptionOfferDetails("stand-in-offer-" + productId)) : null;
    }

    public static final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return PRICE;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static final class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static final class PricingPhase {
        public String getFormattedPrice() {
            return PRICE;
        }

        public long getPriceAmountMicros() {
            return PRICE_MICROS;
        }
    }
}
