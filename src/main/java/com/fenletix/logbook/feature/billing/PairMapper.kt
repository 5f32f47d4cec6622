/*
 * Maps a registry product and its details to id to (price, offer token), or to null when no price
 * applies.
 */
package com.fenletix.logbook.feature.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import kotlin.Pair

internal val PairMapper = { (registryProduct, product): Pair<ProductInterface, ProductDetails> ->
	when (registryProduct.type) {
		BillingClient.ProductType.INAPP ->
			product.oneTimePurchaseOfferDetails?.formattedPrice?.let { it to null }
		// Uses the costliest phase of all offers: 0 and 4990000 micros in offer A and 2990000 in B
		// give A's price and token.
		BillingClient.ProductType.SUBS ->
			(product.subscriptionOfferDetails
				?.filterNotNull()
				?.map { SubscriptionOfferMapper(it) }
				?.flatMap { PricingPhaseMapper(it) }
				?.maxByOrNull { it.first.priceAmountMicros }
				?.let { it.first.formattedPrice to it.second }
				?: product.oneTimePurchaseOfferDetails?.formattedPrice?.let { it to null })
		else -> null
	}?.let { registryProduct.id to it }
}
