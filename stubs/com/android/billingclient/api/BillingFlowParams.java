// Stand-in for Play Billing (needs the Play Store on a device): what to buy, kept as product ids for the stand-in BillingClient.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    /** Ids of the products asked for. */
    final List<String> productIds = new ArrayList<>();

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            for (ProductDetailsParams p : productDetailsParamsList) params.productIds.add(p.productId);
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    public static final class ProductDetailsParams {
        private final String productId;

        private ProductDetailsParams(String productId) {
            this.productId = productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;

            public Builder setProductDetails(ProductDetails productDetails) {
                productId = productDetails.getProductId();
                return this;
            }

            /**
             * The token is ignored here; the real builder keeps it for the purchase flow, where
             * subscriptions need it.
             */
            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productId);
            }
        }
    }
}
