/*
 * Records fetched details in the concern's productDetails map, replacing any earlier entry for
 * that product.
 */
package com.fenletix.logbook.feature.billing

import com.android.billingclient.api.ProductDetails
import kotlin.Pair

internal val ProductDetailsStore: (BillingConcern, Pair<ProductInterface, ProductDetails>) -> Unit =
	{ concern, pair -> concern.productDetails[pair.first] = pair.second }
