/*
 * Pairs details with their registry product, or yields null for unknown IDs.
 */
package com.fenletix.logbook.feature.billing

import com.android.billingclient.api.ProductDetails

internal val ProductDetailsPairMapper = { details: ProductDetails ->
	ProductRegistry.fromId(details.productId)?.let { it to details }
}
