/*
 * Turns a subscription offer into its pricing phases paired with its offer token.
 */
package com.fenletix.logbook.feature.billing

import com.android.billingclient.api.ProductDetails

internal val SubscriptionOfferMapper = { details: ProductDetails.SubscriptionOfferDetails ->
	details.pricingPhases to details.offerToken
}
